/*
 * Carries one content item (headline, video URL and description) that Gson maps from JSON and that
 * passes between Android components as a Parcelable. writeToParcel writes the three strings in the
 * same order that createFromParcel reads them back.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable

import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL

import com.google.gson.annotations.SerializedName

class EnrolledContent(
    @SerializedName("headline")
    var headline : String = "",

    @SerializedName("video_url")
    var videoUrl : String = "",

    @SerializedName("description")
    var descr : String = ""
) : Parcelable {
    /**
     * Returns an empty string unless videoUrl is non-empty and formatUrl(true) on it gives a
     * string that passes isValidURL. In that case it returns that formatted string.
     */
    val formatVideoUrl : String
    get() = if(videoUrl.isNotEmpty() && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headline)
        parcel.writeString(videoUrl)
        parcel.writeString(descr)
    }

    companion object CREATOR : Parcelable.Creator<EnrolledContent> {
        override fun createFromParcel(parcel: Parcel) = EnrolledContent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<EnrolledContent?> {
            return arrayOfNulls(size)
        }
    }
}
