/*
 * Gson-mapped, Parcelable course module; modules sort ascending by sort order, and image URLs are
 * formatted and validated before use.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CourseModule(
    var id: String = "",
    var name: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("sort_order")
    var order: Int = 1,
    @SerializedName("course_id")
    var courseID: String = "",
    @SerializedName("course_name")
    var courseName: String = ""
) : Comparable<CourseModule>, Parcelable {
    /**
     * Yields the formatted URL only when the raw value is non-empty and valid after formatting;
     * otherwise an empty string.
     */
    fun getFormatImageUrl(): String
        = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""

    /**
     * Orders by sort_order only, so modules sharing an order compare equal.
     */
    override fun compareTo(other: CourseModule): Int = order.compareTo(other.order)
}
