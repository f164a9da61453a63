/*
 * Exposes a mutable property reference to JournalRecord's question5 field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldQuestion5: KMutableProperty1<JournalRecord, String> = JournalRecord::question5
