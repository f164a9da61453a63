/*
 * Holds one event as Gson reads it, with @SerializedName mapping JSON keys such as description or
 * day_of_month onto fields, and is Parcelable so it can be passed between Android components.
 * Every field has a default, so a missing key leaves an empty string, or 1 for the day.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.convertToServerDate
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Event (
    var id: String = "",
    var category: String = "",
    var name: String = "",
    @SerializedName("description")
    var descr: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",

    @SerializedName("month")
    var month: String = "",
    @SerializedName("day_of_month")
    var day: Int = 1,
    var time: String = "",
    var location: String = "",

    @SerializedName("expiration")
    var expireDate: String = "",

    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = ""

): Comparable<Event>, Parcelable {

    /**
     * Each of these yields the formatted link only when the raw value is non-empty and formatUrl's
     * result passes isValidURL, otherwise an empty string; only the video link calls
     * formatUrl(true).
     */
    val formatVideoUrl get() = if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""
    val formatImageUrl get() = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""
    val formatActionBarUrl get() = if (!TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL()) actionBarUrl.formatUrl() else ""

    // Events are ordered by their expiration date
    override fun compareTo(other: Event): Int {
        // Both dates go through convertToServerDate, so sorting follows the ordering of its result
        // type.
        val expDate = convertToServerDate(expireDate)
        val expireData = convertToServerDate(other.expireDate)
        return expDate.compareTo(expireData)
    }

}
