/*
 * Gson-mapped model of one virtual event, with JSON key names set by the SerializedName
 * annotations and a default for every field, so a bare instance holds empty strings, empty lists
 * and sort order 1. Computed getters turn the raw image and registration links into checked URLs
 * or an empty string, and parse and format the start date.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.convertToServerDate
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private const val KEY_VIRTUAL_EVENT_SALES = "sales"
private const val KEY_VIRTUAL_EVENT_ENROLLED = "enrolled"
private const val KEY_VIRTUAL_EVENT_DETAILS = "details"
private const val KEY_VIRTUAL_EVENT_START_DATE = "start_date"

data class VirtualEvent (
    var id: String = "",
    var name: String = "",
    var note: String = "",
    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName(KEY_VIRTUAL_EVENT_SALES) var salesContent: SalesContent = SalesContent(),
    @SerializedName(KEY_VIRTUAL_EVENT_ENROLLED) var enrolledContent: EnrolledContent = EnrolledContent(),
    @SerializedName(KEY_VIRTUAL_EVENT_DETAILS) var details: List<VirtualEventDetail> = listOf(),
    @SerializedName(KEY_VIRTUAL_EVENT_START_DATE) var startDate: String = "",
    @SerializedName("registration_url") var registerUrl: String = "",
    @SerializedName("sort_order") var order: Int = 1,
    @SerializedName("is_enrolled") var isEnrolled: Boolean = false,
    var resources: List<Content> = listOf(),
    var speakers: List<Profile> =listOf()
): Comparable<VirtualEvent> {

    // Enrolled events come first, then by sort order
    override fun compareTo(other: VirtualEvent): Int {
        // Enrollment is compared first, so an enrolled event returns -1 against a non-enrolled
        // one; with equal enrollment, orders 3 and 1 give 1, so the order-1 event sorts earlier.
        return if (isEnrolled != other.isEnrolled) {
            if (isEnrolled) -1 else 1
        } else order.compareTo(other.order)
    }

    /**
     * An empty link, or one whose formatUrl result fails isValidURL, yields ""; otherwise the
     * formatUrl result is returned, and formatRegisterUrl follows the same rule.
     */
    val formatImageUrl: String
        get() = if (TextUtils.isEmpty(imageUrl) || !imageUrl.formatUrl().isValidURL()) "" else imageUrl.formatUrl()

    val formatRegisterUrl: String
        get() = if (TextUtils.isEmpty(registerUrl) || !registerUrl.formatUrl().isValidURL()) "" else registerUrl.formatUrl()

    val getStartDate: LocalDate
        get() {
            return convertToServerDate(if (TextUtils.isEmpty(startDate)) "" else startDate)
        }

    val displayStartDate: String
    get() {
        // The result is the full month name, an unpadded day and a four-digit year with no comma,
        // and the month name follows the default locale.
        return getStartDate.format(DateTimeFormatter.ofPattern("MMMM d yyyy"))
    }
}
