/*
 * Holds the description texts and action-bar links for the member and register screens, as read
 * from JSON. Each of the two getters returns its stored URL after formatUrl, but only when the URL
 * is non-empty and the formatted text passes isValidURL. In every other case the getter returns an
 * empty string, so callers need to check for only one failure value.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

class MemberScreen(
    @SerializedName("member_description")
    var memberDescr: String = "",
    @SerializedName("member_action_bar_text")
    var memberActionBarText: String = "",
    @SerializedName("member_action_bar_url")
    var memberActionBarUrl: String = "",
    @SerializedName("register_description")
    var registerDescr: String = "",
    @SerializedName("register_action_bar_text")
    var registerActionBarText: String = "",
    @SerializedName("register_action_bar_url")
    var registerActionBarUrl: String = ""
) {
    val formatMemberActionBarUrl: String
        get() {
            if (!TextUtils.isEmpty(memberActionBarUrl)) {
                // formatUrl is called here for the check and again on the next line for the
                // returned value, so both calls must give the same text.
                if (memberActionBarUrl.formatUrl().isValidURL()) {
                    return memberActionBarUrl.formatUrl()
                }
            }
            return ""
        }

    val formatRegisterActionBarUrl: String
        get() {
            if (!TextUtils.isEmpty(registerActionBarUrl)) {
                if (registerActionBarUrl.formatUrl().isValidURL()) {
                    return registerActionBarUrl.formatUrl()
                }
            }
            return ""
        }
}
