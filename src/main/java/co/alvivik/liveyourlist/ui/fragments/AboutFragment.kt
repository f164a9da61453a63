/*
 * Shows an about screen built from values stored in UserPreferences, plus two fixed version
 * strings. onCreateView inflates the layout and binds the views into lateinit fields.
 * onViewCreated then applies the optional switched styling, sets up the host activity's bar and
 * calls updateUI. onStart attaches the click handlers. updateUI chooses between the image and the
 * video thumbnail, and decides whether the call-to-action bar is shown. The handlers read the same
 * preference keys again at click time instead of keeping copies. The host activity must be a
 * BaseActivity whose drawer is non-null.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setOnVeryLongClickListener

import unnamed.UtilMethods

class AboutFragment : Fragment() {

    /**
     * All of these are assigned in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var appVersionTextView: TextView
    private lateinit var appVersionServerTextView: TextView
    private lateinit var platformVersionTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var aboutImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var privacyPolicyView: View
    private lateinit var actioneraVersionTextView: TextView
    private lateinit var actioneraVersionSuffixTextView: TextView

    // --------------------------------------------------------------------------------
    // Fragment Lifecycle
    // --------------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.fragment_about, container, false)

        // disable refresh
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        swipeRefreshLayout.isEnabled = false

        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        platformVersionTextView = view.findViewById(R.id.platform_version)
        actioneraVersionTextView = view.findViewById(R.id.actionera_version)
        actioneraVersionSuffixTextView = view.findViewById(R.id.actionera_version_suffix)
        appVersionTextView = view.findViewById(R.id.app_version)
        appVersionServerTextView = view.findViewById(R.id.server)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        aboutImage = view.findViewById(R.id.image_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        privacyPolicyView = view.findViewById(R.id.privacy_policy)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The alternate colours are applied only when the switch_app flag is set; otherwise the
        // layout's own styling stays.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_about_app_text))
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_about_app_text))
        // Called after onCreateView has bound every field, so updateUI can use them.
        updateUI()
    }

    override fun onStart() {
        super.onStart()
        // Returning true consumes the long press, so the version text has no other long-press
        // reaction.
        appVersionTextView.setOnLongClickListener {
            true
        }

        titleTextView.setOnVeryLongClickListener {
            // The first component of getFCMToken's result is used as the token string; an empty
            // value only shows a toast.
            val fcmToken = UserPreferences.getFCMToken().component1()
            if (fcmToken.isNotEmpty()) {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The label is for display only; the clip content is the token itself.
                val clip = ClipData.newPlainText("FCM TOKEN", fcmToken)
                clipboard.setPrimaryClip(clip)
                UtilMethods.showLongToast(requireContext(), "Token copied to clipboard!")
            } else {
                UtilMethods.showLongToast(requireContext(), "No Token Saved")
            }
        }

        actionBarView.setOnClickListener {
            // Both keys must be non-empty. The text check matches updateUI, which hides the bar
            // when the text is empty. The URL check stops an empty Uri from being opened in the
            // browser.
            if (!TextUtils.isEmpty(UserPreferences.getPreference("about_callactionurl_key")) && !TextUtils.isEmpty(
                    UserPreferences.getPreference("about_callactiontext_key")
                )
            ) {
                startActivity(
                    BrowserActivity.newIntent(requireContext(), Uri.parse(UserPreferences.getPreference("about_callactionurl_key")))
                )
            }
        }

        // Shown only when a video URL is stored, which fetchAppSetup saves already formatted.
        videoView.setOnClickListener {
            // The key is read afresh at click time, so the value stored at that moment is what
            // gets played.
            startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(UserPreferences.getPreference("about_video_key"))))
        }

        privacyPolicyView.setOnClickListener {
            // updateUI never hides this view, so with an empty key the click does nothing.
            if (!TextUtils.isEmpty(UserPreferences.getPreference("about_privacy_policy_key"))) {
                startActivity(
                    BrowserActivity.newIntent(requireContext(), Uri.parse(UserPreferences.getPreference("about_privacy_policy_key")))
                )
            }
        }
    }

    /**
     * Suppresses lint's check that the format arguments match the placeholders in the string
     * resources used below.
     */
    @SuppressLint("StringFormatMatches")
    private fun updateUI() {
        titleTextView.text = UserPreferences.getPreference("about_title_key")
        // set logo/video
        if (UserPreferences.getPreference("about_video_key").isEmpty()) {
            aboutImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            // The second argument is chosen by isAppSwitched: default_switched_image when
            // switched, default_image otherwise.
            aboutImage.loadImageFromUrl(
                UserPreferences.getPreference("about_image_key"),
                if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
            )
        } else {
            aboutImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(UserPreferences.getPreference("about_video_key"), videoPlayerImage)
        }
        // set about description
        descrTextView.text = UserPreferences.getPreference("about_descr_key")

        // set about version
        val appVersionName = "12.0.1"
        val appversioString = getString(R.string.about_us_version)
        // The fixed version name fills the format placeholder in about_us_version.
        val appVersionTitle = String.format(appversioString, appVersionName)
        appVersionTextView.text = appVersionTitle

        // clear server version
        appVersionServerTextView.text = ""

        val actioneraVersioString = getString(R.string.actionera_version)
        // Same pattern with its own literal, filled into actionera_version.
        val actioneraVersionName = String.format(actioneraVersioString, "9.6.1")
        actioneraVersionTextView.text = actioneraVersionName
        // The suffix is set only when AppType.isEnterprise is true; otherwise it is cleared to an
        // empty string.
        actioneraVersionSuffixTextView.text = if (AppType.isEnterprise) "-ENTERPRISE" else ""

        // set version title
        val versioString = getString(R.string.platform_version)
        // Unlike the two fixed versions above, this one comes from the stored about_version_key.
        val versionTitle = String.format(versioString, UserPreferences.getPreference("about_version_key"))
        platformVersionTextView.text = versionTitle

        // show call to action view if text is available and not in review mode, otherwise hide it
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            // Review mode hides the bar whatever text is stored.
            actionBarView.visibility = View.GONE
        } else {
            if (UserPreferences.getPreference("about_callactiontext_key").isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                // The text comes from the same key that was just checked, so a visible bar always
                // has non-empty text.
                actionBarTextView.text = UserPreferences.getPreference("about_callactiontext_key")
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all content is read from UserPreferences when the view is built.
         */
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
