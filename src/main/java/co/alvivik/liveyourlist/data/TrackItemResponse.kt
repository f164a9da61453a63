/*
 * Gson envelope whose data object becomes item; reading item before it is set throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class TrackItemResponse {
    @SerializedName("data")lateinit var item: TrackItem
}
