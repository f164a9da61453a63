/*
 * Unwraps a response whose data key holds one JournalEntry.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class JournalEntryResponse {
    @SerializedName("data") lateinit var entry : JournalEntry
}
