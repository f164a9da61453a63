/*
 * Gathers app-wide helpers in one object: debug logging and StrictMode switches, video thumbnail
 * and document-type checks for URLs, a shared loading dialog, toasts, a connectivity check, and
 * the server calls that copy app setup and push-token state into UserPreferences. The loading
 * dialog lives in two object fields, so showLoading must run before hideLoading, and each new
 * showLoading replaces the dialog that the next hide will close. launchApp ties several pieces
 * together: it dissociates the push token and logs out, switches the stored app, starts
 * fetchAppSetup, then shows a prompt whose button runs the loading dialog for two seconds before
 * restarting MainActivity. The three network methods share one pattern: build a Retrofit call on
 * the IO dispatcher, await it on the main dispatcher, and record success or failure only in
 * UserPreferences, never returning a result to the caller.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat

import co.alvivik.liveyourlist.CreatorApplication
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.api.APIService
import co.alvivik.liveyourlist.data.EnterpriseApp
import co.alvivik.liveyourlist.data.PostMobileConfig
import co.alvivik.liveyourlist.data.PostMobileConfigData
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.Constants
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder

import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.await

/**
 * Holds no per-call state apart from the two loading dialog fields, so its methods can be called
 * from anywhere that has the Context they need.
 */
object UtilMethods {
    /**
     * Tag used by printStackTrace, hideLoading and the network methods' logging; printLogInfo
     * itself logs under whatever tag its caller passes.
     */
    private const val TAG = "UtilMethods"
    /**
     * Set only by showLoading, which builds a fresh builder on every call.
     */
    private lateinit var progressDialogBuilder: AlertDialog.Builder
    /**
     * The dialog that hideLoading dismisses; it is lateinit, so reading it before the first
     * showLoading throws, and hideLoading catches that.
     */
    private lateinit var progressDialog: AlertDialog

    /**
     * Does nothing when Constants.BUILD_MODE equals 1; otherwise it sets the policies on the
     * calling thread now and on the main thread next. Thread policies apply per thread, so the
     * posted call is what reaches the main thread when this runs elsewhere, while the VM policy
     * covers the whole process and is simply set twice.
     */
    fun setStrictMode(enable: Boolean) {
        if (Constants.BUILD_MODE == 1) {
            return
        }
        doSetStrictMode(enable)
        // apply again on the main thread, ahead of pending messages
        Handler(Looper.getMainLooper()).postAtFrontOfQueue { doSetStrictMode(enable) }
    }

    /**
     * With enable true, every check StrictMode offers for threads and the VM is turned on, and
     * violations are only logged. With enable false, the thread policy permits everything and the
     * VM policy keeps logging as its penalty but enables no detections, so nothing is reported.
     */
    private fun doSetStrictMode(enable: Boolean) {
        if (enable) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build()
            )
        } else {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .penaltyLog()
                    .build()
            )
        }
    }

    /**
     * Writes at info level only when Constants.BUILD_MODE equals 0. A single argument is logged
     * through toString, with null shown as the word null; any other count, zero included, is
     * joined with no separator, so printLogInfo(t, "Count: ", 3) logs Count: 3, and no arguments
     * log an empty message.
     */
    fun printLogInfo(tag: String?, vararg txt: Any?) {
        if (Constants.BUILD_MODE == 0) {
            val len = txt.size
            if (len == 1) Log.i(tag, txt[0]?.toString() ?: "null")
            else {
                // The capacity is only a size hint of 50 characters per argument; longer values
                // still append in full.
                val sb = StringBuilder(len * 50)
                for (tx in txt) sb.append(tx ?: "null")
                Log.i(tag, sb.toString())
            }
        }
    }

    /**
     * Logs at error level under this object's TAG, not a caller's tag; a null throwable gives a
     * fixed message instead of a stack trace.
     */
    fun printStackTrace(e: Throwable?) {
        if (e == null) Log.e(TAG, "Null exception. Hmm...")
        else Log.e(TAG, Log.getStackTraceString(e))
    }

    /**
     * Chooses a thumbnail by substring checks in order, so the first match wins: a URL containing
     * youtu gets a still-image URL built from getYoutubeId, one containing vimeo uses getVimeoId,
     * the third branch uses getVideoId unless the URL contains .mp4, and any other non-empty URL
     * is loaded as the image itself. An empty URL gives an empty thumbnail, which switches the
     * placeholder to the no-video drawable.
     */
    fun displayVideoImage(urlString: String, imageView: ImageView) {
        val thumbnailUrl = when {
            // When getYoutubeId finds no match it returns an empty string, and that empty id is
            // placed into the built URL as is.
            urlString.contains("youtu") -> {
                "https://img.youtube.com/vi/${getYoutubeId(urlString)}/0.jpg"
            }
            urlString.contains("vimeo") -> {
                "https://res.cloudinary.com/demo/image/vimeo/${getVimeoId(urlString)}.jpg"
            }
            urlString.contains("adilo") && !urlString.contains(".mp4") -> {
                "https://stream.adilo.com/adilo-encoding/UdE4xRTwtqxE1Vli/${getVideoId(urlString)}/thumb/1080_1.jpg"
            }
            // Reached only when none of the substrings above matched, since an empty string
            // contains none of them.
            urlString.isEmpty() -> ""
            else -> urlString
        }
        // Clips drawing to the view's outline, so a rounded background shape also trims the loaded
        // image.
        imageView.setClipToOutline(true)

        imageView.loadImageFromUrl(thumbnailUrl, if (thumbnailUrl.isNotEmpty()) R.drawable.default_videoplayer else R.drawable.default_novideo)
    }

    /**
     * Returns true only when the resolved extension is one of the nine listed formats. A content
     * URI is resolved through the app's ContentResolver MIME type and mapped back to an extension;
     * anything else has its path wrapped as a file URI and the extension read from that text, so a
     * path of /docs/report.pdf yields pdf and true.
     */
    fun isBrowsableDocument(url: String): Boolean {
        // Matching is exact, so an extension must arrive in this lowercase form to count.
        val list = listOf("pdf", "doc", "docx", "txt", "rtf", "xls", "xlsx", "ppt", "pptx")
        val uri = Uri.parse(url)
        return list.contains(
            when {
                // A resolver type with no known extension makes the lookup give null, and contains
                // then returns false.
                uri.scheme == "content" -> {
                    val mime = MimeTypeMap.getSingleton()
                    mime.getExtensionFromMimeType(CreatorApplication.applicationContext().contentResolver.getType(uri))
                }
                else -> {
                    // Only the path is kept, so a query or fragment in the original URL never
                    // reaches the extension lookup; a null path becomes an empty file name, which
                    // finds no listed extension and gives false.
                    val mimeType: String = Uri.fromFile(File(uri.path.orEmpty())).toString()
                    MimeTypeMap.getFileExtensionFromUrl(mimeType)
                }
            }
        )
    }

    /**
     * Returns the 11-character id captured by group 1, or an empty string when nothing matches.
     * The id must follow youtu.be/ directly, or follow a non-word character somewhere after
     * youtube.com, so a watch link ending in ?v=abcdefghijk gives abcdefghijk. The lookaheads
     * reject ids followed by more id characters or sitting inside an HTML anchor's attribute or
     * link text, and the host is matched in any letter case.
     */
    fun getYoutubeId(url: String): String {
        var videoId = ""
        val regex =
            "https?://(?:[\\dA-Z-]+\\.)?(?:youtu\\.be/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|</a>))[?=&+%\\w]*"
        val compiledPattern: Pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        val matcher: Matcher = compiledPattern.matcher(url)
        // find searches anywhere in the input, so a link embedded in longer text still yields its
        // id.
        if (matcher.find()) {
            videoId = matcher.group(1).orEmpty()
        }
        return videoId
    }

    /**
     * Returns the 6 to 11 digit id captured by group 5, found after any run of letter-only path
     * segments such as video/, or an empty string when nothing matches;
     * player.vimeo.com/video/76979871 gives 76979871. Scheme, www and player prefixes are
     * optional, and fewer than six digits give no match.
     */
    fun getVimeoId(url: String): String {
        var videoId = ""
        val regex = "(https?://)?(www.)?(player.)?vimeo.com/([a-z]*/)*(\\d{6,11})[?]?.*"
        val compiledPattern: Pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        val matcher: Matcher = compiledPattern.matcher(url)
        if (matcher.find()) {
            videoId = matcher.group(5).orEmpty()
        }

        return videoId
    }

    /**
     * Takes the last path segment as the id, so a path ending in /v/abc123 yields abc123, and a
     * URL with no path yields an empty string.
     */
    private fun getVideoId(source: String): String {
        val longUrl = Uri.parse(source)
        return longUrl.lastPathSegment.orEmpty()
    }

    /**
     * Joins the question and the trailing text and applies the font span only over the question's
     * characters. For a question of Why? and text Because, the span covers indexes 0 to 4 and
     * Because keeps the view's own font. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at
     * either edge of the span from taking that font.
     */
    fun customizeJournalQuestion(context: Context, question: String, putText: String): SpannableStringBuilder {
        val spanText = SpannableStringBuilder("$question$putText")
        val face = Typeface.create(ResourcesCompat.getFont(context, R.font.plexsans_bold), Typeface.NORMAL)
        val typefaceSpan = TypefaceSpan(face)
        spanText.setSpan(typefaceSpan, 0, question.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanText
    }

    /**
     * Builds and shows a new non-cancelable dialog with the loading layout, so back presses and
     * outside taps do not close it and hideLoading is the way to dismiss it. Each call overwrites
     * the stored dialog, so every showLoading should be paired with one hideLoading before the
     * next.
     */
    fun showLoading(context: Context) {
        progressDialogBuilder = AlertDialog.Builder(context)
        progressDialogBuilder.setCancelable(false)
        progressDialogBuilder.apply {
            setView(R.layout.dialog_layout_loading)
        }
        progressDialog = progressDialogBuilder.create()
        progressDialog.show()
    }

    /**
     * Any exception, including reading progressDialog before the first showLoading, is caught and
     * only written to the error log.
     */
    fun hideLoading() {
        try {
            progressDialog.dismiss()
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns true only when there is an active network whose capabilities list a cellular or
     * Wi-Fi transport; any other transport, no active network or missing capabilities give false.
     * It checks the transport only, not whether the network actually reaches the internet.
     */
    fun isConnectedToInternet(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        return if (activeNetwork != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
        } else false
    }

    /**
     * Switches the device to another enterprise app. Order matters here: dissociation is requested
     * and the user logged out before the switch, the prompt flag is read before the app is
     * recorded as launched, and the setup fetch starts before any dialog appears.
     */
    fun launchApp(baseActivity: BaseActivity, enterpriseApp: EnterpriseApp) {

        printLogInfo(TAG, "*** Launching of Enterprise App DB ***")

        // Only when a user is logged in is the push token dissociated and the session ended before
        // switching.
        if (UserPreferences.loginStatus()) {
            associateFCM(false)
            UserPreferences.logout()
        }

        UserPreferences.setPreference("switch_app", true)
        UserPreferences.switchApp(enterpriseApp.id)

        // Log Launched App
        val bundle = ParametersBuilder().apply {
            param(FirebaseAnalytics.Param.ITEM_ID, enterpriseApp.id)
            param(FirebaseAnalytics.Param.VALUE, "Launched App: ${enterpriseApp.name}")
        }
        // The event carries the app id as ITEM_ID and a readable label as VALUE, and is sent under
        // the UNLOCK_ACHIEVEMENT event name.
        baseActivity.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, bundle.bundle)

        // The push prompt is requested only if notifications are enabled and this app id has not
        // been launched before; it must be read before addLaunchedApp below, which would otherwise
        // make every launch look like a repeat.
        val isEPPromptActive = NotificationManagerCompat.from(baseActivity).areNotificationsEnabled() && !UserPreferences.isLaunchedApp(enterpriseApp.id)

        // CLEAR_TOP with NEW_TASK brings MainActivity to the top of its task and clears activities
        // above it, and the extra hands the prompt decision to it.
        val mainActivity = MainActivity.newIntent(baseActivity)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("intent_enterprise_push_prompt", isEPPromptActive)

        UserPreferences.addLaunchedApp(enterpriseApp.name, enterpriseApp.id)

        // Runs in the background and writes its results to UserPreferences; the two second wait
        // below gives it some time before MainActivity starts but does not wait for it to finish.
        fetchAppSetup()

        // A resource id of 0 would mean no string, so the helper receives null instead of a
        // getString call.
        val title = if (R.string.enterprise_launched_prompt_title != 0) baseActivity.getString(R.string.enterprise_launched_prompt_title) else null
        val msg = if (R.string.enterprise_launched_prompt_message != 0) baseActivity.getString(R.string.enterprise_launched_prompt_message) else null
        val alertDialogHelper = AlertDialogHelper(baseActivity, title, msg)
        alertDialogHelper.positiveButton(R.string.enterprise_launched_prompt_continue_btn) {

            // Showing and hiding run in two separate coroutines; the show is posted straight to
            // the main thread while the other first waits two seconds, which is what puts the hide
            // after the show.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main){
                    showLoading(baseActivity)
                }
            }

            CoroutineScope(Dispatchers.IO).launch {
                delay(TimeUnit.SECONDS.toMillis(2))

                withContext(Dispatchers.Main){
                    hideLoading()
                    baseActivity.startActivity(mainActivity)
                }
            }
        }
        alertDialogHelper.create().show()
    }

    /**
     * Downloads the app setup and mirrors it into UserPreferences. The call is built on the IO
     * dispatcher and awaited inside the main dispatcher, so every preference write happens on the
     * main thread while await suspends rather than blocking it. Any exception from the request or
     * from the reads below stops the remaining writes, keeps those already made, and is only
     * logged.
     */
    fun fetchAppSetup() {
        printLogInfo(TAG, "Fetching App Setup Data…")

        // Each call makes a fresh scope with its own Job, so the request is tied to no screen's
        // lifecycle and keeps running after the caller is gone.
        CoroutineScope(Dispatchers.IO + Job()).launch {

            //Prepare Call
            val apiService = APIService.createCorService()
            val call = apiService.fetchAppSetup(
                AppType.APPSERVER.appId,
                LinkedHashMap()
            )

            //Execute Call
            withContext(Dispatchers.Main) {
                try {
                    val response = call.await()
                    val appSetup = response.setupApp

                    // Each feature block below follows one rule: store its on flag, then store the
                    // trimmed label when on or an empty label when off, so a disabled feature
                    // never keeps a stale label.
                    if (appSetup.setup != null) {
                        val setup = appSetup.setup!!

                        val reviewMode = setup.isReview
                        printLogInfo(TAG, "Is Review Mode: ${reviewMode}")
                        UserPreferences.setPreference("review_mode_key", reviewMode)

                        val isDirectories = setup.hasDirectories
                        printLogInfo(TAG, "Directories: ${isDirectories}")
                        UserPreferences.setPreference("directory_activation_key", isDirectories)
                        if (isDirectories) UserPreferences.setPreference(
                            "directory_name_key",
                            setup.directoriesLabel.trim()
                        )
                        else UserPreferences.setPreference("directory_name_key", "")

                        val isOffers = setup.hasOffers
                        printLogInfo(TAG, "Offers: ${isOffers}")
                        UserPreferences.setPreference("offer_activation_key", isOffers)
                        if (isOffers) UserPreferences.setPreference(
                            "offer_name_key",
                            setup.offersLabel.trim()
                        )
                        else UserPreferences.setPreference("offer_name_key", "")

                        val isGalleries = setup.hasGalleries
                        printLogInfo(TAG, "Galleries: ${isGalleries}")
                        UserPreferences.setPreference("gallery_activation_key", isGalleries)
                        if (isGalleries) UserPreferences.setPreference(
                            "gallery_name_key",
                            setup.galleriesLabel.trim()
                        )
                        else UserPreferences.setPreference("gallery_name_key", "")

                        val isTips = setup.hasTips
                        printLogInfo(TAG, "Tips: ${isTips}")
                        UserPreferences.setPreference("tip_activation_key", isTips)
                        if (isTips) UserPreferences.setPreference(
                            "tip_name_key",
                            setup.tipsLabel.trim()
                        )
                        else UserPreferences.setPreference("tip_name_key", "")

                        val isClips = setup.hasClips
                        printLogInfo(TAG, "Tips: ${isClips}")
                        UserPreferences.setPreference("clip_activation_key", isClips)
                        if (isClips) UserPreferences.setPreference(
                            "clip_name_key",
                            setup.clipsLabel.trim()
                        )
                        else UserPreferences.setPreference("clip_name_key", "")

                        val isCourses = setup.hasCourses
                        printLogInfo(TAG, "Courses: ${isCourses}")
                        UserPreferences.setPreference("course_activation_key", isCourses)
                        if (isCourses) UserPreferences.setPreference(
                            "course_name_key",
                            setup.coursesLabel.trim()
                        )
                        else UserPreferences.setPreference("course_name_key", "")

                        val isActionlists = setup.hasActionlists
                        printLogInfo(TAG, "Events: ${isActionlists}")
                        UserPreferences.setPreference("actionlist_activation_key", isActionlists)
                        if (isActionlists) UserPreferences.setPreference(
                            "actionlist_name_key",
                            setup.actionlistsLabel.trim()
                        )
                        else UserPreferences.setPreference("actionlist_name_key", "")

                        val isEvents = setup.hasEvents
                        printLogInfo(TAG, "Events: ${isEvents}")
                        UserPreferences.setPreference("event_activation_key", isEvents)
                        if (isEvents) UserPreferences.setPreference(
                            "event_name_key",
                            setup.eventsLabel.trim()
                        )
                        else UserPreferences.setPreference("event_name_key", "")

                        val isVirtualEvents = setup.hasVirtualEvents
                        printLogInfo(TAG, "VirtualEvents: ${isVirtualEvents}")
                        UserPreferences.setPreference("virtual_event_activation_key", isVirtualEvents)
                        if (isVirtualEvents) UserPreferences.setPreference(
                            "virtual_event_name_key",
                            setup.virtualEventsLabel.trim()
                        )
                        else UserPreferences.setPreference("virtual_event_name_key", "")

                        val isSummits = setup.hasSummits
                        printLogInfo(TAG, "Summits: ${isSummits}")
                        UserPreferences.setPreference("summit_activation_key", isSummits)
                        if (isSummits) UserPreferences.setPreference(
                            "summit_name_key",
                            setup.summitsLabel.trim()
                        )
                        else UserPreferences.setPreference("summit_name_key", "")

                        val isTopics = setup.hasTopics
                        printLogInfo(TAG, "Topics: ${isTopics}")
                        UserPreferences.setPreference("topic_activation_key", isTopics)
                        if (isTopics) UserPreferences.setPreference(
                            "topic_name_key",
                            setup.topicsLabel.trim()
                        )
                        else UserPreferences.setPreference("topic_name_key", "")

                        val isPodcast = setup.hasPocasts
                        printLogInfo(TAG, "Podcasts: ${isPodcast}")
                        UserPreferences.setPreference("podcast_activation_key", isPodcast)
                        if (isPodcast) UserPreferences.setPreference(
                            "podcast_name_key",
                            setup.podcastsLabel.trim()
                        )
                        else UserPreferences.setPreference("podcast_name_key", "")

                        val isMessages = setup.hasMessages
                        printLogInfo(TAG, "Messages: ${isPodcast}")
                        UserPreferences.setPreference("messages_activation_key", isMessages)
                        if (isMessages) UserPreferences.setPreference(
                            "messages_name_key",
                            setup.messagesLabel.trim()
                        )
                        else UserPreferences.setPreference("messages_name_key", "")

                        // These two labels are stored whether or not any feature is on.
                        UserPreferences.setPreference("journal_entry_name_key", setup.journalEntriesLabel.trim())
                        UserPreferences.setPreference("track_name_key", setup.trackLabel.trim())

                        // Enterprise keys are written only for the parent app, one that is not
                        // switched; on a switched app neither branch runs and the stored
                        // enterprise values stay as they were.
                        if (!UserPreferences.isAppSwitched() && setup.isEnterprise) {
                            printLogInfo(TAG, "Enterprise Flag on Server for Parent App: ON")
                            UserPreferences.setPreference("enterprise_activation_key", true)
                            UserPreferences.setPreference("enterprise_name_key", setup.enterpriseLabel.trim())
                        } else if (!UserPreferences.isAppSwitched()) {
                            printLogInfo(TAG, "Enterprise Flag on Server for Parent App: OFF")
                            UserPreferences.setPreference("enterprise_activation_key", false)
                            UserPreferences.setPreference("enterprise_name_key", "")
                        }

                        // The switched keys are turned on only for a switched reseller app; both
                        // other cases clear them and differ only in their log line.
                        if (UserPreferences.isAppSwitched() && setup.isReseller) {
                            printLogInfo(TAG, "Sub App is a Reseller")
                            UserPreferences.setPreference("enterprise_switched_activation_key", true)
                            UserPreferences.setPreference("enterprise_switched_name_key", setup.enterpriseLabel.trim())
                        } else if (!UserPreferences.isAppSwitched()) {
                            printLogInfo(TAG, "App Not Switched... Sub App: OFF")
                            UserPreferences.setPreference("enterprise_switched_activation_key", false)
                            UserPreferences.setPreference("enterprise_switched_name_key", "")
                        } else {
                            printLogInfo(TAG, "App is not a Reseller... Directory is: OFF")
                            UserPreferences.setPreference("enterprise_switched_activation_key", false)
                            UserPreferences.setPreference("enterprise_switched_name_key", "")
                        }

                        if (UserPreferences.isEnterpriseMode()) printLogInfo(TAG, "***Enterprise mode ON!!!***")
                        else printLogInfo(TAG, "***Enterprise mode OFF!!!***")

                        // Server colors are stored only in enterprise mode on a switched app and
                        // only when all three shades are non-empty; any other case calls
                        // resetAppColors, so a partly filled set is never applied.
                        val appColors = setup.appColors
                        printLogInfo(TAG, "Server App Colors: ${appColors.light} ${appColors.medium} ${appColors.dark}")
                        if (UserPreferences.isEnterpriseMode() && UserPreferences.isAppSwitched() &&
                            appColors.light.isNotEmpty() &&
                            appColors.medium.isNotEmpty() &&
                            appColors.dark.isNotEmpty()
                        ) {
                            UserPreferences.setAppColors(appColors.light, appColors.medium, appColors.dark)
                        } else {
                            printLogInfo(TAG, "App Colors Saved: None")
                            UserPreferences.resetAppColors()
                        }
                    } else {
                        // With no setup section only the menu is reset; the sections below are
                        // still processed.
                        printLogInfo(TAG, "Menu: None")
                        UserPreferences.resetMenu()
                    }

                    // Each optional section below is copied field by field when present and
                    // cleared through its reset method when absent.
                    if (appSetup.aboutApp != null) {
                        val aboutApp = appSetup.aboutApp!!
                        printLogInfo(TAG, "About App: ${appSetup.aboutApp}")
                        UserPreferences.setPreference("about_title_key", aboutApp.title)
                        UserPreferences.setPreference("about_descr_key", aboutApp.descr)
                        UserPreferences.setPreference("about_video_key", aboutApp.formatVideoUrl)
                        UserPreferences.setPreference("about_image_key", aboutApp.formatImageUrl)
                        UserPreferences.setPreference("about_callactiontext_key", aboutApp.actionBarText)
                        UserPreferences.setPreference("about_callactionurl_key", aboutApp.formatActionBarUrl)
                        UserPreferences.setPreference("about_version_key", aboutApp.platformVersion)
                        UserPreferences.setPreference("about_privacy_policy_key", aboutApp.formatPrivacyPolicyUrl)
                    } else {
                        printLogInfo(TAG, "About App: None")
                        UserPreferences.resetAboutApp()
                    }

                    if (appSetup.memberScreen != null) {
                        val memberScreen = appSetup.memberScreen!!
                        printLogInfo(TAG, "Member Screens: ${appSetup.memberScreen}")
                        UserPreferences.setPreference("member_descr_key", memberScreen.memberDescr)
                        UserPreferences.setPreference("member_callactiontext_key", memberScreen.memberActionBarText)
                        UserPreferences.setPreference("member_callactionurl_key", memberScreen.formatMemberActionBarUrl)
                        UserPreferences.setPreference("account_descr_key", memberScreen.registerDescr)
                        UserPreferences.setPreference("account_callactiontext_key", memberScreen.registerActionBarText)
                        UserPreferences.setPreference("account_callactionurl_key", memberScreen.formatRegisterActionBarUrl)
                    } else {
                        printLogInfo(TAG, "Member Screens: None")
                        UserPreferences.resetMemberScreen()
                    }

                    // When globalFields is present its androidValues must be too; otherwise the
                    // assertion throws into the catch and the creator block below is skipped.
                    if (appSetup.globalFields != null) {
                        val globalFields = appSetup.globalFields!!.androidValues!!
                        UserPreferences.setPreference("document_viewer_url_key", globalFields.formatDocumentViewerUrl)
                    } else {
                        printLogInfo(TAG, "Global Fields: None")
                        UserPreferences.resetGlobalFields()
                    }

                    // Unlike the sections above, a missing creator stores fixed fallback values
                    // rather than clearing the keys.
                    if (appSetup.creator != null) {
                        val creator = appSetup.creator!!
                        UserPreferences.setPreference("creator_name_key", creator.name)
                        UserPreferences.setPreference("creator_email_key", creator.email)
                    } else {
                        UserPreferences.setPreference("creator_name_key", "Example App Default")
                        UserPreferences.setPreference("creator_email_key", "accounts@company.example")
                    }

                } catch (e: Exception) {
                    //Server error here
                    printLogInfo(TAG, "Server Error: ", e.toString())
                }
            }
        }

    }

    /**
     * Registers or updates the push token for UserPreferences.parentUUID. With isNew the token is
     * added and the server's returned id is saved under fcm_uuid_key; otherwise the record named
     * by id is updated. The device field joins Build.DEVICE and Build.MODEL with a spaced hyphen,
     * and isOn is sent to the server and, on success, stored locally as push_on_key.
     */
    fun sendFCMRegistrationTokenToServer(token: String, isOn: Boolean, isNew: Boolean = false, id: String = "") {
        printLogInfo(TAG, "***FCM sendFCMRegistrationTokenToServer***")
        CoroutineScope(Dispatchers.IO + Job()).launch {

            //Prepare Call
            val postData = PostMobileConfig(
                PostMobileConfigData(
                    token,
                    Build.DEVICE + " - " + Build.MODEL,
                    isOn
                )
            )
            val apiService = APIService.createCorService()
            val call = if (isNew) apiService.addPushToken(
                UserPreferences.parentUUID,
                postData
            ) else apiService.updatePushToken(
                UserPreferences.parentUUID,
                id,
                postData
            )

            //Execute Call
            withContext(Dispatchers.Main) {
                try {
                    val postMobileConfigResponse = call.await()
                    // A response lacking data or an id fails the double assertion, which is
                    // handled as a failure: the error flag is set and nothing else is stored.
                    val uuid = postMobileConfigResponse.data!!.id!!
                    UserPreferences.setPreference("push_on_key", isOn)
                    if (isNew) UserPreferences.setPreference("fcm_uuid_key", uuid)
                    if (isNew) printLogInfo(TAG, "***FCM Adding FCM Token Success!: ", uuid) else printLogInfo(TAG, "***FCM Updating FCM Record Success!")
                    UserPreferences.setFCMTokenError(false)
                    // Success then asks associateFCM to link the token to the user, but only while
                    // a user is logged in.
                    if (UserPreferences.loginStatus()) associateFCM(true)
                } catch (e: Exception) {
                    //Server error here
                    UserPreferences.setFCMTokenError(true)
                    printLogInfo(TAG, "***FCM Server Error: ", e.toString())
                }
            }
        }
    }

    /**
     * Links or unlinks the stored push token for this app, using the third element of
     * UserPreferences.getFCMToken. The response body is ignored; only the outcome is recorded, in
     * separate associate and dissociate error flags, so a result of one kind leaves the other
     * kind's flag untouched.
     */
    fun associateFCM(isAssociate: Boolean) {
        printLogInfo(TAG, "***FCM associateFCM***")
        CoroutineScope(Dispatchers.IO + Job()).launch {

            //Prepare Call
            val fcmToken = UserPreferences.getFCMToken().third
            val apiService = APIService.createCorService()
            val call = if (isAssociate) apiService.assoicatefcm(
                AppType.APPSERVER.appId,
                fcmToken,
                LinkedHashMap()
            ) else apiService.dissociatefcm(
                AppType.APPSERVER.appId,
                fcmToken,
                LinkedHashMap()
            )

            //Execute Call
            withContext(Dispatchers.Main) {
                try {
                    call.await()
                    if (isAssociate) {
                        printLogInfo(TAG, "***FCM Associate FCM Success***")
                        UserPreferences.setFCMAssociateError(false)
                    } else {
                        printLogInfo(TAG, "***FCM Dissociate FCM Success***")
                        UserPreferences.setFCMDissociateError(false)
                    }
                } catch (e: Exception) {
                    if (isAssociate) {
                        printLogInfo(TAG, "***FCM Associate FCM Error***  ", e.toString())
                        UserPreferences.setFCMAssociateError(true)
                    } else {
                        printLogInfo(TAG, "***FCM Dissociate FCM Error***  ", e.toString())
                        UserPreferences.setFCMDissociateError(true)
                    }
                }
            }
        }
    }
}
