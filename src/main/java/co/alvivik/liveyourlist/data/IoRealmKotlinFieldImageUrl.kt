/*
 * Exposes a mutable property reference to JournalRecord's imageUrl field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldImageUrl: KMutableProperty1<JournalRecord, String> = JournalRecord::imageUrl
