/*
 * Exposes a mutable property reference to JournalRecord's question4 field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldQuestion4: KMutableProperty1<JournalRecord, String> = JournalRecord::question4
