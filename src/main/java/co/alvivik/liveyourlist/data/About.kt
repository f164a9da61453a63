/*
 * Holds a title, description and a set of links that Gson fills from snake_case JSON keys via
 * SerializedName, with every field defaulting to an empty string. Each format getter returns the
 * formatted URL only when the raw value is non-empty and the formatted result passes isValidURL;
 * otherwise it returns an empty string, so callers only need an emptiness check.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils

import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL

import com.google.gson.annotations.SerializedName

class About (
    var title: String = "",
    @SerializedName(value = "description")
    var descr: String = "",
    @SerializedName(value = "video_url")
    var videoUrl: String = "",
    @SerializedName(value = "image_url")
    var imageUrl: String = "",
    @SerializedName(value = "action_bar_text")
    var actionBarText: String = "",
    @SerializedName(value = "action_bar_url")
    var actionBarUrl: String = "",
    @SerializedName(value = "platform_version")
    var platformVersion: String = "",
    @SerializedName(value = "privacy_policy_url")
    var privacyPolicyUrl: String = ""
)
{
    /**
     * The video URL is the only one formatted with formatUrl(true); the others use the default
     * argument. formatUrl runs twice, once for the check and once for the returned value.
     */
    val formatVideoUrl: String
        get() = if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""

    /**
     * An empty imageUrl short-circuits before formatUrl is called.
     */
    val formatImageUrl: String
        get() = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""

    val formatActionBarUrl: String
        get() = if (!TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL()) actionBarUrl.formatUrl() else ""

    val formatPrivacyPolicyUrl: String
        get() = if (!TextUtils.isEmpty(privacyPolicyUrl) && privacyPolicyUrl.formatUrl().isValidURL()) privacyPolicyUrl.formatUrl() else ""
}
