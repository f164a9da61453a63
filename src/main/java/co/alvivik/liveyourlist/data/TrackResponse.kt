/*
 * Gson wrapper that reads the track list from the "data" key.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class TrackResponse {
    @SerializedName("data") lateinit var trackList: List<Track>
}
