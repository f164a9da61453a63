/*
 * Describes one list item parsed by Gson, with a type, a number range, links, a message prompt and
 * a list of tracks. Ordering and the formatted link getters follow the same rules as in TrackInfo.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and any key absent from the
 * JSON keeps its default: an empty string, 0 or an empty track list.
 */
data class TrackItem(var id: String = "",var type: String = "",var title: String = "",
                     @SerializedName("start_number") var startNumber: Int = 0,
                    @SerializedName("end_number") var endNumber: Int = 0,
                    @SerializedName("image_url") var imageUrl: String = "",
                    @SerializedName("video_url") var videoUrl: String = "",
                    @SerializedName("action_bar_text") var actionBarText: String = "",
                    @SerializedName("action_bar_url") var actionBarUrl: String = "",
                    @SerializedName("message_prompt") var msgPrompt: String = "",
                    @SerializedName("download_url") var downloadUrl: String = "",
                    @SerializedName("tracks") var tracks: List<Track> = emptyList()): Comparable<TrackItem> {

    /**
     * Compares only id, reversed, so items with equal ids tie even when their other fields differ.
     */
    override fun compareTo(other: TrackItem): Int {
        return other.id.compareTo(this.id)
    }

    val formatVideoUrl: String
        get() = if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""
    val formatImageUrl: String
        get() = if (!TextUtils.isEmpty(imageUrl)&& imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""
    /**
     * An empty raw value, or a formatted link that fails validation, yields an empty string.
     */
    val formatDownloadUrl: String
        get() = if (!TextUtils.isEmpty(downloadUrl)&& downloadUrl.formatUrl().isValidURL()) downloadUrl.formatUrl() else ""
    val formatActionBarUrl: String
        get() = if (!TextUtils.isEmpty(actionBarUrl)&& actionBarUrl.formatUrl().isValidURL()) actionBarUrl.formatUrl() else ""
}
