/*
 * Holds the welcome screen payload that Gson maps from the JSON keys named in SerializedName, and
 * turns its raw fields into values ready for display. The four format getters run each stored URL
 * through formatUrl and isValidURL and yield an empty string when it is blank or fails the check,
 * so callers test for emptiness rather than null. The companion helpers resolve the left and right
 * home buttons into a target, a URL and an icon-plus-label pair, each taken from the nested
 * FeatureButtons when set and otherwise from the AppType defaults. The icon and label helpers also
 * read UserPreferences for the enterprise and app-switch flags and a stored track name, so two
 * calls with the same Welcome can give different results when those preferences change in between.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils
import co.alvivik.liveyourlist.CreatorApplication
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.Constants
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin generates a no-argument constructor. When
 * Gson builds instances through it, keys missing from the JSON keep these defaults, such as an
 * empty string or an empty FeatureButtons. Since this is a data class, equals and hashCode cover
 * all twelve properties, while ordering looks only at id.
 */
data class Welcome(
        var id: String = "",
        var title: String = "",
        @SerializedName("whats_new_headline")
        var newTitle: String = "",
        @SerializedName("whats_new_description")
        var newText: String = "",
        @SerializedName("video_url")
        var videoUrl: String = "",
        @SerializedName("image_url")
        var imageUrl: String = "",
        @SerializedName("action_bar_text")
        var actionBarText: String = "",
        @SerializedName("action_bar_url")
        var actionBarUrl: String = "",
        @SerializedName("welcome_icon_url")
        var iconUrl: String = "",
        @SerializedName("featured_buttons")
        var buttons: FeatureButtons = FeatureButtons(),
        @SerializedName("enterprise")
        var isEnterprise: Boolean = false,
        @SerializedName("enterprise_app")
        var enterpriseApp: EnterpriseApp = EnterpriseApp()
) : Comparable<Welcome> {
        /**
         * Computed on each read with no caching, and it calls formatUrl twice. The true argument
         * passed to formatUrl here differs from the other three getters, which use its default.
         * The result is "" when videoUrl is empty or the formatted value fails isValidURL, and the
         * formatted value otherwise.
         */
        val formatVideoUrl: String
                get() = if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""

        /**
         * Follows the same empty-or-valid rule as the video getter but uses formatUrl's default
         * argument. An imageUrl that fails isValidURL after formatting gives "", not the raw
         * stored value.
         */
        val formatImageUrl: String
                get() = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""

        /**
         * Icon variant of the same rule: a blank iconUrl, or one rejected by isValidURL after
         * formatUrl, gives "".
         */
        val formatIconUrl: String
                get() = if (!TextUtils.isEmpty(iconUrl) && iconUrl.formatUrl().isValidURL()) iconUrl.formatUrl() else ""

        /**
         * This getter checks only the URL and never actionBarText, so the text can be non-empty
         * while the URL resolves to "".
         */
        val formatActionBarUrl: String
                get() = if (!TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL()) actionBarUrl.formatUrl() else ""

        /**
         * Compares other against this, which reverses the natural order, so sorting puts the
         * greater id first. The ids are Strings compared lexicographically: with ids "9" and "10",
         * "9" is the greater string, so the "9" item sorts ahead of "10". Two instances with the
         * same id compare as 0 even when other fields differ and equals returns false.
         */
        override fun compareTo(other: Welcome): Int {
                return other.id.compareTo(this.id)
        }

        /**
         * Static-style helpers that take a Welcome argument rather than using this. The AppType
         * and UserPreferences values they fall back to are read at call time, not captured when
         * the Welcome is built.
         */
        companion object {

                /**
                 * Returns the left button target from the payload when it is non-empty, and
                 * otherwise falls back to AppType.LT_HOME_BTN. The result is whatever string is
                 * stored, with no check here that it matches an entry of Constants.HOMEBTNS.
                 */
                fun getLeftButtonTarget(welcome: Welcome): String {
                        // TextUtils.isEmpty treats both null and "" as empty. A target made only
                        // of spaces is not empty, so it is returned as it is.
                        return if (!TextUtils.isEmpty(welcome.buttons.leftButton.target))
                                welcome.buttons.leftButton.target
                        else
                                AppType.LT_HOME_BTN
                }

                /**
                 * Right-side mirror of getLeftButtonTarget, falling back to AppType.RT_HOME_BTN
                 * when the payload target is empty.
                 */
                fun getRightButtonTarget(welcome: Welcome): String {
                        return if (!TextUtils.isEmpty(welcome.buttons.rightButton.target))
                                welcome.buttons.rightButton.target
                        else
                                AppType.RT_HOME_BTN
                }

                /**
                 * Works through a three-step chain. It first returns the left button's
                 * formatTargetUrl when that is non-empty. Otherwise it returns
                 * AppType.LT_HOME_BTN_URL after formatUrl, if that passes isValidURL. If neither
                 * applies, it returns "". The payload value takes priority and gets no extra
                 * isValidURL check in this method.
                 */
                fun getLeftButtonURL(welcome: Welcome): String {
                        return if (!TextUtils.isEmpty(welcome.buttons.leftButton.formatTargetUrl))
                                welcome.buttons.leftButton.formatTargetUrl
                        else if (AppType.LT_HOME_BTN_URL.formatUrl().isValidURL())
                                AppType.LT_HOME_BTN_URL.formatUrl()
                        else
                                ""
                }

                /**
                 * Same three-step chain for the right button, using AppType.RT_HOME_BTN_URL as the
                 * default.
                 */
                fun getRightButtonURL(welcome: Welcome): String {
                        return if (!TextUtils.isEmpty(welcome.buttons.rightButton.formatTargetUrl))
                                welcome.buttons.rightButton.formatTargetUrl
                        else if (AppType.RT_HOME_BTN_URL.formatUrl().isValidURL())
                                AppType.RT_HOME_BTN_URL.formatUrl()
                        else
                                ""
                }

                /**
                 * Resolves the left button into a pair of a drawable resource id and a label. The
                 * payload target is matched against the twelve entries Constants.HOMEBTNS[0] to
                 * [11]. On a match, the index fixes the icon, and the label is the payload
                 * targetLabel cut to 15 characters, or a string resource when that label is empty.
                 * Any other target, including an empty one, falls through to the
                 * AppType.LT_HOME_BTN default, whose branches ignore the payload label. The run
                 * block only scopes mTarget; the returns inside it leave the whole function.
                 */
                fun getLeftButton(welcome: Welcome): Pair<Int, String> {
                        run {
                                // mTarget is the raw payload target. Unlike getLeftButtonTarget,
                                // it is not swapped for the default here; the else branch below
                                // handles an unmatched or empty value.
                                val mTarget = welcome.buttons.leftButton.target

                                // when compares with equals and takes the first matching branch in
                                // order. Reading HOMEBTNS by fixed index needs the array to hold
                                // at least twelve entries, or the lookup throws.
                                return when (mTarget) {
                                        Constants.HOMEBTNS[0] -> {
                                                // take(15) keeps at most the first 15 characters, so
                                                // a 22-character label keeps its first 15 and an
                                                // 8-character label comes back unchanged. The
                                                // fallback text is fetched through
                                                // CreatorApplication's application context, so it
                                                // follows the app's current resource configuration.
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_tracking, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                        }

                                        // This branch and the ones for indexes 2 to 7, 9 and 10
                                        // share the same rule and differ only in icon and fallback
                                        // resource. Changing the label limit means editing each of
                                        // them, and the matching right-side branches too.
                                        Constants.HOMEBTNS[1] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_topics, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_topics, CreatorApplication.applicationContext().getString(R.string.home_topics_btn_text))
                                        }

                                        Constants.HOMEBTNS[2] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_tips, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_tips, CreatorApplication.applicationContext().getString(R.string.home_tips_btn_text))
                                        }

                                        Constants.HOMEBTNS[3] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_directories, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_directories, CreatorApplication.applicationContext().getString(R.string.home_directories_btn_text))
                                        }

                                        Constants.HOMEBTNS[4] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_summits, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_summits, CreatorApplication.applicationContext().getString(R.string.home_summits_btn_text))
                                        }

                                        Constants.HOMEBTNS[5] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_virtual_event, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_virtual_event, CreatorApplication.applicationContext().getString(R.string.home_events_btn_text))
                                        }

                                        Constants.HOMEBTNS[6] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_courses, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_courses, CreatorApplication.applicationContext().getString(R.string.home_courses_btn_text))
                                        }

                                        Constants.HOMEBTNS[7] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_actionlists, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_actionlists, CreatorApplication.applicationContext().getString(R.string.home_actionlists_btn_text))
                                        }

                                        Constants.HOMEBTNS[8] -> {
                                                // Index 8 has no string-resource fallback. The
                                                // payload label is cut to 15 characters and used as
                                                // it is, so an empty targetLabel yields an empty
                                                // label next to the new-window icon.
                                                Pair(R.drawable.ic_menu_new_window, welcome.buttons.leftButton.targetLabel.take(15))

                                        }

                                        Constants.HOMEBTNS[9] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_podcasts, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_podcasts, CreatorApplication.applicationContext().getString(R.string.home_podcasts_btn_text))
                                        }

                                        Constants.HOMEBTNS[10] -> {
                                                if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_actionclips, welcome.buttons.leftButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_actionclips, CreatorApplication.applicationContext().getString(R.string.home_actionclips_btn_text))
                                        }

                                        Constants.HOMEBTNS[11] -> {
                                                // For index 11, the icon and text depend on
                                                // UserPreferences, not only on the payload. The
                                                // enterprise branch is taken in two cases:
                                                // enterprise mode is on and the app is not switched,
                                                // or isEnterpriseSwitchedMode is set and the app is
                                                // switched. For example, enterprise mode on, app
                                                // switched and isEnterpriseSwitchedMode false takes
                                                // the tracking branch.
                                                if ((UserPreferences.isEnterpriseMode() && !UserPreferences.isAppSwitched()) || (UserPreferences.isEnterpriseSwitchedMode && UserPreferences.isAppSwitched())) {
                                                        if (!TextUtils.isEmpty(welcome.buttons.leftButton.targetLabel))
                                                                Pair(R.drawable.ic_drawer_businesses, welcome.buttons.leftButton.targetLabel.take(15))
                                                        else
                                                                Pair(R.drawable.ic_drawer_businesses, CreatorApplication.applicationContext().getString(R.string.home_enterprise_btn_text))
                                                } else {
                                                        // Outside the enterprise case the payload label is
                                                        // ignored. The label comes from the stored
                                                        // "track_name_key" preference, read twice and cut to
                                                        // 15 characters, with the tracking string resource
                                                        // used when that preference is empty.
                                                        if (UserPreferences.getPreference("track_name_key").isNotEmpty())
                                                                Pair(R.drawable.ic_drawer_tracking, UserPreferences.getPreference("track_name_key").take(15))
                                                        else
                                                                Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                                }
                                        }

                                        else -> {
                                                // Reached when the payload target matches no
                                                // HOMEBTNS entry, an empty target included. Dispatch
                                                // repeats on the app default AppType.LT_HOME_BTN,
                                                // and every branch here uses built-in text, never
                                                // the payload targetLabel.
                                                when (AppType.LT_HOME_BTN) {
                                                        Constants.HOMEBTNS[0] -> {
                                                                return Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[1] -> {
                                                                return Pair(R.drawable.ic_drawer_topics, CreatorApplication.applicationContext().getString(R.string.home_topics_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[2] -> {
                                                                return Pair(R.drawable.ic_drawer_tips, CreatorApplication.applicationContext().getString(R.string.home_tips_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[3] -> {
                                                                return Pair(R.drawable.ic_drawer_directories, CreatorApplication.applicationContext().getString(R.string.home_directories_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[4] -> {
                                                                return Pair(R.drawable.ic_drawer_summits, CreatorApplication.applicationContext().getString(R.string.home_summits_btn_text))

                                                        }

                                                        Constants.HOMEBTNS[5] -> {
                                                                return Pair(R.drawable.ic_drawer_virtual_event, CreatorApplication.applicationContext().getString(R.string.home_events_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[6] -> {
                                                                return Pair(R.drawable.ic_drawer_courses, CreatorApplication.applicationContext().getString(R.string.home_courses_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[7] -> {
                                                                return Pair(R.drawable.ic_drawer_actionlists, CreatorApplication.applicationContext().getString(R.string.home_actionlists_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[8] -> {
                                                                // The default new-window label comes from
                                                                // AppType.LT_HOME_BTN_URL_NAME cut to 12 characters,
                                                                // not 15 as in the payload branch. A 14-character
                                                                // name therefore loses its last two characters.
                                                                return Pair(R.drawable.ic_menu_new_window, AppType.LT_HOME_BTN_URL_NAME.take(12))
                                                        }

                                                        Constants.HOMEBTNS[9] -> {
                                                                return Pair(R.drawable.ic_drawer_podcasts, CreatorApplication.applicationContext().getString(R.string.home_podcasts_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[10] -> {
                                                                return Pair(R.drawable.ic_drawer_actionclips, CreatorApplication.applicationContext().getString(R.string.home_actionclips_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[11] -> {
                                                                // Uses the same preference test as the payload
                                                                // branch for index 11. Here the non-enterprise side
                                                                // uses the tracking string resource without
                                                                // consulting the stored track name.
                                                                return if ((UserPreferences.isEnterpriseMode() && !UserPreferences.isAppSwitched()) || (UserPreferences.isEnterpriseSwitchedMode && UserPreferences.isAppSwitched())) {
                                                                        Pair(R.drawable.ic_drawer_businesses, CreatorApplication.applicationContext().getString(R.string.home_enterprise_btn_text))
                                                                } else {
                                                                        Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                                                }
                                                        }

                                                        else -> {
                                                                // Final fallback, used when neither the payload
                                                                // target nor AppType.LT_HOME_BTN matches any
                                                                // HOMEBTNS entry: the tracking icon and tracking
                                                                // text.
                                                                return Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                                        }
                                                }
                                        }
                                }
                        }
                }

                /**
                 * Right-button counterpart of getLeftButton, with the same branch layout. It reads
                 * rightButton and falls back to AppType.RT_HOME_BTN. One difference: for index 8
                 * the payload label is cut to 12 characters here but to 15 on the left. The same
                 * 14-character label therefore shows in full on the left and trimmed to 12 on the
                 * right.
                 */
                fun getRightButton(welcome: Welcome): Pair<Int, String> {
                        run {
                                // Raw payload target for the right button. An empty or unknown
                                // value is resolved by the else branch through the app default.
                                val mTarget = welcome.buttons.rightButton.target

                                return when (mTarget) {
                                        Constants.HOMEBTNS[0] -> {

                                                // As on the left, a matched target yields a fixed
                                                // icon plus the payload label limited to 15
                                                // characters, or the matching string resource when
                                                // the label is empty.
                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_tracking, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                        }

                                        // Same rule as the branch above, differing only in icon
                                        // and fallback resource, as do the branches through index
                                        // 7 and those for 9 and 10.
                                        Constants.HOMEBTNS[1] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_topics, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_topics, CreatorApplication.applicationContext().getString(R.string.home_topics_btn_text))
                                        }

                                        Constants.HOMEBTNS[2] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_tips, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_tips, CreatorApplication.applicationContext().getString(R.string.home_tips_btn_text))
                                        }

                                        Constants.HOMEBTNS[3] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_directories, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_directories, CreatorApplication.applicationContext().getString(R.string.home_directories_btn_text))
                                        }

                                        Constants.HOMEBTNS[4] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_summits, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_summits, CreatorApplication.applicationContext().getString(R.string.home_summits_btn_text))
                                        }

                                        Constants.HOMEBTNS[5] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_virtual_event, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_virtual_event, CreatorApplication.applicationContext().getString(R.string.home_events_btn_text))
                                        }

                                        Constants.HOMEBTNS[6] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_courses, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_courses, CreatorApplication.applicationContext().getString(R.string.home_courses_btn_text))
                                        }

                                        Constants.HOMEBTNS[7] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_actionlists, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_actionlists, CreatorApplication.applicationContext().getString(R.string.home_actionlists_btn_text))
                                        }

                                        Constants.HOMEBTNS[8] -> {
                                                // The explicit return leaves getRightButton
                                                // directly. The label is cut to 12 characters with
                                                // no resource fallback, so an empty targetLabel
                                                // produces an empty label.
                                                return Pair(R.drawable.ic_menu_new_window, welcome.buttons.rightButton.targetLabel.take(12))
                                        }

                                        Constants.HOMEBTNS[9] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_podcasts, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_podcasts, CreatorApplication.applicationContext().getString(R.string.home_podcasts_btn_text))
                                        }

                                        Constants.HOMEBTNS[10] -> {

                                                if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                        Pair(R.drawable.ic_drawer_actionclips, welcome.buttons.rightButton.targetLabel.take(15))
                                                else
                                                        Pair(R.drawable.ic_drawer_actionclips, CreatorApplication.applicationContext().getString(R.string.home_actionclips_btn_text))
                                        }

                                        Constants.HOMEBTNS[11] -> {
                                                // Same preference test as the left side. Enterprise
                                                // mode without app switching, or enterprise-switched
                                                // mode with app switching, selects the businesses
                                                // icon and the payload label or enterprise text.
                                                if ((UserPreferences.isEnterpriseMode() && !UserPreferences.isAppSwitched()) || (UserPreferences.isEnterpriseSwitchedMode && UserPreferences.isAppSwitched())) {
                                                        if (!TextUtils.isEmpty(welcome.buttons.rightButton.targetLabel))
                                                                Pair(R.drawable.ic_drawer_businesses, welcome.buttons.rightButton.targetLabel.take(15))
                                                        else
                                                                Pair(R.drawable.ic_drawer_businesses, CreatorApplication.applicationContext().getString(R.string.home_enterprise_btn_text))
                                                } else {
                                                        // The non-enterprise case reads the same stored
                                                        // "track_name_key" preference as the left button. If
                                                        // both buttons target index 11, they show the same
                                                        // track name.
                                                        if (UserPreferences.getPreference("track_name_key").isNotEmpty())
                                                                Pair(R.drawable.ic_drawer_tracking, UserPreferences.getPreference("track_name_key").take(15))
                                                        else
                                                                Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                                }
                                        }

                                        else -> {
                                                // Reached when the payload target is unmatched.
                                                // Dispatch uses the app default AppType.RT_HOME_BTN
                                                // and only built-in labels.
                                                when (AppType.RT_HOME_BTN) {
                                                        Constants.HOMEBTNS[0] -> {
                                                                return Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[1] -> {
                                                                return Pair(R.drawable.ic_drawer_topics, CreatorApplication.applicationContext().getString(R.string.home_topics_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[2] -> {
                                                                return Pair(R.drawable.ic_drawer_tips, CreatorApplication.applicationContext().getString(R.string.home_tips_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[3] -> {
                                                                return Pair(R.drawable.ic_drawer_directories, CreatorApplication.applicationContext().getString(R.string.home_directories_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[4] -> {
                                                                return Pair(R.drawable.ic_drawer_summits, CreatorApplication.applicationContext().getString(R.string.home_summits_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[5] -> {
                                                                return Pair(R.drawable.ic_drawer_virtual_event, CreatorApplication.applicationContext().getString(R.string.home_events_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[6] -> {
                                                                return Pair(R.drawable.ic_drawer_courses, CreatorApplication.applicationContext().getString(R.string.home_courses_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[7] -> {
                                                                return Pair(R.drawable.ic_drawer_actionlists, CreatorApplication.applicationContext().getString(R.string.home_actionlists_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[8] -> {
                                                                // The default right new-window label is
                                                                // AppType.RT_HOME_BTN_URL_NAME cut to 12 characters,
                                                                // the same limit as the left default branch.
                                                                return Pair(R.drawable.ic_menu_new_window, AppType.RT_HOME_BTN_URL_NAME.take(12))
                                                        }

                                                        Constants.HOMEBTNS[9] -> {
                                                                return Pair(R.drawable.ic_drawer_podcasts, CreatorApplication.applicationContext().getString(R.string.home_podcasts_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[10] -> {
                                                                return Pair(R.drawable.ic_drawer_actionclips, CreatorApplication.applicationContext().getString(R.string.home_actionclips_btn_text))
                                                        }

                                                        Constants.HOMEBTNS[11] -> {
                                                                // Enterprise check that uses neither the payload
                                                                // label nor the stored track name; outside the
                                                                // enterprise case the tracking resource is used.
                                                                return if ((UserPreferences.isEnterpriseMode() && !UserPreferences.isAppSwitched()) || (UserPreferences.isEnterpriseSwitchedMode && UserPreferences.isAppSwitched())) {
                                                                        Pair(R.drawable.ic_drawer_businesses, CreatorApplication.applicationContext().getString(R.string.home_enterprise_btn_text))
                                                                } else {
                                                                        Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                                                }
                                                        }

                                                        else -> {
                                                                // Final fallback when RT_HOME_BTN matches no
                                                                // HOMEBTNS entry: the tracking icon and tracking
                                                                // text.
                                                                return Pair(R.drawable.ic_drawer_tracking, CreatorApplication.applicationContext().getString(R.string.home_tracking_btn_text))
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
}
