/*
 * Gson-mapped target, label and link of one button, read from the keys target, target_label and
 * target_url. Each field defaults to an empty string.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

class FeatureButton (
    @SerializedName("target")
    var target: String = "",
    @SerializedName("target_label")
    var targetLabel: String = "",
    @SerializedName("target_url")
    var targetUrl: String = ""
) {
    /**
     * Empty unless targetUrl is non-empty and its formatted form passes isValidURL.
     */
    val formatTargetUrl get() = if (!TextUtils.isEmpty(targetUrl) && targetUrl.formatUrl().isValidURL()) targetUrl.formatUrl() else ""
}
