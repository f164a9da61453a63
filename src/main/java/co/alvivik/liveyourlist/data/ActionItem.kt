/*
 * Represents one list entry that Gson fills from JSON and Android passes between components as a
 * Parcelable. Items sort by sort_order, then by text. The format getters return a formatted URL
 * only when it passes validation, else an empty string. writeToParcel and CREATOR must keep the
 * same field order, because values are read back by position.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidAudioURL
import co.alvivik.liveyourlist.utilities.isValidURL

import com.google.gson.annotations.SerializedName

class ActionItem(
    var id: String = "",
    var text: String = "",
    @SerializedName("has_details")
    var hasDetails: Boolean = false,
    @SerializedName("sort_order")
    var order: Int = 1,
    @SerializedName("description")
    var descr: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("audio_url")
    var audioUrl: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = ""
) : Comparable<ActionItem>, Parcelable {

    override fun compareTo(other: ActionItem): Int {
        // With order 1 against order 3 this returns -2, so the lower sort_order comes first. Equal
        // orders fall back to a case-sensitive String.compareTo on text.
        if (this.order != other.order) return this.order - other.order
        return this.text.compareTo(other.text)
    }

    val formatVideoUrl: String
        get() = if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""

    val formatImageUrl: String
        get() = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""

    /**
     * Audio links use isValidAudioURL rather than isValidURL, so a link can pass here and still
     * differ from what the other getters accept.
     */
    val formatAudioUrl: String
        get() = if (!TextUtils.isEmpty(audioUrl) && audioUrl.formatUrl().isValidAudioURL()) audioUrl.formatUrl() else ""

    val formatActionBarUrl: String
        get() = if (!TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL()) actionBarUrl.formatUrl() else ""

    /**
     * Returns 0 because no special objects such as file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(text)
            // Parcel has no boolean writer here, so true is stored as 1 and read back with != 0.
            writeInt(if (hasDetails) 1 else 0)
            writeInt(order)
            writeString(descr)
            writeString(videoUrl)
            writeString(imageUrl)
            writeString(audioUrl)
            writeString(actionBarText)
            writeString(actionBarUrl)
        }
    }

    companion object CREATOR : Parcelable.Creator<ActionItem> {
        /**
         * Reads the values in the exact order writeToParcel wrote them and passes them to the
         * constructor positionally. Each !! throws if a null string is read.
         */
        override fun createFromParcel(parcel: Parcel): ActionItem {
            return parcel.run {
                ActionItem(
                    readString()!!,
                    readString()!!,
                    readInt() !=0,
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!
                )
            }
        }

        /**
         * Framework hook for creating typed arrays during unparceling; the slots start as null.
         */
        override fun newArray(size: Int): Array<ActionItem?> {
            return arrayOfNulls((size))
        }
    }
}
