/*
 * Defines the track model, with the keys its partial updates use. Gson reads it through the
 * SerializedName mappings, and Firestore skips the fields marked Exclude. addUpdateDataValue turns
 * one key and value into an UpdateTrackData, and the other keys have no case there. Two tracks are
 * equal, and hash alike, by their trimmed name, while sorting is by status message.
 */
package co.alvivik.liveyourlist.data

import com.google.firebase.firestore.Exclude
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.Objects

/**
 * Several of these keys match a field name or a SerializedName on Track. For example, "message" is
 * the JSON name of statusMsg.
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

class Track : BaseModel(), Comparable<Track> {


    var id: String = ""
    var name: String = ""
    var location: String = ""
    var item_id: String = ""
    var item_number: String = ""
    var item_type: String = ""
    var receive_messages: Boolean = false
    var useQrcode: Boolean = false
    var updating_document: String = ""
    @SerializedName("message") var statusMsg: String = ""
    @SerializedName("message_prompt") var statusMsgPrompt: String = ""
    @SerializedName("started") var trackStarted: Boolean = false
    @SerializedName("date_added") var trackStartDate : Date? = null
    var total_general_msgs: Int = 0
    var total_personal_msgs: Int = 0
    var archivable: Boolean = false


    /**
     * Only the message and receive_messages keys give a result, and any other key, including null,
     * returns null. The value is cast without a check, so a wrong type or a null value throws.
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



    override fun compareTo(other: Track): Int {
        // The arguments are swapped, so the order is descending. For example, a track with "b"
        // sorts before one with "a".
        return other.statusMsg.compareTo(statusMsg)
    }


    // fields we don't wish to update to the cloud store
    @Exclude
    var total_offers: Int = 0
    @Exclude
    var offers: ArrayList<TrackOffer> = ArrayList()
    @Exclude
    var configs: UpdateConfigs? = null


    /**
     * Hashes the trimmed name, so "Gym " and "Gym" land in the same bucket, which matches equals.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(this.name?.trim())
    }

    override fun equals(other: Any?): Boolean {

        if (other == null)
            return false;

        if (other !is Track)
            return false;

        // Only the trimmed names are compared. Every other field, id included, is ignored.
        return other.name?.trim() == name?.trim()
    }

}
