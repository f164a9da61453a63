/*
 * Wraps one private SharedPreferences file in a singleton that keeps login tokens, push
 * registration data, favorites, launched sub-apps, theme colors and menu settings. init must run
 * first, because every member reads the lateinit preferences field; init also restores a switched
 * app id into AppType.APPSERVER. Favorites and launched apps are stored as Gson JSON lists under
 * single keys, so each add or remove reads the whole list, edits it and writes it back. The
 * current app id lives both in the current_app_uuid key and in AppType.APPSERVER.appId, and
 * switchApp, switchToParentApp and init keep the two in step. The reset methods each remove a
 * group of keys, and serverChange runs most of them together.
 */
package co.alvivik.liveyourlist.utilities

import android.content.Context
import android.content.SharedPreferences

import co.alvivik.liveyourlist.CreatorApplication
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.api.ApiRoutes
import co.alvivik.liveyourlist.data.App
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.data.LaunchedApp

import com.google.common.reflect.TypeToken
import com.google.gson.Gson

import unnamed.UtilMethods

object UserPreferences {
    // user, menu and customization values for main app
    private lateinit var preferences: SharedPreferences
    /**
     * Every key used by this object lives in this one file, opened in MODE_PRIVATE.
     */
    private const val PREFS_NAME = "ExpertAppPREFS"
    /**
     * Must be called before any other member, since reading the lateinit preferences field earlier
     * throws UninitializedPropertyAccessException.
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A launched app that was switched to stays the current one in a new process.
        if (isAppSwitched()) AppType.APPSERVER.appId = getCurrentUUID()
    }

    fun saveAccessToken(accessToken: String) {
        preferences.edit().putString("access_token", accessToken).apply()
    }
    fun saveRefreshToken(refreshToken: String) {
        preferences.edit().putString("refresh_token", refreshToken).apply()
    }
    /**
     * Login status depends only on whether the authkey key exists, not on the stored tokens;
     * logout removes that key.
     */
    fun loginStatus(): Boolean = preferences.contains("authkey")
    /**
     * A missing token reads as an empty string rather than null, so callers test for emptiness.
     */
    fun fetchAccessToken(): String = preferences.getString("access_token", "") ?: ""
    fun fetchRefreshToken(): String = preferences.getString("refresh_token", "") ?: ""
    // Generic preference setter/getter
    fun getPreference(key: String): String = preferences.getString(key, "") ?: ""
    /**
     * Absent keys read as false, so isPushOn and the enterprise flags default to off.
     */
    fun getBooleanPreference(key: String): Boolean = preferences.getBoolean(key, false)
    fun setPreference(key: String, value: String) = preferences.edit().putString(key, value).apply()
    fun setPreference(key: String, value: Boolean) =
        preferences.edit().putBoolean(key, value).apply()

    // Favorites are stored as a JSON list
    fun getFavorites(): List<FavoriteContent> {
        val savedFavorites = preferences.getString("favorite_content_key", "") ?: ""
        // An empty or absent value gives a fresh mutable list, which addFavorite and
        // removeFavorite rely on when they cast the result.
        return if (savedFavorites.isEmpty()) {
            mutableListOf()
        } else {
            val type = object : TypeToken<List<FavoriteContent>>() {}.type
            // Gson builds an ArrayList for a List type, so this branch can also be cast to
            // MutableList by the callers.
            Gson().fromJson(savedFavorites, type)
        }
    }

    fun getFavorites(appUUID: String): List<FavoriteContent> {
        val savedFavorites = preferences.getString("favorite_content_key", "") ?: ""
        return if (savedFavorites.isEmpty()) {
            mutableListOf()
        } else {
            val type = object : TypeToken<List<FavoriteContent>>() {}.type
            // Keeps favorites tagged with appUUID, plus untagged ones only while no app is
            // switched; e.g. before any switch, favorites tagged "" and appUUID both pass, but
            // after switchApp the "" ones are hidden.
            Gson().fromJson<List<FavoriteContent>>(savedFavorites, type).filter { appUUID == it.appUUID || (!isAppSwitched() && it.appUUID.isEmpty()) }
        }
    }

    /**
     * Overwrites the whole stored list, so callers always pass the full edited list.
     */
    private fun saveFavorites(favorites: List<FavoriteContent>) {
        val favoritesJson = Gson().toJson(favorites)
        preferences.edit().putString("favorite_content_key", favoritesJson).apply()
    }

    // Add a favorite
    fun addFavorite(favorite: FavoriteContent) {
        // Reads all favorites, not the per-app filtered view, so other apps' entries survive the
        // rewrite. Duplicates are not checked; adding the same id twice stores two entries.
        val currentFavorites = getFavorites() as MutableList<FavoriteContent>
        currentFavorites.add(favorite)
        saveFavorites(currentFavorites)
    }

    // Remove a favorite
    fun removeFavorite(id: String) {
        val currentFavorites = getFavorites() as MutableList<FavoriteContent>
        // Removes every entry with this id across all apps; an unknown id leaves the list as is,
        // but it is still written back.
        currentFavorites.removeAll { id == it.id }
        saveFavorites(currentFavorites)
    }

    // Check if a favorite exists
    fun isFavorite(id: String): Boolean {
        // Checks all stored favorites regardless of their appUUID.
        return getFavorites().any { id == it.id }
    }

    fun isPushOn(): Boolean = getBooleanPreference("push_on_key")

    fun setFCMToken(value: String, dateString: String, id: String = "") {
        // Each value gets its own editor and apply, so the three keys are committed as separate
        // edits; id defaults to an empty string.
        preferences.edit().putString("fcm_token_key", value).apply()
        preferences.edit().putString("fcm_token_refresh_key", dateString).apply()
        preferences.edit().putString("fcm_uuid_key", id).apply()
    }

    /**
     * Returns the token, its refresh date string and the uuid in that order, with empty strings
     * for unset values.
     */
    fun getFCMToken(): Triple<String, String, String> {
        val fcmToken = preferences.getString("fcm_token_key", "") ?: ""
        val fcmTokenRefreshKey = preferences.getString("fcm_token_refresh_key", "") ?: ""
        val fcmUUID = preferences.getString("fcm_uuid_key", "") ?: ""
        return Triple(fcmToken, fcmTokenRefreshKey, fcmUUID)
    }

    fun setFCMTokenError(isError: Boolean) {
        preferences.edit().putBoolean("fcm_token_error_key", isError).apply()
    }

    fun getFCMTokenError(): Boolean {
        return preferences.getBoolean("fcm_token_error_key", false)
    }

    fun setFCMAssociateError(isError: Boolean) {
        preferences.edit().putBoolean("fcm_associate_error_key", isError).apply()
    }

    fun getFCMAssociateError(): Boolean {
        return preferences.getBoolean("fcm_associate_error_key", false)
    }

    fun setFCMDissociateError(isError: Boolean) {
        preferences.edit().putBoolean("fcm_dissociate_error_key", isError).apply()
    }

    fun getFCMDissociateError(): Boolean {
        return preferences.getBoolean("fcm_dissociate_error_key", false)
    }

    /**
     * Stores the install id with its refresh date; getFCMInstallID reads them back as a pair in
     * the same order.
     */
    fun setFCMInstallID(value: String, dateString: String) {
        preferences.edit().putString("fcm_install_id_key", value).apply()
        preferences.edit().putString("fcm_install_id_refresh_key", dateString).apply()

    }

    fun getFCMInstallID(): Pair<String, String> {
        val fcmToken = preferences.getString("fcm_install_id_key", "") ?: ""
        val installFCMTokenRefreshKey = preferences.getString("fcm_install_id_refresh_key", "") ?: ""
        return Pair(fcmToken, installFCMTokenRefreshKey)
    }

    /**
     * Both the stored activation flag and AppType.isEnterprise must be true.
     */
    fun isEnterpriseMode(): Boolean =
        getBooleanPreference("enterprise_activation_key") && AppType.isEnterprise

    val isEnterpriseSwitchedMode: Boolean get() =
        getBooleanPreference("enterprise_switched_activation_key")

    /**
     * A switch is detected only by the presence of current_app_uuid, not by its value.
     */
    fun isAppSwitched(): Boolean = preferences.contains("current_app_uuid")
    fun switchToParentApp(){
        // Removing the key first makes isAppSwitched false; appId is then set to the parent id for
        // the current server, where production gets its own id and every other server the staging
        // one.
        preferences.edit().remove("current_app_uuid").apply()
        // staging and stack servers share the staging app id
        AppType.APPSERVER.appId = if (AppType.APPSERVER == ApiRoutes.Server.PROD) {
            "YOUR_PROD_APP_ID"
        } else {
            "YOUR_STAGING_APP_ID"
        }
    }
    /**
     * Storing the id lets init restore it in a later process, while appId is set at once for the
     * running one.
     */
    fun switchApp(UUID: String){
        setPreference("current_app_uuid", UUID)
        AppType.APPSERVER.appId = UUID
    }
    /**
     * Uses the same server-dependent choice as switchToParentApp and getCurrentUUID.
     */
    val parentUUID: String get() = if (AppType.APPSERVER == ApiRoutes.Server.PROD) {
        "YOUR_PROD_APP_ID"
    } else {
        "YOUR_STAGING_APP_ID"
    }
    /**
     * With the key absent, the parent id for the current server is returned; the server-dependent branch
     * runs only if getString returns null.
     */
    fun getCurrentUUID(): String = preferences.getString("current_app_uuid", null) ?: if (AppType.APPSERVER == ApiRoutes.Server.PROD) { "YOUR_PROD_APP_ID" } else { "YOUR_STAGING_APP_ID" }
    /**
     * Reads the raw list without sorting, since only membership by app.id matters; empty storage
     * yields false.
     */
    fun isLaunchedApp(uuid: String): Boolean {
        val savedApps = preferences.getString("uuid_list", "") ?: ""
        return if (savedApps.isEmpty()) {
            false
        } else {
            val type = object : TypeToken<List<LaunchedApp>>() {}.type
            Gson().fromJson<List<LaunchedApp>>(savedApps, type).any { it.app.id == uuid }
        }
    }

    fun addLaunchedApp(appName: String, appUUID: String){
        val currentApps = getLaunchedApps()
        // Skips the add if any stored app already has this id, so each id appears at most once; a
        // new entry gets an empty first field, false, and the given id and name.
        if (!currentApps.any { it.app.id == appUUID }){
            currentApps.add(LaunchedApp("", false, App(appUUID, appName)))
            saveLaunchedApps(currentApps)
        }
    }

    fun removeLaunchedApp(appUUID: String) {
        // Rewrites the list without any app of this id; because getLaunchedApps sorts, the stored
        // list comes back ordered by name.
        val currentApps = getLaunchedApps().filterNot { it.app.id == appUUID }
        saveLaunchedApps(currentApps)
    }

    fun saveLaunchedApps(apps: List<LaunchedApp>) {
        preferences.edit().putString("uuid_list", Gson().toJson(apps)).apply()
    }

    /**
     * Looks up the entry matching the current id, which is the parent id when nothing is switched;
     * when no entry matches, a default LaunchedApp() is returned rather than null.
     */
    fun getLaunchedApp(): LaunchedApp {
        val savedAppUUID = getCurrentUUID()
        return getLaunchedApps().firstOrNull { it.app.id == savedAppUUID } ?: LaunchedApp()
    }

    fun getLaunchedApps(): MutableList<LaunchedApp> {
        val savedApps = preferences.getString("uuid_list", "") ?: ""
        return if (savedApps.isEmpty()) {
            mutableListOf()
        } else {
            val type = object : TypeToken<List<LaunchedApp>>() {}.type
            // sortBy sorts this list in place by app name, so stored names "b", "a" come back as
            // "a", "b"; a single entry is returned untouched.
            val apps = Gson().fromJson<List<LaunchedApp>>(savedApps, type) as MutableList<LaunchedApp>
            if (apps.size > 1) {
                apps.sortBy { it.app.name }
            }
            apps
        }
    }

    // Expands short hex colors (#abc) to the full form (#aabbcc)
    fun setAppColors(lightColor: String, mediumColor: String, darkColor: String) {
        // Any value not exactly 7 characters goes through the regex, so "#abc" becomes "#aabbcc";
        // a value with no match, such as an empty string, stays unchanged.
        val light = if (lightColor.length != 7) {
            lightColor.replace(
                Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"),
                "#$1$1$2$2$3$3"
            )
        } else lightColor
        val medium = if (mediumColor.length != 7) {
            mediumColor.replace(
                Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"),
                "#$1$1$2$2$3$3"
            )
        } else mediumColor
        val dark = if (darkColor.length != 7) {
            darkColor.replace(
                Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"),
                "#$1$1$2$2$3$3"
            )
        } else darkColor
        // The three colors are written in separate edits; getAppColors and resetAppColors use the
        // same key names.
        preferences.edit().putString("app_light_color_key", light).apply()
        preferences.edit().putString("app_medium_color_key", medium).apply()
        preferences.edit().putString("app_darkj_color_key", dark).apply()
    }

    fun getAppColors(): Triple<String,String,String> {
        // Each resource color is masked to its low 24 bits and printed as six uppercase hex
        // digits, e.g. 0xFF336699 gives "#336699"; these are used only when a key is absent.
        val backupColors = "#%06X".format(0xFFFFFF and CreatorApplication.applicationContext().getColor(R.color.light))
        val backupMedium = "#%06X".format(0xFFFFFF and CreatorApplication.applicationContext().getColor(R.color.medium))
        val backupDark = "#%06X".format(0xFFFFFF and CreatorApplication.applicationContext().getColor(R.color.dark))
        val light = preferences.getString("app_light_color_key", backupColors) ?: ""
        val medium = preferences.getString("app_medium_color_key", backupMedium) ?: ""
        val dark = preferences.getString("app_darkj_color_key", backupDark) ?: ""
        return Triple(light,medium,dark)
    }

    /**
     * Removes the auth key, both tokens and the stored name, credential and profile image keys,
     * one edit each; favorites, colors and push settings stay.
     */
    fun logout() {
        preferences.edit().remove("authkey").apply()
        preferences.edit().remove("access_token").apply()
        preferences.edit().remove("refresh_token").apply()
        preferences.edit().remove("namefield_key").apply()
        preferences.edit().remove("username_key").apply()
        preferences.edit().remove("password_key").apply()
        preferences.edit().remove("profile_image_key").apply()
    }

    /**
     * Wipes every key in the file, including push state and the switched app id;
     * AppType.APPSERVER.appId is not changed here.
     */
    fun resetAll(){
        preferences.edit().clear().apply()
    }

    /**
     * Clears server-specific data; resetAppSwitching picks the parent id from AppType.APPSERVER as
     * it is at call time, so the server choice made before this call decides which parent id is
     * set.
     */
    fun serverChange(){
        resetFavorites()
        resetAboutApp()
        resetMenu()
        resetMemberScreen()
        resetGlobalFields()
        resetAppSwitching()
        resetAppColors()
        resetCreators()
    }
    /**
     * Used by serverChange and upgradeReset, which clear favorites of every app at once.
     */
    private fun resetFavorites(){
        preferences.edit().remove("favorite_content_key").apply()
    }
    fun resetAboutApp(){
        preferences.edit().remove("about_title_key").apply()
        preferences.edit().remove("about_descr_key").apply()
        preferences.edit().remove("about_video_key").apply()
        preferences.edit().remove("about_image_key").apply()
        preferences.edit().remove("about_callactiontext_key").apply()
        preferences.edit().remove("about_callactionurl_key").apply()
        preferences.edit().remove("about_version_key").apply()
        preferences.edit().remove("about_privacy_policy_key").apply()
    }
    fun resetMenu(){
        preferences.edit().remove("directory_activation_key").apply()
        preferences.edit().remove("directory_name_key").apply()
        preferences.edit().remove("offer_activation_key").apply()
        preferences.edit().remove("offer_name_key").apply()
        preferences.edit().remove("gallery_activation_key").apply()
        preferences.edit().remove("gallery_name_key").apply()
        preferences.edit().remove("tip_activation_key").apply()
        preferences.edit().remove("tip_name_key").apply()
        preferences.edit().remove("clip_activation_key").apply()
        preferences.edit().remove("clip_name_key").apply()
        preferences.edit().remove("course_activation_key").apply()
        preferences.edit().remove("course_name_key").apply()
        preferences.edit().remove("actionlist_activation_key").apply()
        preferences.edit().remove("actionlist_name_key").apply()
        preferences.edit().remove("event_activation_key").apply()
        preferences.edit().remove("event_name_key").apply()
        preferences.edit().remove("summit_activation_key").apply()
        preferences.edit().remove("summit_name_key").apply()
        preferences.edit().remove("virtual_event_activation_key").apply()
        preferences.edit().remove("virtual_event_name_key").apply()
        preferences.edit().remove("topic_activation_key").apply()
        preferences.edit().remove("topic_name_key").apply()
        preferences.edit().remove("podcast_activation_key").apply()
        preferences.edit().remove("podcast_name_key").apply()
        preferences.edit().remove("messages_activation_key").apply()
        preferences.edit().remove("messages_name_key").apply()
        preferences.edit().remove("enterprise_name_key").apply()
        preferences.edit().remove("enterprise_activation_key").apply()
        preferences.edit().remove("enterprise_switched_name_key").apply()
        preferences.edit().remove("enterprise_switched_activation_key").apply()
        preferences.edit().remove("journal_entry_name_key").apply()
        preferences.edit().remove("track_name_key").apply()


        // The review mode flag is cleared together with the menu keys.
        preferences.edit().remove("review_mode_key").apply()
    }
    fun resetMemberScreen(){
        preferences.edit().remove("account_descr_key").apply()
        preferences.edit().remove("account_callactiontext_key").apply()
        preferences.edit().remove("account_callactionurl_key").apply()
        preferences.edit().remove("member_descr_key").apply()
        preferences.edit().remove("member_callactiontext_key").apply()
        preferences.edit().remove("member_callactionurl_key").apply()
    }
    fun resetGlobalFields(){
        preferences.edit().remove("document_viewer_url_key").apply()
    }
    fun resetAppColors(){
        preferences.edit().remove("app_light_color_key").apply()
        preferences.edit().remove("app_medium_color_key").apply()
        preferences.edit().remove("app_darkj_color_key").apply()
    }
    fun resetAppSwitching(){
        // switchToParentApp runs first so appId returns to the parent id; removing uuid_list then
        // drops every launched app.
        switchToParentApp()
        preferences.edit().remove("switch_app").apply()
        preferences.edit().remove("current_app_uuid").apply()
        preferences.edit().remove("uuid_list").apply()
    }
    fun resetCreators(){
        preferences.edit().remove("creator_name_key").apply()
        preferences.edit().remove("creator_email_key").apply()
    }
    fun upgradeReset(){
        // Writes an empty set under member_tags_key in one edit, then removes the key in the next.
        preferences.edit().putStringSet("member_tags_key", mutableSetOf()).apply()
        preferences.edit().remove("member_tags_key").apply()
        preferences.edit().remove("firstname_key").apply()
        preferences.edit().remove("lastname_key").apply()
        preferences.edit().remove("affiliate_id_key").apply()
        preferences.edit().remove("course_lesson").apply()
        preferences.edit().remove("app_course_names_key").apply()
        preferences.edit().remove("FirstName").apply()
        preferences.edit().remove("LastName").apply()
        preferences.edit().remove("MemberTypes").apply()
        preferences.edit().remove("contest_activation_key").apply()
        preferences.edit().remove("contest_name_key").apply()
        preferences.edit().remove("notification_prompt_key").apply()
        // "9.6.1" is the app version name
        if("9.6.1".contains("9.5")){
            // Only an enterprise build running a switched app calls associateFCM(false) and logs
            // out, before favorites and app switching are reset.
            if (AppType.isEnterprise && isAppSwitched()) {
                UtilMethods.associateFCM(false)
                logout()
            }
            resetFavorites()
            resetAppSwitching()
        }
    }
}
