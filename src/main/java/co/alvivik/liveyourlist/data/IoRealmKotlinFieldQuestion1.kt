/*
 * Exposes a mutable property reference to JournalRecord's question1 field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldQuestion1: KMutableProperty1<JournalRecord, String> = JournalRecord::question1
