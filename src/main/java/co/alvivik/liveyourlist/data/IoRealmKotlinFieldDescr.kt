/*
 * Exposes a mutable property reference to JournalRecord's descr field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldDescr: KMutableProperty1<JournalRecord, String> = JournalRecord::descr
