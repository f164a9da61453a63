/*
 * Content holds one content entry deserialized from JSON, with each @SerializedName giving the
 * JSON key for a property. Its derived properties turn raw URL strings into formatted URLs that
 * pass validation or an empty string, parse the release date, and turn the custom_frequency day
 * codes into per-weekday flags. Sorting uses sort order first and then the newest release date.
 * Parcelable support writes every field in a fixed order in writeToParcel and reads it back in the
 * same order in createFromParcel, so the two methods and the constructor parameter order must
 * change together.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.convertToServerDate
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidAudioURL
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import java.time.LocalDate

/**
 * createFromParcel passes its arguments by position, so reordering, inserting or removing a
 * constructor parameter shifts every later value unless writeToParcel and createFromParcel are
 * changed the same way.
 */
class Content(
    var id: String = "",
    var type: String = "",
    var title: String = "",
    @SerializedName("description")
    var descr: String = "",
    @SerializedName("short_description")
    var shortDescr: String  = "",
    @SerializedName("web_description")
    var webDescr: String = "",
    @SerializedName("actionclip_description")
    var actionClipDescr: String = "",
    var author: String  = "",
    var price: String  = "",
    @SerializedName("send_to")
    var toEmail: String  = "",
    @SerializedName("video_url")
    var videoUrl: String  = "",
    @SerializedName("image_url")
    var imageUrl: String  = "",
    @SerializedName("audio_url")
    var audioUrl: String  = "",
    @SerializedName("document_url")
    var documentUrl: String  = "",
    @SerializedName("rss_url")
    var rssUrl: String  = "",
    @SerializedName("web_url")
    var webUrl: String  = "",
    @SerializedName("listing_image_url")
    var listingImageUrl: String  = "",
    @SerializedName("review_video_url")
    var reviewVideoUrl: String  = "",
    @SerializedName("review_image_url")
    var reviewImageUrl: String  = "",
    @SerializedName("release_date")
    var releaseDate: String  = "",
    @SerializedName("action_bar_text")
    var actionBarText: String  = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String  = "",
    @SerializedName("sort_order")
    var order: Int = 1,
    @SerializedName("actionclip")
    var isActionclip: Boolean = false,
    @SerializedName("featured")
    var isFeatured: Boolean = false,
    @SerializedName("active")
    var isActive: Boolean = false,
    @SerializedName("is_subscribed")
    var isSubscribed: Boolean = false,
    @SerializedName("can_subscribe")
    var canSubscribe: Boolean = false,
    @SerializedName("photos")
    var photos: List<GalleryPhoto> = emptyList(),
    @SerializedName("question_1")
    var question1: String = "",
    @SerializedName("question_2")
    var question2: String = "",
    @SerializedName("question_3")
    var question3: String = "",
    @SerializedName("question_4")
    var question4: String = "",
    @SerializedName("question_5")
    var question5: String = "",
    @SerializedName("frequency")
    var frequency: String = "",
    @SerializedName("cost")
    var cost: String = "",
    @SerializedName("journal_list")
    var hasJournal: Boolean = false,
    @SerializedName("custom_frequency")
    var dayOfWeek: List<String> = emptyList(),
    @SerializedName("sections")
    var sections: List<Section> = emptyList(),
    @SerializedName("items")
    var items: List<ActionItem> = emptyList(),
    //Enterprise Object
    @SerializedName("enterprise")
    var isEnterprise: Boolean = false,
    @SerializedName("enterprise_app")
    var enterpriseApp: EnterpriseApp = EnterpriseApp()
    ): Comparable<Content>, Parcelable
{

    // Returns the URL as formatted by formatUrl(true) only when videoUrl is non-empty and the
    // formatted form passes isValidURL, and otherwise returns an empty string, so callers check
    // for "" rather than null; the sibling properties below follow the same pattern.
    val formatVideoUrl: String
    get() = if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL())
                videoUrl.formatUrl(true) else ""

    val formatImageUrl: String
    get() = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL())
                imageUrl.formatUrl() else ""

    // Audio is the one case that is checked with isValidAudioURL instead of isValidURL, so an
    // address accepted for images or documents may still come back empty here.
    val formatAudioUrl: String
    get() = if (!TextUtils.isEmpty(audioUrl) && audioUrl.formatUrl().isValidAudioURL())
                audioUrl.formatUrl() else ""

    val formatDocumentUrl: String
    get() = if (!TextUtils.isEmpty(documentUrl) && documentUrl.formatUrl().isValidURL())
                documentUrl.formatUrl() else ""

    val formatListingImageUrl: String
    get() = if (!TextUtils.isEmpty(listingImageUrl) && listingImageUrl.formatUrl().isValidURL())
                listingImageUrl.formatUrl() else ""

    // Review videos use formatUrl(true), as formatVideoUrl does, while the image, document and
    // link URLs use the default argument.
    val formatReviewVideoUrl: String
    get() = if (!TextUtils.isEmpty(reviewVideoUrl) && reviewVideoUrl.formatUrl(true).isValidURL())
                reviewVideoUrl.formatUrl(true) else ""

    val formatReviewImageUrl: String
    get() = if (!TextUtils.isEmpty(reviewImageUrl) && reviewImageUrl.formatUrl().isValidURL())
                reviewImageUrl.formatUrl() else ""

    // The RSS and web URLs are exposed as functions rather than properties, but they follow the
    // same rule: a formatted valid URL or "".
    fun getFormatRSSUrl(): String
    = if (!TextUtils.isEmpty(rssUrl) && rssUrl.formatUrl().isValidURL())
                rssUrl.formatUrl() else ""

    fun getFormatWebUrl(): String
    = if (!TextUtils.isEmpty(webUrl) && webUrl.formatUrl().isValidURL())
                webUrl.formatUrl() else ""

    val formatActionBarUrl: String
    get() = if (!TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL())
                actionBarUrl.formatUrl() else ""

    //region RELEASE DATE PROCESSING
    val getReleaseDate: LocalDate
    get() {
        // The date is parsed again on every access with no cached value, so the result follows
        // later changes to releaseDate; compareTo calls this getter on both objects for each
        // comparison where the orders are equal.
        return convertToServerDate(if(TextUtils.isEmpty(releaseDate)) "" else releaseDate)
    }

    //region custom_frequency
    val hasMondayFrequency: Boolean
    get() {
        // The day flags check for exact, case-sensitive two-letter codes in dayOfWeek, so an entry
        // such as "mo" or "Monday" sets no flag, and duplicate codes have no extra effect.
        return dayOfWeek.contains("Mo")
    }
    val hasTuesdayFrequency: Boolean
    get() {
        return dayOfWeek.contains("Tu")
    }
    val hasWednesdayFrequency: Boolean
    get() {
        return dayOfWeek.contains("We")
    }
    val hasThursdayFrequency: Boolean
    get() {
        return dayOfWeek.contains("Th")
    }
    val hasFridayFrequency: Boolean
    get() {
        return dayOfWeek.contains("Fr")
    }
    val hasSaturdayFrequency: Boolean
    get() {
        return dayOfWeek.contains("Sa")
    }
    val hasSundayFrequency: Boolean
    get() {
        return dayOfWeek.contains("Su")
    }
    //endregion

    companion object CREATOR : Parcelable.Creator<Content> {
        /**
         * Values must be read in exactly the order writeToParcel writes them. Each readString is
         * asserted non-null, booleans come back from ints where any non-zero value means true, and
         * each list is read as a count followed by that many elements decoded by the element
         * type's own creator.
         */
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(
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
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                mutableListOf <GalleryPhoto> ().apply { repeat(parcel.readInt()){this.add(GalleryPhoto.CREATOR.createFromParcel(parcel))} },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!,
                mutableListOf <Section> ().apply { repeat(parcel.readInt()){this.add(Section.CREATOR.createFromParcel(parcel))} },
                mutableListOf <ActionItem> ().apply { repeat(parcel.readInt()){this.add(ActionItem.createFromParcel(parcel))} },
                parcel.readInt() != 0,
                EnterpriseApp.createFromParcel(parcel)
            )
        }
        /**
         * Required by Parcelable.Creator, this returns an array of the requested size with every
         * slot null.
         */
        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }

    //region Compare
    override fun compareTo(other: Content): Int {
        // A lower sort order sorts first; for example, order 1 against order 3 gives 1 - 3 = -2,
        // so this entry comes before the other.
        return if (this.order != other.order)
            this.order - other.order
        else other.getReleaseDate.compareTo(this.getReleaseDate)
    }
    //endregion

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every property here is a non-null Kotlin String, which is what lets the reader's
        // readString()!! assertions hold for parcels written by this method.
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(descr)
        parcel.writeString(shortDescr)
        parcel.writeString(webDescr)
        parcel.writeString(actionClipDescr)
        parcel.writeString(author)
        parcel.writeString(price)
        parcel.writeString(toEmail)
        parcel.writeString(videoUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(audioUrl)
        parcel.writeString(documentUrl)
        parcel.writeString(rssUrl)
        parcel.writeString(webUrl)
        parcel.writeString(listingImageUrl)
        parcel.writeString(reviewVideoUrl)
        parcel.writeString(reviewImageUrl)
        parcel.writeString(releaseDate)
        parcel.writeString(actionBarText)
        parcel.writeString(actionBarUrl)
        parcel.writeInt(order)
        // Booleans are stored as 1 or 0 and decoded as non-zero by createFromParcel.
        parcel.writeInt(if(isActionclip) 1 else 0)
        parcel.writeInt(if(isFeatured) 1 else 0)
        parcel.writeInt(if(isActive) 1 else 0)
        parcel.writeInt(if(isSubscribed) 1 else 0)
        parcel.writeInt(if(canSubscribe) 1 else 0)
        // The size is written before the elements so the reader's repeat loop knows how many to
        // decode; an empty list writes only 0.
        parcel.writeInt(photos.size)
        photos.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(question1)
        parcel.writeString(question2)
        parcel.writeString(question3)
        parcel.writeString(question4)
        parcel.writeString(question5)
        parcel.writeString(frequency)
        parcel.writeString(cost)
        parcel.writeInt(if(hasJournal) 1 else 0)
        // This is paired with createStringArrayList on the read side, which rebuilds dayOfWeek as
        // an ArrayList.
        parcel.writeStringList(dayOfWeek)
        // Sections and items use the same count-then-elements layout as photos, in that order.
        parcel.writeInt(sections.size)
        sections.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if(isEnterprise) 1 else 0)
        // The enterprise app object is written last, through its own writeToParcel, and
        // EnterpriseApp.createFromParcel reads it back as the final argument.
        enterpriseApp.writeToParcel(parcel, flags)
    }
    //endregion
}
