/*
 * A lesson section record whose fields are filled from JSON by Gson under the keys given in the
 * SerializedName annotations. Instances sort by their sort order and travel between Android
 * components as a Parcelable. Computed getters turn the raw URL strings into formatted URLs, or
 * into an empty string when a URL is blank or fails validation. writeToParcel and CREATOR read and
 * write the same fields in the same order, and a 0/1 flag comes before the optional journal
 * answers.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidAudioURL
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

private const val KEY_SECTION_DOCUMENT_DESCR = "document_description"
private const val KEY_SECTION_DOCUMENT_URL = "document_url"
private const val KEY_SECTION_LINK_DESCR = "link_description"
private const val KEY_SECTION_LINK_URL = "link_url"
/**
 * Unlike the private key constants above, this one is public, so code outside this file can refer
 * to the journal entry key.
 */
const val KEY_Section_JOURNAL_ENTRY = "journal_entry"

data class Section(
    var id: String = "",
    @SerializedName("headline") var headline: String = "",
    var title: String = "",
    var text: String = "",
    @SerializedName("video_url") var videoUrl: String = "",
    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName("audio_url") var audioUrl: String = "",
    @SerializedName("question_1") var question1: String = "",
    @SerializedName("question_2") var question2: String = "",
    @SerializedName("question_3") var question3: String = "",
    @SerializedName("question_4") var question4: String = "",
    @SerializedName("question_5") var question5: String = "",
    var question: String = "",
    var answer: String = "",
    @SerializedName(KEY_SECTION_DOCUMENT_DESCR) var documentDescr: String = "",
    @SerializedName(KEY_SECTION_DOCUMENT_URL) var documentUrl: String = "",
    @SerializedName(KEY_SECTION_LINK_DESCR) var linkDescr: String = "",
    @SerializedName(KEY_SECTION_LINK_URL) var linkUrl: String = "",
    @SerializedName("sort_order") var order: Int = 1,
    @SerializedName(KEY_Section_JOURNAL_ENTRY) var lessonSectionAnswers: JournalAnswers? = null
) : Comparable<Section>, Parcelable {

    /**
     * Formats with the true flag and returns an empty string when the raw value is empty or the
     * formatted result fails isValidURL. On success formatUrl runs a second time to build the
     * returned value.
     */
    val formatVideoUrl: String
        get() = if (TextUtils.isEmpty(this.videoUrl) || !videoUrl.formatUrl(true).isValidURL()) ""
        else this.videoUrl.formatUrl(true)

    val formatImageUrl: String
        get() = if (TextUtils.isEmpty(this.imageUrl) || !imageUrl.formatUrl().isValidURL()) ""
        else this.imageUrl.formatUrl()

    /**
     * Follows the same pattern, but checks the result with isValidAudioURL instead of isValidURL.
     */
    val formatAudioUrl: String
        get() = if (TextUtils.isEmpty(this.audioUrl) || !audioUrl.formatUrl().isValidAudioURL()) ""
        else this.audioUrl.formatUrl()

    /**
     * Returns the stored answers only when they exist and have a non-empty id. Otherwise it
     * returns a fresh JournalAnswers that is never assigned back, so changes made to it do not
     * reach this section.
     */
    val getJournalAnswers: JournalAnswers
        get() = if (this.lessonSectionAnswers != null && lessonSectionAnswers!!.id != "")
            this.lessonSectionAnswers!!
        else
            JournalAnswers()

    val formatDocumentUrl: String
        get() = if (TextUtils.isEmpty(this.documentUrl) || !documentUrl.formatUrl().isValidURL())
            ""
        else
            this.documentUrl.formatUrl()

    val formatLinkUrl: String
        get() = if (TextUtils.isEmpty(this.linkUrl) || !linkUrl.formatUrl().isValidURL()) ""
        else this.linkUrl.formatUrl()


    /**
     * Compares by order alone. For example, order 1 against order 3 gives a negative result, so
     * sorting puts sections in ascending order. Sections with equal order compare as 0 whatever
     * their other fields hold.
     */
    override fun compareTo(other: Section): Int {
        return this.order.compareTo(other.order)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 18 strings in constructor order, then order. createFromParcel reads them back by
     * position, so adding or moving a field means changing both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.headline)
        parcel.writeString(this.title)
        parcel.writeString(this.text)
        parcel.writeString(this.videoUrl)
        parcel.writeString(this.imageUrl)
        parcel.writeString(this.audioUrl)
        parcel.writeString(this.question1)
        parcel.writeString(this.question2)
        parcel.writeString(this.question3)
        parcel.writeString(this.question4)
        parcel.writeString(this.question5)
        parcel.writeString(this.question)
        parcel.writeString(this.answer)
        parcel.writeString(this.documentDescr)
        parcel.writeString(this.documentUrl)
        parcel.writeString(this.linkDescr)
        parcel.writeString(this.linkUrl)
        parcel.writeInt(this.order)
        // The int marks whether nested answers follow: 0 means null, and 1 means the answers write
        // their own fields next.
        if (this.lessonSectionAnswers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.lessonSectionAnswers!!.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Section> = object : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                // Arguments are read positionally, in the same order writeToParcel wrote them. The
                // !! throws if a string comes back null. The final flag chooses between null and a
                // nested JournalAnswers read from the same parcel.
                return Section(parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        if (parcel.readInt() == 0) null else JournalAnswers.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }
    }

}
