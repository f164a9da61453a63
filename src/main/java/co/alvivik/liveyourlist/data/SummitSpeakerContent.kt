/*
 * Holds one speaker's summit content, filled by Gson from the JSON keys named in the annotations
 * and passed between Android components as a Parcelable. Items sort by sort order, with ties going
 * to the newest release date. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same sequence, because the nested Profile, FreeGift and VIPGift values read and write inline
 * in the same parcel.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.convertToServerDate
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import java.time.LocalDate

data class SummitSpeakerContent(
    var id: String = "",

    @SerializedName("profile")
    var profile: Profile = Profile(),

    @SerializedName("video_url")
    var videoUrl: String = "",

    @SerializedName("video_description")
    var videoDescr: String =  "",

    @SerializedName("journal_description")
    var journalDescr: String =  "",

    @SerializedName("question_1")
    var journal1: String = "",

    @SerializedName("question_2")
    var journal2: String = "",

    @SerializedName("question_3")
    var journal3: String = "",

    @SerializedName("question_4")
    var journal4: String = "",

    @SerializedName("question_5")
    var journal5: String = "",

    @SerializedName("free_gift")
    var freeGift: FreeGift = FreeGift(),

    @SerializedName("vip_gift")
    var vipGift: VIPGift = VIPGift(),

    @SerializedName("sort_order")
    var order: Int = 1,

    @SerializedName("release_date")
    var releaseDate: String = ""
) : Comparable<SummitSpeakerContent>, Parcelable {

    /**
     * Returns the formatted URL only when the raw value is non-empty and the formatted form passes
     * isValidURL; otherwise it returns an empty string, so callers never receive an invalid link.
     */
    fun getFormatVideoUrl(): String
        =
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL())
                videoUrl.formatUrl(true)
            else
                ""

    /**
     * Parses releaseDate again on every access, since nothing is cached; compareTo reads it for
     * both items on each tie.
     */
    val getReleaseDate: LocalDate
            get() = convertToServerDate(if (TextUtils.isEmpty(releaseDate)) "" else releaseDate)

    override fun compareTo(other: SummitSpeakerContent): Int {

        // Lower sort order comes first: with orders 2 and 5 this returns 2 - 5 = -3, so this item
        // sorts ahead.
        if (order != other.order) {
            return order - other.order
        } else {
            // The operands are reversed so that a later release date sorts earlier when orders are
            // equal.
            return other.getReleaseDate.compareTo(getReleaseDate)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this write order must be mirrored in createFromParcel, or every later field
     * will be read misaligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        profile.writeToParcel(dest, flags)
        dest.writeString(videoUrl)
        dest.writeString(videoDescr)
        dest.writeString(journalDescr)
        dest.writeString(journal1)
        dest.writeString(journal2)
        dest.writeString(journal3)
        dest.writeString(journal4)
        dest.writeString(journal5)
        freeGift.writeToParcel(dest, flags)
        vipGift.writeToParcel(dest, flags)
        dest.writeInt(order)
        dest.writeString(releaseDate)
    }

    companion object CREATOR : Parcelable.Creator<SummitSpeakerContent> {
        override fun createFromParcel(parcel: Parcel): SummitSpeakerContent {

            // Reads in exactly the writeToParcel order. The !! holds because every String property
            // is non-null and is written as such.
            return SummitSpeakerContent(parcel.readString()!!,
                Profile.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                FreeGift.CREATOR.createFromParcel(parcel),
                parcelableCreator<VIPGift>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SummitSpeakerContent?> {
            return arrayOfNulls(size)
        }
    }
}
