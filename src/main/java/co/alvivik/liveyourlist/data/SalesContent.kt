/*
 * Holds a headline, video URL and description that Gson maps from JSON keys, and implements
 * Parcelable so instances can be passed through Android bundles.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

class SalesContent(
    @SerializedName("headline")
    var headline: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("description")
    var descr: String = ""
) : Parcelable {
    /**
     * Returns the formatted URL only if the raw value is non-empty and the formatted result passes
     * isValidURL, otherwise an empty string.
     */
    val formatVideoUrl: String get() {
        if (!TextUtils.isEmpty(videoUrl)) {
            val validVideoUrl = videoUrl.formatUrl(true)
            if (validVideoUrl.isValidURL()) {
                return validVideoUrl
            }
        }
        return ""
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headline)
        parcel.writeString(videoUrl)
        parcel.writeString(descr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SalesContent> {
        /**
         * Reads the strings in write order; the non-null assertions throw on a null string.
         */
        override fun createFromParcel(parcel: Parcel): SalesContent {
            return SalesContent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SalesContent?> {
            return arrayOfNulls(size)
        }
    }

}
