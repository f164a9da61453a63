/*
 * Exposes a mutable property reference to JournalRecord's actionBarText field.
 */
package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

internal val ioRealmKotlinFieldActionBarText: KMutableProperty1<JournalRecord, String> = JournalRecord::actionBarText
