/*
 * Shows one item's tracks: a header for the track flagged as started (number, name and location,
 * date, image or video preview, call-to-action bar) above an expandable list of every track and
 * its messages. Tracks come either ready-made from the "intent_tracks" argument or from
 * TrackListViewModel, whose LiveData observer hides the loading dialog, reports errors and calls
 * updateUI on success. updateUI stores the started track in startedTrack. The click listeners set
 * in onStart and the options menu handlers read it. updateUI also calls invalidateOptionsMenu so
 * onPrepareOptionsMenu can re-evaluate the download item.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Track
import co.alvivik.liveyourlist.data.TrackItem
import co.alvivik.liveyourlist.data.TrackMessage
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.SendEmailActivity
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.ui.adapters.ExpandableRecyclerViewAdapter
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumButton
import co.alvivik.liveyourlist.utilities.setMediumLineDivider
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.TrackListViewModel

import retrofit2.HttpException

import unnamed.UtilMethods

private const val TAG = "ItemTrackListFragment"

/**
 * Needs non-null arguments, since onViewCreated calls requireArguments. The host must be a
 * BaseActivity, and must be a TrackNowActivity for the instructions, add and edit actions.
 */
class TrackListFragment : Fragment() {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleTextView: TextView
    private lateinit var itemImageView: ImageView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var nameLocationTextView: TextView
    private lateinit var startDateTextView: TextView
    private lateinit var bookDescrTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Set by updateUI to a track whose isStarted is true, and stays null when no track is started;
     * onPrepareOptionsMenu and the add action check it for null before use.
     */
    private var startedTrack: Track? = null

    /**
     * Assigned either from the arguments or from a successful payload before updateUI reads it.
     */
    private lateinit var tracks: List<Track>

    /**
     * Scoped to this fragment through ViewModelProvider(this), so its LiveData outlives a
     * recreated view and replays its last payload to the new observer.
     */
    private val itemTrackListViewModel : TrackListViewModel by lazy {
        ViewModelProvider(this)[TrackListViewModel::class.java]
    }

    companion object {
        /**
         * The bundle should hold either "intent_tracks" (a parcelable Track list) or, optionally,
         * "intent_options", which makeAPICall turns into query options.
         */
        fun newInstance(bundle : Bundle) : TrackListFragment {
            val fragment = TrackListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment would not receive the options menu callbacks below.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_item_track_list, container, false)

        // All view fields are looked up here, so they must be assigned before onViewCreated and
        // onStart use them.
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        scrollView = view.findViewById((R.id.scrollview))
        recyclerView = view.findViewById(R.id.recyclerview)
        titleTextView = view.findViewById(R.id.title)
        itemImageView = view.findViewById(R.id.image)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        nameLocationTextView = view.findViewById(R.id.nameLocationTv)
        startDateTextView = view.findViewById(R.id.startedDateTV)
        bookDescrTextView = view.findViewById(R.id.itemStartedBookDescrTv)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is true, the layout's backgrounds, borders, dividers
        // and text colors are restyled; otherwise the colors from the layout file stay.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            setLightBackgroundColor(requireView().findViewById<View>(R.id.view_LL))
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            requireView().findViewById<View>(R.id.divider).setMediumLineDivider()
            requireView().findViewById<View>(R.id.divider2).setMediumLineDivider()
            titleTextView.setDarkTextColor()
            nameLocationTextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        // The drawer is force-unwrapped, so the BaseActivity host must have created it before this
        // view is built.
        val drawer = (activity as BaseActivity).drawer
        drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_list_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_item_track_list_text)

        // Tracks passed in need no fetch, so swipe-to-refresh is disabled; otherwise the loading
        // dialog is shown here and hidden by the observer on ERROR or SUCCESS.
        if (requireArguments().containsKey("intent_tracks")) {
            swipeRefreshLayout.isEnabled = false
            // API 33 added a class-typed getParcelableArrayList; older versions use the untyped
            // overload. Both are unwrapped with !!, so the key must map to a list.
            tracks = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                requireArguments().getParcelableArrayList("intent_tracks", Track::class.java)!!
            else requireArguments().getParcelableArrayList("intent_tracks")!!
            updateUI()
        } else {
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }

        // Handle loading, error and success UI here
        itemTrackListViewModel.trackListLiveData.observe(viewLifecycleOwner) { payload ->

            if (swipeRefreshLayout.isRefreshing) {
                // Every payload, LOADING included, ends a pull-to-refresh spinner.
                swipeRefreshLayout.isRefreshing = false
            }

            // LOADING only prints, and the loading dialog stays up until an ERROR or SUCCESS
            // payload arrives.
            if (payload.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (payload.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                // An HttpException (non-2xx response) logs its status code and message and shows
                // the generic error title. Any other exception shows the unexpected-error title
                // instead, and both use the same content text.
                if (payload.exception is HttpException) {
                    payload.exception.printStackTrace()
                    val statusCode = payload.exception.code()
                    val errorMessage = payload.exception.message() ?: ""
                    UtilMethods.printLogInfo("ItemTrackListFragment", "Fetched Failed: $statusCode  $errorMessage ")
                    displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(
                        R.string.content_get_error))
                } else {
                    payload.exception!!.printStackTrace()
                    displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(
                        R.string.content_get_error))
                }
            } else if (payload.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                // SUCCESS must carry non-null data. An empty list shows a no-content message and
                // leaves the previous UI as it was.
                tracks = payload.data!!
                if (tracks.isNotEmpty()) {
                    updateUI()
                } else {
                    displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(
                        R.string.item_track_list_not_found))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart, so each start replaces the previous listener. Offline refreshes
        // show a toast and stop the spinner instead of fetching.
        swipeRefreshLayout.setOnRefreshListener {
            if (UtilMethods.isConnectedToInternet(requireContext())) {
                makeAPICall()
            } else {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            }
        }

        // Opens the started track's video in VideoPlayerActivity when its video URL is non-empty.
        videoView.setOnClickListener {
            if (startedTrack!!.formatVideoUrl.isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), startedTrack!!.formatVideoUrl.toUri()))
            }
        }

        // Uses the same enterprise test as updateUI. An enterprise track with an app id launches
        // that app. Otherwise the action URL opens in BrowserActivity, but only when both the URL
        // and the bar text are non-empty.
        actionBarView.setOnClickListener {
            if ((UserPreferences.isEnterpriseMode() && startedTrack!!.isEnterprise && startedTrack!!.enterpriseApp.id.isNotEmpty())) {
                UtilMethods.launchApp((requireActivity() as BaseActivity), startedTrack!!.enterpriseApp)
            } else {
                if (!TextUtils.isEmpty(startedTrack!!.formatActionBarUrl) && !TextUtils.isEmpty(startedTrack!!.actionBarText)) {
                    startActivity(
                        BrowserActivity.newIntent(
                            requireContext(),
                            startedTrack!!.formatActionBarUrl.toUri()
                        )
                    )
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_item_track_list, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Until a started track is known, the download item keeps its inflated state. Afterwards
        // it is enabled at full opacity (alpha 255) when a download URL exists, and disabled and
        // dimmed to alpha 130 of 255, about half, when it does not.
        if (startedTrack != null) {
            if (startedTrack!!.formatDownloadUrl.isNotEmpty()) {
                menu.findItem(R.id.menu_item_download).isEnabled = true
                menu.findItem(R.id.menu_item_download).icon!!.alpha = 255
            } else {
                menu.findItem(R.id.menu_item_download).isEnabled = false
                menu.findItem(R.id.menu_item_download).icon!!.alpha = 130
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Casts the host to TrackNowActivity; any other host throws ClassCastException here.
            R.id.menu_item_instructions -> {
                (requireActivity() as TrackNowActivity).showInstructions()
                true
            }
            R.id.menu_item_download -> {
                if (!TextUtils.isEmpty(startedTrack!!.formatDownloadUrl)) {
                    startActivity(
                        BrowserActivity.newIntent(
                            requireContext(),
                            startedTrack!!.formatDownloadUrl.toUri()
                        )
                    )
                }
                true
            }
            R.id.menu_item_add -> {
                // With no started track, the click is consumed without effect. Otherwise a
                // TrackItem is built from the started track's fields, with "", 0 and 0 in its
                // third to fifth positions. It is passed on with the formatted item number as
                // trackNumber and false as the last argument.
                if (startedTrack == null) return true
                (requireActivity() as TrackNowActivity).showAddTrack(TrackItem(
                    startedTrack!!.itemId,
                    startedTrack!!.type,
                    "",
                    0,
                    0,
                    startedTrack!!.formatImageUrl,
                    startedTrack!!.formatVideoUrl,
                    startedTrack!!.actionBarText,
                    startedTrack!!.formatActionBarUrl,
                    startedTrack!!.msgPrompt,
                    startedTrack!!.formatDownloadUrl), trackNumber = startedTrack!!.formatItemNumber, false)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * With "intent_options" present, the query is built from the arguments by getQueryOptions;
     * otherwise an empty map is sent. The result arrives through trackListLiveData, not as a
     * return value.
     */
    private fun makeAPICall() {
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            itemTrackListViewModel.fetchTracks(getQueryOptions(requireArguments()))
        } else {
            itemTrackListViewModel.fetchTracks(mutableMapOf())
        }
    }

    /**
     * Method to update the UI
     */
    private fun updateUI() {
        // Asks for the menu to be prepared again, so onPrepareOptionsMenu re-checks the download
        // item against the newly chosen track.
        requireActivity().invalidateOptionsMenu()
        // findAny returns null when no track is started; if several are started, findAny does not
        // specify which one it picks.
        startedTrack = tracks.stream().filter { it.isStarted }.findAny().orElse(null)
        if (startedTrack != null) {

            // Priority order: review mode hides the bar. Next, an enterprise track with an app id
            // gets its own text or the default text. Otherwise the bar is shown only when the
            // track has action text.
            if (UserPreferences.getBooleanPreference("review_mode_key")) {
                actionBarView.visibility = View.GONE

            } else if ((UserPreferences.isEnterpriseMode() && startedTrack!!.isEnterprise && startedTrack!!.enterpriseApp.id.isNotEmpty())) {
                if (startedTrack!!.actionBarText.isEmpty()) {
                    // Show default text
                    actionBarTextView.text = getString(R.string.enterprise_calltoaction_default_text)
                } else {
                    // Show string
                    actionBarTextView.text = startedTrack!!.actionBarText
                }

            } else {
                if (startedTrack!!.actionBarText.isEmpty()) {
                    // Hide View
                    actionBarView.visibility = View.GONE
                } else {
                    // Show View
                    actionBarView.visibility = View.VISIBLE
                    // Show String
                    actionBarTextView.text = startedTrack!!.actionBarText
                }
            }

            titleTextView.text = startedTrack!!.formatItemNumber
            val locFormat = resources.getString(R.string.item_track_list_name_location)
            // The format resource receives two arguments, name first and then location.
            nameLocationTextView.text = String.format(locFormat, startedTrack!!.name, startedTrack!!.location)
            startDateTextView.text = startedTrack!!.displayDate

            // If is a book show instruction
            if (startedTrack!!.type == "Book") {
                // The book description is shown only when the type is exactly "Book".
                bookDescrTextView.visibility = View.VISIBLE
            } else {
                bookDescrTextView.visibility = View.GONE
            }

            // Video View
            if (startedTrack!!.type == "Book" && startedTrack!!.formatVideoUrl.isNotEmpty()) {
                // A video preview replaces the image only for a "Book" with a video URL, so a
                // "Card" with a video URL still shows its image.
                itemImageView.visibility = View.GONE
                videoView.visibility = View.VISIBLE
                UtilMethods.displayVideoImage(startedTrack!!.formatVideoUrl, videoPlayerImage)

                // Image View
            } else {
                itemImageView.visibility = View.VISIBLE
                videoView.visibility = View.GONE
                // The fallback image is the card drawable for "Card" and the book drawable for any
                // other type.
                itemImageView.loadImageFromUrl(startedTrack!!.formatImageUrl,
                    if (startedTrack!!.type == "Card") R.drawable.default_track_card else R.drawable.default_track_book)
            }

            // Copied into an ArrayList because the adapter takes one. Every track, the started one
            // included, becomes a parent row.
            val listTracks = ArrayList(tracks)
            recyclerView.adapter = TrackAdapter(listTracks)

        } else {
            // With no started track, only the error message is shown, and the header, list and
            // action bar are left unfilled.
            UtilMethods.printLogInfo("ItemTrackListFragment", "not started track")
            displayErrorMessage(requireActivity(), getString(R.string.item_track_list_error_title), getString(
                R.string.item_track_list_error_text))
        }
    }

    fun goToBottom() {
        // post delays the scroll until after layout, so the child's bottom is measured. The 200
        // extra pixels go past the end, and NestedScrollView.scrollTo clamps them to the maximum
        // scroll position.
        scrollView.post { scrollView.scrollTo(0, scrollView.getChildAt(0).bottom + 200) }
    }

    /**
     * Parents are Tracks and children are TrackMessages, expanding vertically. The class is inner
     * so bindings can call requireActivity, resources and goToBottom on the fragment.
     */
    inner class TrackAdapter(parents: ArrayList<Track>) : ExpandableRecyclerViewAdapter<TrackMessage, Track, TrackAdapter.PViewHolder, TrackAdapter.CViewHolder>(parents, ExpandableRecyclerViewAdapter.ExpandingDirection.VERTICAL) {
        override fun onCreateParentViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_item_track, parent, false)
            return PViewHolder(view)
        }

        override fun onCreateChildViewHolder(
            child: ViewGroup,
            viewType: Int
        ): CViewHolder {
            val view = LayoutInflater.from(child.context).inflate(R.layout.list_item_item_track_sub, child, false)
            return CViewHolder(view)
        }

        override fun onBindParentViewHolder(
            parentViewHolder: PViewHolder,
            expandableType: Track,
            position: Int
        ) {
            // The theme check runs on each bind because recycled views are re-bound.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                parentViewHolder.itemView.findViewById<View>(R.id.gradient_LL).setGradientBackground()
                parentViewHolder.itemView.findViewById<TextView>(R.id.name_locationTV).setDarkTextColor()
            }
            parentViewHolder.itemView.findViewById<TextView>(R.id.name_locationTV).text = expandableType.title
        }

        override fun onBindChildViewHolder(
            childViewHolder: CViewHolder,
            expandedType: TrackMessage,
            expandableType: Track,
            position: Int
        ) {
            if (UserPreferences.getBooleanPreference("switch_app")) {
                childViewHolder.itemView.findViewById<TextView>(R.id.message).setDarkTextColor()
            }
            childViewHolder.itemView.findViewById<TextView>(R.id.message).text = expandedType.message

            // The send button appears only for tracks whose receiveMsgs is true.
            if (expandableType.receiveMsgs) {
                childViewHolder.itemView.findViewById<View>(R.id.sendMsgBtn).visibility = View.VISIBLE
            } else {
                childViewHolder.itemView.findViewById<View>(R.id.sendMsgBtn).visibility = View.GONE
            }

            if (UserPreferences.getBooleanPreference("switch_app")) {
                childViewHolder.itemView.findViewById<View>(R.id.sendMsgBtn).setMediumButton()
            }
            // The listener is replaced on every bind, so it always refers to the parent track
            // bound last.
            childViewHolder.itemView.findViewById<View>(R.id.sendMsgBtn).setOnClickListener {

                // Add message for Item Owner
                val appName: String
                // When the app is switched, the launched app's name goes into the email instead of
                // this app's name.
                if (UserPreferences.isAppSwitched()) {
                    appName = UserPreferences.getLaunchedApp().app.name

                } else {
                    appName = resources.getString(R.string.app_name)
                }
                // Format arguments in order: app name, the "creator_email_key" preference, track
                // type and formatted item number.
                val emailBody = String.format(getString(R.string.item_track_email_body), appName,
                    UserPreferences.getPreference("creator_email_key"),
                    expandableType.type,
                    expandableType.formatItemNumber)

                // The recipient is the track member's email. SendEmailActivity reads the title,
                // prompt, subject, description and body from these extras.
                val intent = SendEmailActivity.newIntent(requireActivity())
                intent.putExtra("intent_title", getString(R.string.send_email_item_track_title))
                intent.putExtra("intent_message_prompt", getString(R.string.send_email_item_track_message_prompt))
                intent.putExtra("intent_email", expandableType.memberEmail)
                intent.putExtra("intent_subject", getString(R.string.item_track_email_message_subject))
                intent.putExtra("intent_descr", getString(R.string.item_track_email_descr))

                intent.putExtra("intent_body", emailBody)
                startActivity(intent)
            }

            // Editing is offered only to a logged-in user whose stored username equals the track's
            // member email.
            if (UserPreferences.loginStatus() && UserPreferences.getPreference("username_key") == expandableType.memberEmail) {
                childViewHolder.itemView.findViewById<View>(R.id.editBtn).visibility = View.VISIBLE
            } else {
                childViewHolder.itemView.findViewById<View>(R.id.editBtn).visibility = View.GONE
            }
            childViewHolder.itemView.findViewById<View>(R.id.editBtn).setOnClickListener {

                (requireActivity() as TrackNowActivity).showUpdateTrack(expandableType)
            }
        }

        override fun onExpandableClick(
            expandableViewHolder: PViewHolder,
            expandableType: Track,
            isExpanded: Boolean
        ) {
            // A track without children gets no arrow animation and no scroll.
            if (expandableType.expandingItems.isEmpty()) return

            // Rotates the arrow about its center from 360° to 180° when isExpanded is true, and
            // from 180° back to 360° when it is false. fillAfter keeps the final angle after the
            // 300 ms run.
            val animation = RotateAnimation(
                if (isExpanded) 360f else 180f,
                if (isExpanded) 180f else 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 300
            animation.fillAfter = true
            expandableViewHolder.itemView.findViewById<ImageView>(R.id.list_item_arrow).startAnimation(animation)

            goToBottom()
        }

        /**
         * Clicks on child rows are handled only by the buttons bound in onBindChildViewHolder.
         */
        override fun onExpandedClick(
            expandableViewHolder: PViewHolder,
            expandedViewHolder: CViewHolder,
            expandedType: TrackMessage,
            expandableType: Track
        ) {
        }

        inner class PViewHolder(v: View) : ExpandableViewHolder(v)

        inner class CViewHolder(v: View) : ExpandedViewHolder(v)
    }

}
