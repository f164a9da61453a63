/*
 * Gson fills entryList from the data array; reading it before then throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class JournalEntriesResponse {
    @SerializedName("data") lateinit var entryList: List<JournalEntry>
}
