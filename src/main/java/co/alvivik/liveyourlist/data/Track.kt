/*
 * Models one list item as Gson reads it from JSON and as Firestore stores it, with the @Exclude
 * fields left out of Firestore. It also serves as an expandable group whose only child holds the
 * item's message, and it sorts started items first. It can be written to and rebuilt from a
 * Parcel, so writes and reads must keep one field order.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.ui.adapters.ExpandableRecyclerViewAdapter
import co.alvivik.liveyourlist.utilities.convertToServerDate
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.firebase.firestore.Exclude
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Keys equal to serialized names of Track fields; addUpdateDataValue acts only on the message and
 * receive_messages keys.
 */
const val KEY_ITEM_TRACK_ITEM_ID = "item_id"
const val KEY_ITEM_TRACK_NAME = "name"
const val KEY_ITEM_TRACK_LOCATION = "location"
const val KEY_ITEM_TRACK_RECEIVE_MSGS = "receive_messages"
const val KEY_ITEM_TRACK_TYPE = "item_type"
const val KEY_ITEM_TRACK_MESSAGE = "message"
const val KEY_ITEM_TRACK_MESSAGE_PROMPT = "message_prompt"
const val KEY_ITEM_TRACK_ITEM_NUMBER = "item_number"
const val KEY_ITEM_TRACK_STARTED = "started"
const val KEY_ITEM_TRACK_DATE_ADDED = "date_added"
const val KEY_ITEM_TRACK_MEMBER_EMAIL = "member_email"

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Track(
        var id: String = "",
        @SerializedName("item_number") var itemNumber: Int = 0,
        @SerializedName("item_type") var type: String = "",
        @SerializedName("member_email") val memberEmail: String = "",
        @SerializedName("receive_messages") var receiveMsgs: Boolean = true,
        @SerializedName("started") var isStarted: Boolean = false,
        @SerializedName("name") var name: String = "",
        @SerializedName("location") var location: String = "",
        @SerializedName("message") var message: String = "",
        @SerializedName("date_added") var dateAdded: String = "",
        @SerializedName("image_url") var imageUrl: String = "",
        @SerializedName("video_url") var videoUrl: String = "",
        @SerializedName("message_prompt") var msgPrompt: String = "",
        @SerializedName("download_url") var downloadUrl: String = "",
        @SerializedName("action_bar_text") var actionBarText: String = "",
        @SerializedName("action_bar_url") var actionBarUrl: String = "",
        @SerializedName("item_id") var itemId: String = "",
        @SerializedName("enterprise") var isEnterprise: Boolean = false,
        @SerializedName("enterprise_app") var enterpriseApp: EnterpriseApp = EnterpriseApp()
): ExpandableRecyclerViewAdapter.ExpandableGroup<TrackMessage>(), Comparable<Track>, Parcelable {

    /**
     * Declared in the body, so these fields and those below are absent from equals, hashCode and
     * copy, and writeToParcel skips them.
     */
    var useQrcode: Boolean = false
    var updating_document: String = ""
    var total_general_msgs: Int = 0
    var total_personal_msgs: Int = 0
    var archivable: Boolean = false

    /**
     * Sets only one of message or receive_messages and leaves the other null. Any other key, or a
     * null key, gives null; a null or wrongly typed keyValue makes the cast throw.
     */
    fun addUpdateDataValue(key: String?, keyValue: Any?): UpdateTrackData? {

        when (key) {
            KEY_ITEM_TRACK_MESSAGE -> {
                return UpdateTrackData(message = keyValue as String, receive_messages = null)
            }
            KEY_ITEM_TRACK_RECEIVE_MSGS -> {
                return UpdateTrackData(message = null, receive_messages = keyValue as Boolean)
            }
            else -> {
                return null
            }
        }
    }

    // fields we don't wish to update to the cloud store
    @Exclude
    var total_offers: Int = 0
    @Exclude
    var offers: ArrayList<TrackOffer> = ArrayList()
    @Exclude
    var configs: UpdateConfigs? = null

    /**
     * For example, name "Run" and location "Park" give "Run - Park".
     */
    val title: String
    get() = "$name - $location"

    val formatItemNumber: String
    get() = "${itemNumber}"

    /**
     * An empty URL, or one failing isValidURL after formatting, yields an empty string, never
     * null. The download and action bar getters follow the same rule.
     */
    val formatImageUrl: String
    get() = when {
        (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) -> imageUrl.formatUrl()
        else -> ""
    }

    val formatVideoUrl: String
        get() = when {
            // Unlike the other URL getters, this passes true to formatUrl for both the check and
            // the result.
            !TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL() -> videoUrl.formatUrl(true)
            else -> ""
        }

    val formatDownloadUrl: String
        get() = when {
                !TextUtils.isEmpty(downloadUrl) && downloadUrl.formatUrl().isValidURL() -> downloadUrl.formatUrl()
                else -> ""
            }

    val formatActionBarUrl: String
        get() = when {
            !TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL() -> actionBarUrl.formatUrl()
            else -> ""
        }

    val displayDate: String
        get() {
            // Full month name in the default locale, unpadded day, four-digit year.
            val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d yyyy")
            return convertToServerDate(dateAdded).format(formatter)
        }

    /**
     * Sort key for compareTo.
     */
    private val getAddedDate: LocalDate
    get() = convertToServerDate(if (TextUtils.isEmpty(dateAdded)) ""
        else dateAdded)

    /**
     * Always exactly one child, even when message is empty.
     */
    override fun getExpandingItems(): List<TrackMessage> {
        return arrayListOf<TrackMessage>().apply {
            this.add(TrackMessage(message))
        }
    }

    /**
     * A started track always sorts before an unstarted one. Otherwise tracks order by added date,
     * earliest first.
     */
    override fun compareTo(other : Track) = when {
        // With this unstarted and other started the result is 1, so this sorts after; equal flags
        // fall through to the date comparison.
        isStarted != other.isStarted -> if (other.isStarted) 1 else -1
        else -> getAddedDate.compareTo(other.getAddedDate)
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write must match the read at the same position in createFromParcel; booleans travel as
     * 1 or 0, and enterpriseApp appends its fields last. Body-declared fields are not written, so
     * a rebuilt Track has them at their defaults.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeInt(itemNumber)
        out.writeString(type)
        out.writeString(memberEmail)
        out.writeInt(if (receiveMsgs) 1 else 0)
        out.writeInt(if (isStarted) 1 else 0)
        out.writeString(name)
        out.writeString(location)
        out.writeString(message)
        out.writeString(dateAdded)
        out.writeString(imageUrl)
        out.writeString(videoUrl)
        out.writeString(msgPrompt)
        out.writeString(downloadUrl)
        out.writeString(actionBarText)
        out.writeString(actionBarUrl)
        out.writeString(itemId)
        out.writeInt(if (isEnterprise) 1 else 0)
        enterpriseApp.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<Track> {
        /**
         * Reads in writeToParcel's order and passes values positionally; a null string throws at
         * !!, and any nonzero int reads as true.
         */
        override fun createFromParcel(parcel: Parcel) = Track(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            EnterpriseApp.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Track?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Track> = Creator()
    }
}
