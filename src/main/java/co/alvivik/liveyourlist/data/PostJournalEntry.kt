/*
 * Wraps one nullable JournalEntryData value as its only property, data.
 */
package co.alvivik.liveyourlist.data

data class PostJournalEntry(
    val data: JournalEntryData?
)
