/*
 * Holds a VIP gift with its link, registration link, image and description, read from JSON and
 * made Parcelable. Each getter formats its URL and returns it only when the result is non-empty
 * and passes isValidURL, and otherwise returns "".
 */
package co.alvivik.liveyourlist.data

import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class VIPGift(var url: String = "",
              @SerializedName("registration_url") var registrationUrl: String = "",
              @SerializedName("image_url") var imageUrl: String = "",
              @SerializedName("description") var descr: String = "") : Parcelable {

    /**
     * Returns "" for an empty url before formatUrl runs, and also when the formatted value fails
     * validation.
     */
    fun getFormatVIPGiftUrl(): String {

        if (!TextUtils.isEmpty(url) && url.formatUrl().isValidURL()) {
            return url.formatUrl()
        }

        return ""
    }

    /**
     * Follows the same rule as the gift URL, but for the registration link.
     */
    fun getFormatVipGiftRegisterUrl(): String {

        if (!TextUtils.isEmpty(registrationUrl) && registrationUrl.formatUrl().isValidURL()) {
            return registrationUrl.formatUrl()
        }

        return ""
    }

    /**
     * Follows the same rule again, for the image link.
     */
    fun getFormatVipGiftImageUrl(): String {

        if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) {
            return imageUrl.formatUrl()
        }

        return ""
    }
}
