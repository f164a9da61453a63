/*
 * Holds a free gift's link, image link and description, which Gson maps from the url, image_url
 * and description keys. It offers formatted links that pass validation and round-trips all three
 * strings through an Android Parcel.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL

import com.google.gson.annotations.SerializedName

class FreeGift(var url: String = "",
               @SerializedName("image_url") var imageUrl: String = "",
               @SerializedName("description") var descr: String = "") : Parcelable {

    /**
     * Returns url after formatUrl when url is non-empty and the formatted form passes isValidURL.
     * Otherwise it returns an empty string, so callers check for empty rather than null.
     */
    fun getFormatFreeGiftUrl(): String
        = if (!TextUtils.isEmpty(url) && url.formatUrl().isValidURL()) {
            url.formatUrl()
        } else {
            ""
        }

    /**
     * Applies the same rule to imageUrl.
     */
    fun getFormatFreeGiftImageUrl(): String
        = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()){
            imageUrl.formatUrl()
        } else {
            ""
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order url, imageUrl, descr must match createFromParcel, which passes the strings
     * to the constructor by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.url)
        parcel.writeString(this.imageUrl)
        parcel.writeString(this.descr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreeGift> = object : Parcelable.Creator<FreeGift> {
            override fun createFromParcel(parcel: Parcel): FreeGift {
                return FreeGift(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FreeGift?> {
                return arrayOfNulls(size)
            }
        }
    }
}
