/*
 * Shows one virtual event and sends taps on its parts to video, speaker, details, offers or
 * registration screens. onCreateView binds the views. onViewCreated applies theming, sets the
 * action bar title and subscribes to the activity-scoped ContentViewModel, whose content is cast
 * to VirtualEvent and drawn by updateUI. updateUI also fills videoUrl and callToActionUrl, which
 * the click listeners set in onStart read later. The click listeners and the favorite menu read
 * event, which is assigned only once the observer has fired.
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
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.data.VirtualEvent
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.ProfileActivity
import co.alvivik.liveyourlist.ui.activities.ResourceActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.ui.activities.VirtualEventActivity
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTintList
import co.alvivik.liveyourlist.utilities.setWhiteTintList
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import java.time.LocalDate
import unnamed.UtilMethods

class VirtualEventInfoFragment : Fragment() {
    /**
     * Assigned only inside the LiveData observer; as a lateinit, any read before the first
     * emission throws UninitializedPropertyAccessException.
     */
    private lateinit var event: VirtualEvent

    /**
     * Empty means the current content block has no video, so a tap on videoView does nothing.
     */
    private var videoUrl = ""
    /**
     * Set to the register URL only for events the user is not enrolled in, and cleared for
     * enrolled ones; the action bar click checks it first.
     */
    private var callToActionUrl = ""

    private lateinit var nameTextView: TextView
    private lateinit var headlineTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var eventImage: ImageView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var speakerBtn: Button
    private lateinit var detailsBtn: Button
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    companion object {

        /**
         * Takes no arguments because the event arrives through the shared ContentViewModel, not
         * through fragment arguments.
         */
        fun newInstance() : VirtualEventInfoFragment {
            return VirtualEventInfoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the
        // favorite toggle never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_virtual_event, container, false)

        nameTextView = view.findViewById(R.id.title)
        headlineTextView = view.findViewById(R.id.headline)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        eventImage = view.findViewById(R.id.image_view)
        speakerBtn = view.findViewById(R.id.speakerBtn)
        detailsBtn = view.findViewById(R.id.detailsBtn)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is true, the title bar, buttons and text get the
        // alternate colors from the extension helpers; otherwise the layout's own styling stays.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            requireView().findViewById<View>(R.id.gradient_LL).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()

            nameTextView.setDarkTextColor()
            speakerBtn.setMediumBackgroundColor()
            detailsBtn.setMediumBackgroundColor()
            headlineTextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        // An empty stored name falls back to the string resource, so the analytics screen name and
        // the action bar title are never blank.
        var titleStr = UserPreferences.getPreference("virtual_event_name_key")
        if (titleStr.isEmpty())
            titleStr = getString(R.string.actionbar_virtual_event_info_text)

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(titleStr)

        // supportActionBar can be null, hence the safe call.
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.setTitle(titleStr)

        // Scoping to the activity shares the content with the hosting activity. Observing with
        // viewLifecycleOwner stops updates once this view is destroyed, and each new emission
        // redraws the whole screen.
        ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
            .mContent
            .observe(viewLifecycleOwner, {
                // An unchecked cast: content of any other type throws ClassCastException here.
                event = it as VirtualEvent
                updateUI()
            })
    }

    override fun onStart() {
        super.onStart()

        // Listeners are set again on every start; setOnClickListener replaces the previous one, so
        // taps never fire twice.
        videoView.setOnClickListener {
            if (videoUrl.isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(videoUrl)))
            }
        }

        speakerBtn.setOnClickListener {
            if (event.speakers.isNotEmpty()) {
                val intent = ProfileActivity.newIntent(requireActivity())
                // Copied into an ArrayList because putParcelableArrayListExtra accepts only
                // ArrayList.
                intent.putParcelableArrayListExtra("intent_profiles", ArrayList(event.speakers))
                startActivity(intent)
            }
            else {
                UtilMethods.showToast(requireActivity(), "Event Speakers have not been setup yet...")
            }
        }

        detailsBtn.setOnClickListener {
            // sorted() returns a new list in the elements' natural order, leaving event.details
            // unchanged.
            if (event.details.isNotEmpty()) {
                (activity as VirtualEventActivity).showDetails(event.details.sorted())
            }
            else {
                UtilMethods.showToast(requireActivity(), "Event Details have not been setup yet...")
            }
        }

        // Priority: the registration URL if set, else the offers if enrolled. A non-enrolled event
        // with an empty register URL ignores the tap. An enrolled event before its start date has
        // the bar disabled, so no tap arrives.
        actionBarView.setOnClickListener {
            if (!TextUtils.isEmpty(callToActionUrl)) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(callToActionUrl)))
            }
            else if (event.isEnrolled) {
                if (event.resources.isNotEmpty()) {
                    val intent = ResourceActivity.newIntent(requireActivity())
                    intent.putExtra("intent_title", getString(R.string.actionbar_virtual_event_offers_text))
                    intent.putParcelableArrayListExtra("intent_content", ArrayList(event.resources.sorted()))
                    startActivity(intent)
                } else {
                    UtilMethods.showToast(requireActivity(), "Event Offers have not been setup yet...")
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_favorites, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The checked state is read from the stored favorites each time the menu is prepared, so
        // it follows changes made elsewhere.
        val favoriteItem = UserPreferences.isFavorite(event.id)
        menu.findItem(R.id.menu_item_favorite).setChecked(favoriteItem)

        val favoriteMenuItem = menu.findItem(R.id.menu_item_favorite)
        setFavoriteMenuItem(favoriteMenuItem)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_favorite -> {
                // Flipping the state then branching on it: now checked adds a FavoriteContent
                // keyed by the event id, now unchecked removes that id.
                item.isChecked = !item.isChecked
                if (item.isChecked)
                    UserPreferences.addFavorite(FavoriteContent(AppType.APPSERVER.appId, event.id,FAVORITETYPES.VIRTUALEVENT, event.name, event.formatImageUrl))
                else
                    UserPreferences.removeFavorite(event.id)

                setFavoriteMenuItem(item)

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Re-enables the action bar on each call, so a bar disabled for an earlier event does not stay
     * disabled. The content block is then chosen by isEnrolled.
     */
    private fun updateUI() {
        nameTextView.text = event.name
        actionBarView.isEnabled = true

        videoView.visibility = View.VISIBLE

        // Users who are not enrolled see the sales headline, description and media, and the bar
        // links to registration.
        if (!event.isEnrolled) {
            headlineTextView.text = event.salesContent.headline
            descrTextView.text = event.salesContent.descr
            videoUrl = event.salesContent.formatVideoUrl
            // A video takes precedence over the image: a non-empty URL hides the image and shows
            // the video thumbnail, otherwise the event image loads with a placeholder.
            if (videoUrl.isNotEmpty()) {
                eventImage.visibility = View.GONE
                videoView.visibility = View.VISIBLE
                UtilMethods.displayVideoImage(videoUrl, videoPlayerImage)
            } else {
                eventImage.visibility = View.VISIBLE
                videoView.visibility = View.GONE
                eventImage.loadImageFromUrl(event.formatImageUrl, R.drawable.default_not_available)
            }

            actionBarTextView.text = getString(R.string.virtual_event_access_no_enrolled)
            callToActionUrl = event.formatRegisterUrl
        }
        else {
            headlineTextView.text = event.enrolledContent.headline
            descrTextView.text = event.enrolledContent.descr
            videoUrl = event.enrolledContent.formatVideoUrl
            if (videoUrl.isNotEmpty()) {
                eventImage.visibility = View.GONE
                videoView.visibility = View.VISIBLE
                UtilMethods.displayVideoImage(videoUrl, videoPlayerImage)
            } else {
                eventImage.visibility = View.VISIBLE
                videoView.visibility = View.GONE
                eventImage.loadImageFromUrl(event.formatImageUrl, R.drawable.default_not_available)
            }

            // Before the start date the call-to-action bar only shows when access opens
            val today = LocalDate.now()
            // Example: a start date of tomorrow shows the date text and disables the bar. On the
            // start date itself isBefore is false, so the enrolled text shows and the bar stays
            // enabled.
            if (today.isBefore(event.getStartDate)) {
                actionBarTextView.text = String.format(getString(R.string.virtual_event_access_start_date), event.displayStartDate)
                actionBarView.isEnabled = false
            }
            else {
                actionBarTextView.text = getString(R.string.virtual_event_access_enrolled)
            }

            // Clearing the URL makes the action bar click fall through to the enrolled offers
            // branch.
            callToActionUrl = ""
        }

    }

    /**
     * Tints the favorite icon medium when checked and white when unchecked; the !! requires the
     * menu item to define an icon, or a NullPointerException is thrown.
     */
    private fun setFavoriteMenuItem(favoriteMenuItem: MenuItem) {
        val menuEndIcon = favoriteMenuItem.icon
        if (favoriteMenuItem.isChecked)
            menuEndIcon!!.setMediumTintList()
        else
            menuEndIcon!!.setWhiteTintList()
    }
}
