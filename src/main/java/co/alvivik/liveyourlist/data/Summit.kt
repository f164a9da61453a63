/*
 * Holds one summit record parsed by Gson from server JSON, with @SerializedName mapping snake_case
 * keys onto the properties. Computed getters return cleaned URLs, giving an empty string when the
 * raw value is empty or fails formatUrl plus isValidURL. The date getters parse the date strings
 * through convertToServerDate. Summits sort with enrolled ones first, then by sort_order.
 * Parcelable support writes every field, then each speaker, in a fixed order that CREATOR reads
 * back in the same sequence.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.convertToServerDate
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Every property has a default, so Gson and callers can build a Summit when fields are missing;
 * isVIP is the only val.
 */
data class Summit(
    var id: String = "",
    var title: String = "",
    @SerializedName("description")
    var descr: String = "",
    @SerializedName("host_name")
    var hostName: String = "",
    @SerializedName("host_image_url")
    var hostImageUrl:String = "",
    @SerializedName("image_url")
    var imageUrl:String = "",
    @SerializedName("video_url")
    var videoUrl:String = "",
    @SerializedName("content_screen_video_url")
    var contentVideoUrl:String = "",
    var notes:String = "",
    @SerializedName("message")
    var summitMsg: String = "",
    @SerializedName("start_date")
    var startDate: String = "",
    @SerializedName("end_date")
    var endDate: String = "",
    @SerializedName("access_url")
    var accessUrl: String = "",
    @SerializedName("sort_order")
    var order: Int = 1,
    @SerializedName("is_vip")
    val isVIP: Boolean = false,
    @SerializedName("is_enrolled")
    var isEnrolled: Boolean = false,
    @SerializedName("speakers")
    var speakerContents: List<SummitSpeakerContent> = emptyList()
): Comparable<Summit>, Parcelable {
    val formatImageHostUrl: String
        get() {
            // formatUrl runs twice, once to validate and once to return; an empty or invalid host
            // image URL yields "" rather than the raw text.
            return if(!TextUtils.isEmpty(hostImageUrl) && hostImageUrl.formatUrl().isValidURL())
                hostImageUrl.formatUrl() else ""
        }

    val formatVideoUrl: String
        get() {
            // Video URLs call formatUrl with true, while the image and access getters use its
            // default argument.
            return if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL())
                videoUrl.formatUrl(true) else ""
        }

    val formatContentVideoUrl: String
        get() {
            return if (!TextUtils.isEmpty(contentVideoUrl) && contentVideoUrl.formatUrl(true).isValidURL())
                contentVideoUrl.formatUrl(true) else ""
        }

    val formatImageUrl: String
        get() {
            return if(!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL())
                imageUrl.formatUrl() else ""
        }

    val formatAccessUrl: String
        get() {
            return if(!TextUtils.isEmpty(accessUrl) && accessUrl.formatUrl().isValidURL())
                accessUrl.formatUrl() else ""
        }

    val getStartDate: LocalDate
        get() {
            return convertToServerDate(if (TextUtils.isEmpty(startDate)) "" else startDate)
        }

    val getEndDate: LocalDate
        get() {
            // The end date passes true as convertToServerDate's second argument, which the start
            // date getter does not.
            return convertToServerDate(if (TextUtils.isEmpty(endDate)) "" else endDate, true)
        }

    val displayStartDate: String get() {
        // A new formatter is built on each read; the pattern prints the full month name, the day
        // without padding and a four-digit year, with no commas.
        val formatter = DateTimeFormatter.ofPattern("MMMM d yyyy")
        return getStartDate.format(formatter)
    }

    // Enrolled summits come first, then by sort order
    override fun compareTo(other: Summit): Int {
        // Example: enrolled with order 5 against non-enrolled with order 1 returns -1, so the
        // enrolled one sorts first; two non-enrolled summits with orders 2 and 3 fall through to
        // the order comparison, giving a negative result.
        return if (this.isEnrolled != other.isEnrolled)
            if(this.isEnrolled) -1 else 1 else this.order.compareTo(other.order)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(title)
        writeString(descr)
        writeString(hostName)
        writeString(hostImageUrl)
        writeString(imageUrl)
        writeString(videoUrl)
        writeString(contentVideoUrl)
        writeString(notes)
        writeString(summitMsg)
        writeString(startDate)
        writeString(endDate)
        writeString(accessUrl)
        writeInt(order)
        // Booleans are stored as 1 or 0; createFromParcel treats any non-zero value as true.
        writeInt((if (isVIP) 1 else 0))
        writeInt((if (isEnrolled) 1 else 0))
        // The speaker count is written before the speakers so the reader knows how many to unpack.
        writeInt(speakerContents.size)
        speakerContents.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Summit> {
        /**
         * Arguments are positional and must follow writeToParcel's order exactly; !! throws if a
         * string was written as null.
         */
        override fun createFromParcel(source: Parcel): Summit = Summit(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            0 != source.readInt(),
            0 != source.readInt(),
            List(source.readInt()) { SummitSpeakerContent.CREATOR.createFromParcel(source) }
        )

        override fun newArray(size: Int): Array<Summit?> = arrayOfNulls(size)
    }

}
