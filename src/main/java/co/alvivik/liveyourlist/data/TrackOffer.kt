/*
 * Holds an offer parsed from JSON and made Parcelable so it can be passed between Android
 * components. Each formatted URL getter passes the raw value through formatUrl and then checks it
 * with isValidURL. A getter returns "" when the value is empty or fails the check, so callers test
 * for an empty string rather than null. Offers sort by id in descending order.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrackOffer (
        var id: String="",
        var code: String = "",
        var title: String="",
        @SerializedName("message") var offerMsg: String="",
        @SerializedName("video_url") var videoUrl: String="",
        @SerializedName("image_url") var imageUrl: String="",
        @SerializedName("action_bar_text") var actionBarText: String="",
        @SerializedName("action_bar_url") var actionBarUrl: String="",
        @SerializedName("enterprise") var isEnterprise: Boolean = false,
        @SerializedName("enterprise_app") var enterpriseApp: EnterpriseApp = EnterpriseApp()

) : Comparable<TrackOffer>, Parcelable {

    /**
     * Only the video URL passes true to formatUrl. The image and action bar getters use its
     * default argument.
     */
    val formatVideoUrl: String get() {

        // formatUrl runs twice, once for the check and once for the returned value.
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) {
            return videoUrl.formatUrl(true)
        }

        return ""
    }

    val formatImageUrl: String get() {

        if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) {
            return imageUrl.formatUrl()
        }

        return ""
    }

    val formatActionBarUrl: String get() {

        if (!TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL()) {
            return actionBarUrl.formatUrl()
        }

        return ""
    }

    override fun compareTo(other: TrackOffer): Int {
        // Compares the ids as strings in reverse, so id "9" sorts before "10", because "10" is
        // less than "9" as text.
        return other.id.compareTo(id)
    }

}
