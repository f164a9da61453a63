/*
 * Shows one track offer held by the activity-scoped ContentViewModel. onCreateView looks up the
 * views, onViewCreated applies optional styling and starts observing the shared content, and
 * onStart attaches the click handlers. Each emission is cast to TrackOffer, stored in offer, and
 * passed through updateUI, which picks image or video and decides whether the call-to-action bar
 * shows. The click handlers and the share item read offer, which has no value until the content
 * has emitted at least once.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.TrackOffer
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import unnamed.UtilMethods

class TrackOfferFragment : Fragment() {

    /**
     * Set only by the content observer; every handler that reads it needs an emission to have
     * arrived first.
     */
    private lateinit var offer: TrackOffer
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoView: View
    private lateinit var offerImage: ImageView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's share menu is never inflated and onOptionsItemSelected
        // never receives its item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is not attached here because the fragment manager adds the returned view
        // itself.
        val view = inflater.inflate(R.layout.fragment_item_offer, container, false)

        titleTextView = view.findViewById(R.id.title) as TextView
        descrTextView = view.findViewById(R.id.descr) as TextView
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image) as ImageView
        offerImage = view.findViewById(R.id.image_view) as ImageView
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText) as TextView
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is on, the screen is restyled once at view creation,
        // before any offer data is bound.
        if (UserPreferences.getBooleanPreference("switch_app")) {

            val scrollView = requireView().findViewById<View>(R.id.scroll_view)
            scrollView.setGradientBackground()

            val titlebarView = requireView().findViewById<View>(R.id.titlebar)
            titlebarView.setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        // The host activity must be a BaseActivity with a non-null drawer; otherwise the cast or
        // the !! throws here.
        var actBar: BaseActivity = (activity as BaseActivity)
        actBar.drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_offer_text))

        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_item_track_offer_text)

        // Get the ViewModel.
        val appDataViewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
        // Create the observer which updates the UI.
        val appObserver = Observer<Any> { app ->
            // Update the UI
            offer = app as TrackOffer
            // Runs on every emission, so later content updates redraw the same views in place.
            updateUI()
        }
        // Observe the mutable livedata
        appDataViewModel.mContent.observe(viewLifecycleOwner, appObserver)
    }

    override fun onStart() {
        super.onStart()

        //Set the view click listeners
        videoView.setOnClickListener {
            // A tap on the video area does nothing when the offer has no formatted video URL.
            if (offer.formatVideoUrl.isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(offer.formatVideoUrl)))
            }
        }

        actionBarView.setOnClickListener {
            // For Enterprise, launch the app directly
            if (UserPreferences.isEnterpriseMode() && offer.isEnterprise && offer.enterpriseApp.id.isNotEmpty()) {
                UtilMethods.launchApp(requireActivity() as BaseActivity, offer.enterpriseApp)
            } else {
                // Both the URL and the bar text must be non-empty to open the browser, which
                // matches updateUI showing the bar only when the text is non-empty.
                if (!offer.formatActionBarUrl.isNullOrEmpty() && !offer.actionBarText.isNullOrEmpty()) {
                    startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(offer.formatActionBarUrl)))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_share, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_share -> {
                // The text is built as title, blank line, message, blank line, URL. For example
                // title "A", message "B" and URL "u" give "A\n\nB\n\nu".
                val shareSubject: String? = offer.title.trim ()
                val shareMessage: String = getString(R.string.item_track_offer_share_subject)
                val appTextMessage: String? = offer.offerMsg.trim ()
                val shareShortUrl: String? = offer.formatActionBarUrl
                var shareTxt: String? = "$appTextMessage\n\n$shareShortUrl"
                shareTxt = "$shareSubject\n\n$shareTxt"

                val sharingIntent = Intent ()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(Intent.EXTRA_TITLE, shareMessage)
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareMessage)
                // trimStart strips the leading blank lines left by an empty title, so an empty
                // title with message "B" and URL "u" sends "B\n\nu".
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareTxt.trimStart())
                sharingIntent.type = "text/plain"
                // Passing null as the chooser title leaves the system default title in place.
                startActivity (Intent.createChooser (sharingIntent, null))

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUI() {

        titleTextView.text = offer.title
        descrTextView.text = offer.offerMsg

        // In review mode the bar is hidden whatever the offer contains, so no tap target exists.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            // For Enterprise, display the link name
            if (UserPreferences.isEnterpriseMode() && offer.isEnterprise && offer.enterpriseApp.id.isNotEmpty()) {
                actionBarView.visibility = View.VISIBLE
                // An enterprise offer always shows the bar and falls back to a default string when
                // it has no text of its own.
                if (offer.actionBarText.isNullOrEmpty()) {
                    actionBarTextView.text = getString(R.string.enterprise_calltoaction_default_text)
                } else {
                    actionBarTextView.text = offer.actionBarText
                }
            } else {
                if (offer.actionBarText.isNullOrEmpty()) {
                    actionBarView.visibility = View.GONE
                } else {
                    actionBarView.visibility = View.VISIBLE
                    actionBarTextView.text = offer.actionBarText
                }
            }
        }

        // An empty video URL selects the still image, and the placeholder depends on whether the
        // app is in switched mode. Otherwise the video view is shown with a preview image loaded
        // from the video URL.
        if (offer.formatVideoUrl.isEmpty()) {
            offerImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            val placeHolderId = if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image
                                                                            else R.drawable.default_image
            offerImage.loadImageFromUrl(offer.formatImageUrl, placeHolderId)
        } else {
            offerImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(offer.formatVideoUrl, videoPlayerImage)
        }
    }

    companion object {
        /**
         * No arguments are passed; the fragment gets its content from the activity's
         * ContentViewModel.
         */
        fun newInstance(): TrackOfferFragment {
            return TrackOfferFragment()
        }
    }
}
