/*
 * Holds one track's details as parsed by Gson, with snake_case JSON keys mapped onto the fields
 * through SerializedName. Instances sort by id in reverse string order. Four read-only getters
 * expose each raw link only after formatting and validating it.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class TrackInfo(var id: String = "",var title: String = "",
                     @SerializedName("description") var descr: String = "",
                     @SerializedName("video_url") var videoUrl: String = "",
                     @SerializedName("image_url") var imageUrl: String = "",
                     @SerializedName("action_bar_text") var actionBarText: String = "",
                     @SerializedName("action_bar_url") var actionBarUrl: String = "",
                     @SerializedName("instructions_video_url") var instructionVideoUrl: String = "",
                     @SerializedName("instructions_text") var instructionText: String = ""): Comparable<TrackInfo> {

    /**
     * Reverses lexicographic order on id alone, so ids "2" and "10" sort as "2" then "10", because
     * the character '2' outranks '1'.
     */
    override fun compareTo(other: TrackInfo): Int {
        return other.id.compareTo(this.id)
    }

    /**
     * Gives an empty string when the raw link is empty or its formatted form fails isValidURL; it
     * is recomputed on each read, so later edits to videoUrl show at once.
     */
    val formatVideoUrl: String
        get() = if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""
    val formatImageUrl: String
        get() = if (!TextUtils.isEmpty(imageUrl)&& imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""
    val formatInstructionVideoUrl: String
        get() = if (!TextUtils.isEmpty(instructionVideoUrl) && instructionVideoUrl.formatUrl(true).isValidURL()) instructionVideoUrl.formatUrl(true) else ""
    val formatActionBarUrl: String
        get() = if (!TextUtils.isEmpty(actionBarUrl)&& actionBarUrl.formatUrl().isValidURL()) actionBarUrl.formatUrl() else ""
}
