/*
 * Shows the details of one summit held in an activity-scoped ContentViewModel, lets the user mark
 * it as a favorite, and routes the call-to-action bar. onCreateView caches the views.
 * onViewCreated applies the alternate theme, sets the title and observes the shared content; each
 * value is cast to Summit and drawn by updateUI. updateUI also sets callToActionUrl, which the
 * click listeners wired in onStart read at tap time. The options menu reads summit.id, so it
 * expects the observer to have assigned summit before the menu is prepared.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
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
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.data.Summit
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.SummitActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.setMediumTintList
import co.alvivik.liveyourlist.utilities.setWhiteTintList
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

import java.time.LocalDate

import unnamed.UtilMethods

/**
 * Reads its summit from the host activity's ContentViewModel, not from arguments, so newInstance
 * needs no parameters.
 */
class SummitInfoFragment : Fragment() {

    private lateinit var summit: Summit
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var noteTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var summitImage: ImageView
    private lateinit var hostImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Filled by updateUI only for summits the user is not enrolled in. When it is empty, a tap on
     * the action bar opens the summit content in SummitActivity instead of a browser.
     */
    private var callToActionUrl = ""

    companion object {
        fun newInstance(): SummitInfoFragment {
            return SummitInfoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected are never called, and the favorite toggle does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_summit_info, container, false).apply {

            // Looked up once per view inflation and kept in lateinit fields, which onViewCreated,
            // onStart and updateUI read later.
            titleTextView = findViewById(R.id.title)
            descrTextView = findViewById(R.id.descr)
            noteTextView = findViewById(R.id.note)
            videoView = findViewById(R.id.video_view)
            videoPlayerImage = findViewById(R.id.video_image)
            summitImage = findViewById(R.id.image_view)
            hostImage = findViewById(R.id.profile_image)
            actionBarView = findViewById(R.id.callActionBar)
            actionBarTextView = findViewById(R.id.callActionBarText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "switch_app" preference swaps in the alternate color scheme for the gradient, title,
        // note, banner and action bar text.
        if(UserPreferences.getBooleanPreference("switch_app")) {
            requireView().findViewById<View>(R.id.gradient_LL).setGradientBackground()
            titleTextView.setDarkTextColor()
            noteTextView.setMediumTextColor()
            setLightBackgroundColor(requireView().findViewById<View>(R.id.banner_LL))
            actionBarTextView.setMediumBackgroundColor()
        }

        (requireActivity() as BaseActivity)
            .setCurrentScreenEventForAnalytics(getString(R.string.actionbar_summit_info_text))

        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_summit_info_text)

        // Get the ViewModel.
        val model = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)

        // Bound to the view lifecycle, so updates stop when the view is destroyed. Any value that
        // is not a Summit makes the cast throw ClassCastException.
        model.mContent.observe(viewLifecycleOwner, Observer { selectionContent ->
            summit = selectionContent as Summit
            updateUI()
        })

    }

    override fun onStart() {
        super.onStart()

        // The listeners read summit and callToActionUrl when tapped, so they follow the latest
        // value pushed by the observer rather than the value at onStart.
        videoView.setOnClickListener {
            startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(summit.formatVideoUrl)) )
        }
        actionBarView.setOnClickListener {
            // A non-empty URL opens in BrowserActivity. Otherwise the host is cast to
            // SummitActivity, which throws if another activity hosts this fragment.
            if(!TextUtils.isEmpty(callToActionUrl)) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(callToActionUrl)))
            } else {
                (activity as SummitActivity).showSummitContent(summit)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_favorites, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        UserPreferences.run {
            // The checked state is re-read from stored favorites each time the menu is prepared,
            // so it matches changes made on other screens.
            menu.findItem(R.id.menu_item_favorite).isChecked = isFavorite(summit.id)
            setFavoriteMenuItem(menu.findItem(R.id.menu_item_favorite))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_favorite -> {
                // Flips the checked state first and then persists the new state: adding stores the
                // app id, summit id, SUMMIT type, title and image URL, while removing goes by id
                // only.
                item.isChecked = !item.isChecked

                if(item.isChecked) UserPreferences.addFavorite( FavoriteContent(AppType.APPSERVER.appId,
                    summit.id, FAVORITETYPES.SUMMIT, summit.title, summit.formatImageUrl) )
                else UserPreferences.removeFavorite(summit.id)

                // Re-tints the icon so it matches the new checked state.
                setFavoriteMenuItem(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun updateUI() {
        titleTextView.text = summit.title
        descrTextView.text = summit.descr
        noteTextView.text = summit.notes

        // The hero area shows one of two views. With no video URL it shows the summit image with a
        // fallback drawable; otherwise it shows the video view with a thumbnail taken from the
        // video URL.
        if(TextUtils.isEmpty(summit.formatVideoUrl)) {
            summitImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            summitImage.loadImageFromUrl(summit.formatImageUrl, R.drawable.default_not_available)
        }
        else {
            summitImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(summit.formatVideoUrl, videoPlayerImage)
        }

        hostImage.loadImageFromUrl(summit.formatImageHostUrl, R.drawable.default_profile)

        // In review mode the bar is hidden, but its text and URL are still set below.
        if(UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        }

        // Reset on each update because an earlier summit that has not yet started may have
        // disabled the bar.
        actionBarView.isEnabled = true
        // There are three outcomes. Not enrolled: access text, and the access URL opens in a
        // browser. Enrolled but today is before the start date: the start date is shown and the
        // bar is disabled. Enrolled and started: enrolled text, and the URL is cleared so a tap
        // opens the content.
        if(!summit.isEnrolled) {
            actionBarTextView.text = getString(R.string.summit_access_no_enrolled)
            callToActionUrl = summit.formatAccessUrl
        }
        else {
            // isBefore is strict, so on the start date itself the bar is already enabled. For
            // example, with a start of the 10th, the 9th disables the bar and the 10th enables it.
            if(LocalDate.now().isBefore(summit.getStartDate)) {
                actionBarTextView.text = String.format(getString(R.string.summit_access_start_date), summit.displayStartDate)
                actionBarView.isEnabled = false
            }
            else {
                actionBarTextView.text = getString(R.string.summit_access_enrolled)
            }
            callToActionUrl = ""
        }
    }

    /**
     * Uses the medium tint when checked and white otherwise. The `!!` throws if the menu item has
     * no icon.
     */
    private fun setFavoriteMenuItem(favoriteMenuItem: MenuItem) {
        val favoriteDrawable = favoriteMenuItem.icon
        if (favoriteMenuItem.isChecked) {
            favoriteDrawable!!.setMediumTintList()
        } else {
            favoriteDrawable!!.setWhiteTintList()
        }
    }
}
