/*
 * Shows one event's details: title, description, a date line, a time-and-location line, a media
 * area that is either a still image or a video thumbnail, and an optional call-to-action bar.
 * onCreateView binds the views. onViewCreated then picks the data source from the
 * "intent_content_type" argument. Type 4 reads an Event already held by the activity-scoped
 * ContentViewModel; any other type shows a loading indicator and fetches through EventViewModel.
 * Both paths store the result in the event field and call updateUI. The click listeners set in
 * onStart read that same field, which is assigned only once data arrives.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Event
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import co.alvivik.liveyourlist.viewmodels.EventViewModel
import retrofit2.HttpException
import unnamed.UtilMethods
import java.util.LinkedHashMap

private const val TAG = "EventFragment"

class EventFragment: Fragment() {

    private val eventViewModel by lazy {
        ViewModelProvider(this).get(EventViewModel::class.java)
    }

    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var timeLocationTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var eventImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    /**
     * Assigned only by the observers in onViewCreated; updateUI and both click listeners read it.
     */
    private lateinit var event: Event

    companion object {
        /**
         * The bundle is stored as-is; onViewCreated reads "intent_content_type" from it and
         * makeAPICall reads "intent_options".
         */
        fun newInstance(bundle : Bundle): EventFragment {
            val fragment = EventFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_event, container, false)

        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        dateTextView = view.findViewById(R.id.date)
        timeLocationTextView = view.findViewById(R.id.time_location)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image) as ImageView
        eventImage =  view.findViewById(R.id.image_view) as ImageView
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With this preference on, the scroll view, title bar, title text and action bar text get
        // the alternate styling before any data is shown.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            val scrollViewBg = requireView().findViewById<View>(R.id.scroll_view)
            scrollViewBg.setGradientBackground()

            val titleBar = requireView().findViewById<View>(R.id.titlebar)
            titleBar.setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)

        // getInt yields 0 when the key is absent, so a bundle without it takes the network-fetch
        // branch below. Type 2 uses the featured-content title; every other type uses the saved
        // event name, or the default event title when that name is empty.
        val intentContentType = requireArguments().getInt("intent_content_type")
        val screenTitle: String = if (intentContentType == 2) {
            getString(R.string.actionbar_featured_content_text)
        } else {
            val eventName: String = UserPreferences.getPreference("event_name_key")
            if (eventName.isEmpty()) getString(R.string.actionbar_event_text) else eventName
        }
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(screenTitle)

        (activity as BaseActivity).supportActionBar?.title = screenTitle

        // The activity-scoped view model shares content that was set elsewhere; the `!!` and the
        // cast require mContent to hold a non-null Event.
        if (intentContentType == 4) {
            val contentViewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
            contentViewModel.mContent.observe(viewLifecycleOwner) {
                event = it!! as Event

                updateUI()
            }
        } else {
            // The loader stays up through LOADING and is hidden on ERROR or SUCCESS. Observing
            // after the call still works, because LiveData hands its latest value to a new
            // observer.
            UtilMethods.showLoading(requireContext())
            makeAPICall()
            eventViewModel.eventLiveData.observe(viewLifecycleOwner) {
                if (it.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (it.status == ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()
                    // HTTP failures log the status code and message and use the generic error
                    // title; any other exception uses the unexpected-error title. Both cases show
                    // the same message body.
                    if (it.exception is HttpException) {
                        val exception = it.exception as HttpException
                        exception.printStackTrace()
                        val errorCode = exception.code()
                        val errorMessage = exception.message() ?: ""
                        UtilMethods.printLogInfo("EventFragment", "Fetched Failed: $errorCode  $errorMessage ")
                        displayErrorMessage(requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    } else {
                        it.exception!!.printStackTrace()
                        displayErrorMessage(requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                } else if (it.status == ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // An empty id counts as no content. For example, id "" gives a count of 0, so
                    // the no-data dialog shows and event stays unassigned.
                    if (it.data!!.id.count() > 0) {
                        event = it.data!!
                        updateUI()
                    } else {
                        displayErrorMessage(requireActivity(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_event_data_text)
                        )
                    }
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()

        // Listeners are set again on every start; a tap does nothing while formatVideoUrl is
        // empty.
        videoView.setOnClickListener(View.OnClickListener {

            if (event.formatVideoUrl.count() > 0) {
                val myIntent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(event.formatVideoUrl))
                startActivity(myIntent)
            }

        })

        actionBarView.setOnClickListener(View.OnClickListener {

            // Both URL and text must be non-empty. updateUI hides the bar when the text is empty,
            // so a visible bar normally passes the second check.
            if (!TextUtils.isEmpty(event.formatActionBarUrl)) {
                if (!TextUtils.isEmpty(event.actionBarText)) {
                    val myIntent = BrowserActivity.newIntent(requireContext(), Uri.parse(event.formatActionBarUrl))
                    startActivity(myIntent)
                }
            }

        })

    }

    private fun makeAPICall() {

        // With no arguments, or no "intent_options" key, all events are requested with an empty
        // option map.
        if (arguments == null || !requireArguments().containsKey("intent_options")) {
            eventViewModel.fetchEvents(LinkedHashMap())
            return
        }

        val queryOptions = getQueryOptions(requireArguments())

        // The presence of "intent_id" among the parsed options selects the single-event request
        // instead of the list request.
        if (queryOptions.containsKey("intent_id")) {
            eventViewModel.fetchEvent(queryOptions)
        } else {
            eventViewModel.fetchEvents(queryOptions)
        }

    }

    private fun updateUI() {
        titleTextView.text = event.name
        descrTextView.text = event.descr

        // The day is converted to a string before it goes into the resource format, alongside the
        // month.
        val eventDateLine = String.format(getString(R.string.event_date_line), event.month, event.day.toString())
        dateTextView.text = eventDateLine

        val eventTimeLocationLine = String.format(getString(R.string.event_time_location_line), event.time, event.location)
        timeLocationTextView.text = eventTimeLocationLine

        // Review mode hides the bar whatever the event holds. Otherwise the bar shows only when
        // actionBarText is non-empty, and only that branch sets its text.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        }
        else if (event.actionBarText.count() == 0) {
            actionBarView.visibility = View.GONE
        }
        else {
            actionBarView.visibility = View.VISIBLE
            actionBarTextView.text = event.actionBarText
        }

        // Exactly one media view ends up visible. An empty video URL shows the image, with a
        // fallback drawable chosen by the app-switch state; otherwise only the video thumbnail is
        // shown.
        if (event.formatVideoUrl.count() == 0) {
            eventImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE

            val defaultImageID = if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image

            eventImage.loadImageFromUrl(event.formatImageUrl, defaultImageID)
        } else {
            eventImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE

            UtilMethods.displayVideoImage(
                event.formatVideoUrl,
                videoPlayerImage
            )
        }
    }

}
