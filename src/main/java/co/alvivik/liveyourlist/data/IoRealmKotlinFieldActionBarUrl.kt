/*
 * Exposes a mutable property reference to JournalRecord's actionBarUrl field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldActionBarUrl: KMutableProperty1<JournalRecord, String> = JournalRecord::actionBarUrl
