/*
 * Exposes a mutable property reference to JournalRecord's answer1 field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldAnswer1: KMutableProperty1<JournalRecord, String> = JournalRecord::answer1
