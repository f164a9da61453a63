/*
 * Gson fills infoList from the data array; reading it before then throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class ItemTrackInfoResponse {
    @SerializedName("data") lateinit var infoList: List<TrackInfo>
}
