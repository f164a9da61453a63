/*
 * Holds a user profile that Gson fills from snake_case JSON keys and that Android can pass between
 * components as a Parcelable. The stored URL fields keep the raw text, while the format* getters
 * return a formatted URL or an empty string, so callers only need to test for emptiness.
 * writeToParcel and Creator.createFromParcel must handle the same fields in the same order, with
 * the nested EnterpriseApp written last.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL

import com.google.gson.annotations.SerializedName

private const val KEY_PROFILE_BUSINESS = "business_name"
private const val KEY_PROFILE_IMAGE = "profile_image_url"
private const val KEY_PROFILE_WEBSITE = "website_url"
private const val KEY_PROFILE_FACEBOOK = "facebook_url"
private const val KEY_PROFILE_FACEBOOKID = "facebook_id"
private const val KEY_PROFILE_TWITTER = "twitter_url"
private const val KEY_PROFILE_INSTAGRAM = "instagram_url"
private const val KEY_PROFILE_YOUTUBE = "youtube_url"
private const val KEY_PROFILE_LINKEDIN = "linkedin_url"

/**
 * Being a data class with var properties, equals and hashCode use every constructor field,
 * including enterpriseApp, so changing a field after putting a Profile in a hash set or map breaks
 * lookups.
 */
data class Profile(
    var id: String = "",
    var name: String = "",
    var title: String = "",
    @SerializedName(KEY_PROFILE_BUSINESS) var businessName: String = "",
    @SerializedName(KEY_PROFILE_IMAGE) var profileImageUrl: String = "",
    var email: String = "",
    var bio: String = "",
    @SerializedName(KEY_PROFILE_WEBSITE) var websiteUrl: String = "",
    @SerializedName(KEY_PROFILE_FACEBOOK) var facebookUrl: String = "",
    @SerializedName(KEY_PROFILE_FACEBOOKID) var facebookID: String = "",
    @SerializedName(KEY_PROFILE_TWITTER) var twitterUrl: String = "",
    @SerializedName(KEY_PROFILE_INSTAGRAM) var instagramUrl: String = "",
    @SerializedName(KEY_PROFILE_YOUTUBE) var youtubeUrl: String = "",
    @SerializedName(KEY_PROFILE_LINKEDIN) var linkedinUrl: String = "",
    @SerializedName("action_bar_text") var actionBarText: String = "",
    @SerializedName("action_bar_url") var actionBarUrl: String = "",
    @SerializedName("enterprise") var isEnterprise: Boolean = false,
    @SerializedName("enterprise_app") var enterpriseApp: EnterpriseApp = EnterpriseApp()
) : Comparable<Profile>, Parcelable {

    /**
     * Returns the formatted URL only when the raw value is non-empty and its formatted form passes
     * isValidURL; otherwise it returns an empty string. formatUrl runs twice on success.
     */
    val formatProfileImageUrl: String
        get() = if (!TextUtils.isEmpty(profileImageUrl)
            && profileImageUrl.formatUrl().isValidURL()
        ) profileImageUrl.formatUrl()
        else ""

    val formatWebsiteUrl: String
        get() = if (!TextUtils.isEmpty(websiteUrl)
            && websiteUrl.formatUrl().isValidURL()
        ) websiteUrl.formatUrl()
        else ""

    val formatTwitterUrl: String
        get() = if (!TextUtils.isEmpty(twitterUrl)
            && twitterUrl.formatUrl().isValidURL()
        ) twitterUrl.formatUrl()
        else ""

    val formatYoutubeUrl: String
        get() = if (!TextUtils.isEmpty(youtubeUrl)
            && youtubeUrl.formatUrl().isValidURL()
        ) youtubeUrl.formatUrl()
        else ""

    val formatInstagramUrl: String
        get() = if (!TextUtils.isEmpty(instagramUrl)
            && instagramUrl.formatUrl().isValidURL()
        ) instagramUrl.formatUrl()
        else ""

    val formatFacebookUrl: String
        get() = if (!TextUtils.isEmpty(facebookUrl)
            && facebookUrl.formatUrl().isValidURL()
        ) facebookUrl.formatUrl()
        else ""

    val formatLinkedinUrl: String
        get() = if (!TextUtils.isEmpty(linkedinUrl)
            && linkedinUrl.formatUrl().isValidURL()
        ) linkedinUrl.formatUrl()
        else ""

    /**
     * All eight format* getters follow this same pattern, so a change to the validation rule has
     * to be made in each one.
     */
    val formatActionBarUrl: String
        get() = if (!TextUtils.isEmpty(actionBarUrl)
            && actionBarUrl.formatUrl().isValidURL()
        ) actionBarUrl.formatUrl()
        else ""

    // Orders profiles by id, descending.
    override fun compareTo(other: Profile): Int {
        // Example: for this.id "a" and other.id "b", "b".compareTo("a") is positive, so "a" sorts
        // after "b". The comparison is lexicographic, so "10" sorts before "9".
        return other.id.compareTo(id)
    }

    /**
     * The write order here is the read order in Creator.createFromParcel; adding, removing or
     * reordering a field in one place without the other shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(businessName)
        parcel.writeString(profileImageUrl)
        parcel.writeString(email)
        parcel.writeString(bio)
        parcel.writeString(websiteUrl)
        parcel.writeString(facebookUrl)
        parcel.writeString(facebookID)
        parcel.writeString(twitterUrl)
        parcel.writeString(instagramUrl)
        parcel.writeString(youtubeUrl)
        parcel.writeString(linkedinUrl)
        parcel.writeString(actionBarText)
        parcel.writeString(actionBarUrl)
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0 and read back as !=
        // 0.
        parcel.writeInt(if (isEnterprise) 1 else 0)
        // EnterpriseApp is written inline without a type header, so the reader must call
        // EnterpriseApp.CREATOR directly rather than readParcelable.
        enterpriseApp.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            // Arguments are positional and follow the constructor order. The !! holds for parcels
            // written by writeToParcel, because every String property is non-null.
            return Profile(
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
                parcel.readInt() != 0,
                EnterpriseApp.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = Creator()
    }
}
