/*
 * Exposes a mutable property reference to JournalRecord's title field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldTitle: KMutableProperty1<JournalRecord, String> = JournalRecord::title
