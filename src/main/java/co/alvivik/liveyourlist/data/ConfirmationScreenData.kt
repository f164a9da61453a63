/*
 * Holds the headline, message and media links for a confirmation screen. Gson fills it from
 * snake_case keys, and it can be passed between Android components as a Parcelable. The formatted
 * URL getters recompute on every read and return an empty string when the raw value is empty or
 * fails isValidURL. writeToParcel and Creator must keep the same field order.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL

import com.google.gson.annotations.SerializedName

class ConfirmationScreenData(@SerializedName("headline") var headline: String = "",
						 @SerializedName("video_url") var videoUrl: String ="",
						 @SerializedName("image_url") var imageUrl: String = "",
						 @SerializedName("message") var message: String = "") : Parcelable {
	/**
	 * The video URL is formatted with the true argument for both the check and the result, so the
	 * returned string is the same one that passed isValidURL.
	 */
	val formatVideoUrl: String
		get() = if(!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""

	val formatImageUrl: String
		get() = if(!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(headline)
		out.writeString(videoUrl)
		out.writeString(imageUrl)
		out.writeString(message)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<ConfirmationScreenData> {
		override fun createFromParcel(parcel: Parcel): ConfirmationScreenData {
			// Reads the four strings back in the order writeToParcel wrote them.
			return ConfirmationScreenData(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<ConfirmationScreenData?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<ConfirmationScreenData> = Creator()
	}
}
