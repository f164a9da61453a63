/*
 * Shows an item-tracking page, takes an item number that the user types or scans, and sends it to
 * one of four view-model requests chosen by the number's first digit. onCreateView binds the
 * views. onViewCreated applies the theme, registers the scan launcher and subscribes to five
 * LiveData streams. onStart attaches the input listeners, and trackNumber sends the request. Each
 * stream's observer hides the progress state and then either shows a dialog or asks the hosting
 * TrackNowActivity to open the next screen. The observers share the firstQuery flags, the
 * lastUnlock references and itemInfo with the rest of the class, so that results replayed to a
 * recreated view are handled only once.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.CreatorApplication
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.Tag
import co.alvivik.liveyourlist.data.TrackInfo
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.RegisterActivity
import co.alvivik.liveyourlist.ui.activities.ScanBarcodeActivity
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setColorFilter
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumLineDivider
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.validate
import co.alvivik.liveyourlist.viewmodels.TrackNowViewModel
import com.google.android.gms.vision.barcode.Barcode
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * The fragment only works inside a TrackNowActivity, because the observers and helpers cast
 * requireActivity() to BaseActivity or TrackNowActivity and would throw a ClassCastException in
 * any other host.
 */
class TrackNowFragment : Fragment() {

    /**
     * One-time skips of the result replayed to a new view: firstQuery for the tracking observer (also
     * the gate for the loading indicator below), firstQuery2 for the offer observer.
     */
    var firstQuery: Boolean = true
    /**
     * Both flags start true. The code sets them false only just before another screen opens, and
     * they go back to true after one skipped delivery or in onResume.
     */
    var firstQuery2: Boolean = true

    /**
     * These view references are assigned in onCreateView and are replaced each time the view is
     * recreated; reading them before the first onCreateView throws because they are lateinit.
     */
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var title2TextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var trackImage: ImageView
    lateinit var itemIdEditText: EditText
    private lateinit var trackButton: Button
    private lateinit var scanTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var progressLoading: View
    /**
     * Registered at most once per fragment instance, guarded by isInitialized in onViewCreated, so
     * a recreated view reuses the same launcher.
     */
    private lateinit var activityResult: ActivityResultLauncher<Intent>
    /**
     * Holds the first page-info entry after a non-empty success, or an empty TrackInfo from
     * updateUI otherwise; the video and action-bar click listeners read it.
     */
    private lateinit var itemInfo: TrackInfo
    /**
     * Set to true only by a non-empty page-info success and never set back, so a later page-info
     * error still shows the last loaded info.
     */
    private var infoLoaded = false

    /**
     * The last unlock results handled, so the copy replayed to a new view is ignored.
     */
    private var lastUnlockCourse: Any? = null
    /**
     * The comparison is by identity (===), so a new payload object is handled even if it equals
     * the previous one, and only the exact replayed object is skipped.
     */
    private var lastUnlockTag: Any? = null

    companion object {
        /**
         * Takes no arguments; all input comes from preferences, the text field and the view model.
         */
        fun newInstance(): TrackNowFragment {
            return TrackNowFragment()
        }
    }

    /**
     * Scoped to the fragment with ViewModelProvider(this), so it outlives each view. Its LiveData
     * therefore replays the latest value to the observers registered for a new view, which is what
     * the skip flags and lastUnlock references guard against.
     */
    private val trackItemViewModel: TrackNowViewModel by lazy {
        ViewModelProvider(this)[TrackNowViewModel::class.java]
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view; the container
        // only supplies layout parameters.
        val view = inflater.inflate(R.layout.fragment_item_track, container, false)

        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        title2TextView = view.findViewById(R.id.title2)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        trackImage = view.findViewById(R.id.image_view)
        itemIdEditText = view.findViewById(R.id.itemIdET)
        trackButton = view.findViewById(R.id.trackBtn)
        scanTextView = view.findViewById(R.id.scanTV)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        progressLoading = view.findViewById(R.id.progress_send)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //change UI values with set Theme Colors
        val appLightThemeCode = UserPreferences.getBooleanPreference("switch_app")
        // When the switch_app preference is true, the default look is replaced by the light-theme
        // backgrounds, dividers, button and text colours through the extension helpers.
        if (appLightThemeCode) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            requireView().findViewById<View>(R.id.divider).setMediumLineDivider()
            titleTextView.setDarkTextColor()
            trackButton.setDarkButton()
            scanTextView.setMediumTextColor()
            title2TextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)

        // The stored screen name is used as the action-bar title and analytics screen name. For
        // example, an empty stored value falls back to the default tracking title string.
        var nameText = UserPreferences.getPreference("track_name_key")
        if (nameText.isEmpty()) {
            nameText = getString(R.string.actionbar_item_track_text)
        }

        (activity as BaseActivity).setCurrentScreenEventForAnalytics(nameText)

        (activity as BaseActivity).supportActionBar?.title = nameText

        // Registered once, on the first view, before onStart attaches the scan listener that launches it.
        if (!::activityResult.isInitialized) activityResult = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK results reach this point, so a cancelled scan changes nothing. A
                // result with no Intent data shows the invalid-barcode alert, as does one without
                // a barcode extra.
                if (result.data != null) {
                    // API 33 and above use the typed getParcelableExtra overload, and older
                    // releases use the generic one. Both branches behave the same.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val barcode = result.data!!.getParcelableExtra("intent_barcode_number", Barcode::class.java)
                        if (barcode == null) {
                            //alert display
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.item_track_invalid_barcode_title),
                                getString(R.string.item_track_invalid_barcode_text)
                            )
                                    .apply { positiveButton("Ok", func = {}) }
                                    .create()
                                    .show()
                        } else {
                            UtilMethods.printLogInfo("TrackNowFragment", "Barcode value:" + barcode.displayValue)
                            // The scanned value only fills the field and is not submitted; the
                            // user still taps the button or presses Done. validate then sets or
                            // clears the field error, depending on whether the value is empty.
                            itemIdEditText.setText(barcode.displayValue)
                            itemIdEditText.validate(getString(R.string.item_track_id_error_text)) { it.isNotEmpty() }
                        }
                    } else {
                        // The same handling for releases below API 33, reading the extra through
                        // the untyped overload.
                        val barcode = result.data!!.getParcelableExtra<Barcode>("intent_barcode_number")
                        if (barcode == null) {
                            //alert display
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.item_track_invalid_barcode_title),
                                getString(R.string.item_track_invalid_barcode_text)
                            )
                                    .apply { positiveButton("Ok", func = {}) }
                                    .create()
                                    .show()
                        } else {
                            UtilMethods.printLogInfo("TrackNowFragment", "Barcode value:" + barcode.displayValue)
                            itemIdEditText.setText(barcode.displayValue)
                            itemIdEditText.validate(getString(R.string.item_track_id_error_text)) { it.isNotEmpty() }

                        }
                    }
                } else {
                    AlertDialogHelper(
                        requireContext(),
                        getString(R.string.item_track_invalid_barcode_title),
                        getString(R.string.item_track_invalid_barcode_text)
                    )
                            .apply { positiveButton("Ok", func = {}) }
                            .create()
                            .show()
                }
            }
        }


        //change UI values with set Theme Colors
        for (drawable in scanTextView.compoundDrawablesRelative) {
            if (drawable != null) {
                drawable.setColorFilter(
                    ContextCompat.getColor(
                        CreatorApplication.applicationContext(),
                        R.color.medium
                    )
                )
            }
        }

        // On the first view creation firstQuery is true and the loading indicator shows until the
        // page-info observer gets ERROR or SUCCESS. When returning after firstQuery was set false,
        // onViewCreated runs before onResume resets it, so the indicator is skipped.
        if (firstQuery) {
            UtilMethods.showLoading(requireContext())
        }

        /**
         * Observers
         */
        //get Page info
        trackItemViewModel.getTrackInfoLiveData().observe(viewLifecycleOwner, Observer { response ->
            when (response.status) {
                // LOADING only prints, and the indicator shown above stays up until a final status
                // arrives.
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }
                // On failure the page still renders: updateUI shows the defaults, or keeps the
                // previously loaded info if infoLoaded is already true.
                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()

                    if(response.exception is HttpException) {
                        val exception = response.exception as HttpException?
                        exception?.printStackTrace()

                        // A null exception gives status 0; the status here is only logged, never
                        // shown to the user.
                        val status = exception?.code() ?: 0
                        val errmsg = (response.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo("TrackNowFragment", "Fetched Failed: $status  $errmsg ")

                    }
                    else{
                        val exception = response.exception
                        exception!!.printStackTrace()
                    }

                    //set values with empty items
                    updateUI()
                }
                ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()

                    //set data
                    val trackInfo = response.data!!
                    // Only the first entry is used. For example, a list of two TrackInfo items
                    // shows the first, and an empty list leaves infoLoaded unchanged, so updateUI
                    // falls back to the defaults.
                    if (trackInfo.isNotEmpty()) {
                        itemInfo = trackInfo[0]
                        infoLoaded = true
                    }
                    updateUI()
                }
                else -> {

                }
            }
        })

        //get Track Item Id
        trackItemViewModel.getTrackItemLiveData().observe(viewLifecycleOwner, Observer { response ->

            if (!firstQuery) {
                // Set to false before another screen opens over this one. The last result, replayed
                // to the new view's observer on coming back, is then skipped once and the flag is
                // reset.
                firstQuery = true
                return@Observer
            }

            // The tracking result decides between the track list, the start-of-tracking dialog,
            // the not-found alert and a generic error.
            when (response.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }
                // Each error hides the progress state first. A 404 means the number is out of
                // range and returns after its alert; any other HTTP code, or a non-HTTP exception
                // (status stays 0), falls through to the generic error message.
                ApiPayload.Status.ERROR -> {
                    disableProgressLoading()
                    var status = 0
                    if(response.exception is HttpException) {
                        val exception = response.exception as HttpException?
                        exception?.printStackTrace()

                        status = exception?.code() ?: 0
                        val errmsg = (response.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo("TrackNowFragment", "Track Card/Book Failed: $status  $errmsg ")

                        if (status == 404) {
                            //alert display that item not found from range
                            UtilMethods.printLogInfo("TrackNowFragment", "Track Number not in a range")
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.item_track_not_found_title),
                                getString(R.string.item_track_not_found_text)
                            )
                                    .apply { positiveButton("Ok", func = {}) }
                                    .create()
                                    .show()
                            return@Observer
                        }
                    }
                    else{
                        val exception = response.exception
                        exception!!.printStackTrace()
                    }

                    displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                }
                // Progress is hidden before data is read, so the track button and scan link come
                // back whatever the outcome.
                ApiPayload.Status.SUCCESS -> {
                    disableProgressLoading()

                    val track = response.data!!

                    //count all items that have a published start/stop track
                    if (track.tracks.isNotEmpty()) {
                        // Only a response with exactly one started track goes to the list screen.
                        // For example, tracks [started, stopped] give a count of 1 and open the
                        // list; zero or two started tracks fall through to the startNumber check
                        // below.
                        val startedTracks = track.tracks.filter {
                            it.isStarted
                        }

                        if (startedTracks.size == 1) {

                            //firebase event
                            (requireActivity() as BaseActivity).firebaseAnalytics.logEvent(
                                    FirebaseAnalytics.Event.SELECT_ITEM) {
                                param(FirebaseAnalytics.Param.ITEM_ID, itemIdEditText.text.toString())
                                param(FirebaseAnalytics.Param.VALUE, "ITEM TRACKED")
                            }

                            //item track start stop
                            val bundle = Bundle()
                            bundle.putParcelableArrayList(
                                "intent_tracks",
                                ArrayList(track.tracks)
                            )
                            // Cleared just before the list screen opens, so this same result,
                            // replayed to the new view on return, is skipped once instead of
                            // opening the list again.
                            firstQuery = false
                            (requireActivity() as TrackNowActivity).showTrackList(bundle)
                            return@Observer
                        }
                    }

                    // A startNumber of 0 is treated as not found, whether or not tracks is empty.
                    val startNumber = track.startNumber
                    if (startNumber == 0) {
                        //alert display that item not found
                        UtilMethods.printLogInfo("TrackNowFragment", "Track Number not in a range")
                        AlertDialogHelper(
                            requireContext(),
                            getString(R.string.item_track_not_found_title),
                            getString(R.string.item_track_not_found_text)
                        )
                                .apply { positiveButton("Ok", func = {}) }
                                .create()
                                .show()
                    } else {
                        //check if no stop tracks
                        val hasNoStopTracks = track.tracks.isEmpty()
                        // A valid start number with no tracks at all means tracking can begin: the
                        // dialog's button calls showStartTrack with the whole response.
                        if (hasNoStopTracks) {

                            //firebase event
                            (requireActivity() as BaseActivity).firebaseAnalytics.logEvent(
                                    FirebaseAnalytics.Event.SELECT_ITEM) {
                                param(FirebaseAnalytics.Param.ITEM_ID, itemIdEditText.text.toString())
                                param(FirebaseAnalytics.Param.VALUE, "ITEM STARTED")
                            }

                            //display start of track item
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.item_track_starting_title),
                                getString(R.string.item_track_starting_text)
                            )
                                    .apply { positiveButton(
                                        R.string.item_track_starting_button,
                                        func = { (requireActivity() as TrackNowActivity).showStartTrack(track) }
                                    ) }
                                    .create()
                                    .show()
                        } else {
                            //error display no started tracks error
                            UtilMethods.printLogInfo("TrackNowFragment", "No started Tracks, error....")
                            // Reached when tracks is non-empty but the started count is not
                            // exactly 1, for example two started tracks with a non-zero
                            // startNumber.
                            displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                        }
                    }
                }
                else -> {

                }
            }
        })

        //get Track Offers
        trackItemViewModel.getTrackOfferLiveData().observe(viewLifecycleOwner, Observer { response ->
            if (!firstQuery2) {
                // The offer observer's own single skip, as in the tracking observer.
                firstQuery2 = true
                return@Observer
            }
            // The offer branch mirrors the tracking one: progress is hidden on every final status,
            // and a 404 gets its own alert.
            when (response.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }
                ApiPayload.Status.ERROR -> {
                    disableProgressLoading()
                    var status = 0
                    if(response.exception is HttpException) {
                        val exception = response.exception as HttpException?
                        exception?.printStackTrace()

                        status = exception?.code() ?: 0
                        val errmsg = (response.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo("TrackNowFragment", "Track Offer Failed: $status  $errmsg ")

                        // A 404 means no offer exists for this number and returns after the alert;
                        // other failures show the generic error below.
                        if (status == 404) {
                            //alert display that the offer code is not set up
                            UtilMethods.printLogInfo("TrackNowFragment", "Offer Code not setup")
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.no_content_title),
                                getString(R.string.item_track_offer_not_found_text)
                            )
                                    .apply { positiveButton("Ok", func = {}) }
                                    .create()
                                    .show()
                            return@Observer
                        }
                    }
                    else{
                        val exception = response.exception
                        exception!!.printStackTrace()
                    }

                    displayErrorMessage(requireActivity(),
                        getString(R.string.unexpected_error_title),
                        getString(R.string.content_get_error)
                    )
                }
                ApiPayload.Status.SUCCESS -> {
                    disableProgressLoading()
                    // The payload is passed unchanged to the activity's offer screen after the
                    // field is cleared.
                    val offer = response.data!!

                    //firebase event
                    (requireActivity() as BaseActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
                        param(FirebaseAnalytics.Param.ITEM_ID, itemIdEditText.text.toString())
                        param(FirebaseAnalytics.Param.VALUE, "Offer Tracked")
                    }

                    //clear track Number edittext
                    clearTrackNumber()
                    // Set after the field is cleared and before the offer screen opens. They
                    // suppress the loading indicator on the next view creation and make the
                    // replayed tracking and offer results be ignored once.
                    firstQuery = false
                    firstQuery2 = false

                    //display all offers details
                    (requireActivity() as TrackNowActivity).showOffer(offer)
                }
                else -> {

                }
            }
        })

        //unlock course
        trackItemViewModel.getUnlockCourseLiveData().observe(viewLifecycleOwner, Observer { response ->
            if (response === lastUnlockCourse) return@Observer
            lastUnlockCourse = response
            // Unlike the two tracking observers, this one relies on the stored reference rather
            // than a flag, so the replayed result is skipped however the screen was left.
            when (response.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }
                ApiPayload.Status.ERROR -> {
                    //stop progress bar here
                    disableProgressLoading()

                    // Status stays 0 for non-HTTP failures, which sends them to the else branch of
                    // the status check below.
                    var status = 0
                    if(response.exception is HttpException) {
                        val exception = response.exception as HttpException?
                        exception?.printStackTrace()

                        status = exception?.code() ?: 0
                        val errmsg = (response.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo("TrackNowFragment", "Unlock Course Failed: $status  $errmsg ")
                    }
                    else{
                        val exception = response.exception
                        exception!!.printStackTrace()
                    }

                    //check if course code is setup or not
                    when (status) {
                        404 -> {
                            //course code not set
                            UtilMethods.printLogInfo("TrackNowFragment", "Course Code is not Setup")
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.no_content_title),
                                getString(R.string.course_unlock_invalid_number)
                            )
                                    .apply { positiveButton("Ok", func = {}) }
                                    .create()
                                    .show()
                        }
                        409 -> {
                            //course code already unlocked
                            UtilMethods.printLogInfo("TrackNowFragment", "Course Code already unlocked")
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.course_unlock_enrolled_title),
                                getString(R.string.course_unlock_enrolled_msg)
                            )
                                    .apply { positiveButton("Ok", func = {}) }
                                    .create()
                                    .show()
                        }
                        else -> {
                            //unknown error
                            displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title),
                                    getString(R.string.content_get_error)
                            )

                        }
                    }
                }
                ApiPayload.Status.SUCCESS -> {
                    //stop progress bar here
                    disableProgressLoading()

                    // The course feeds both the analytics event title and the Course overload of
                    // continueToUnlockConfirmation.
                    val course = response.data!!

                    UtilMethods.printLogInfo("TrackNowFragment", "*** Success Unlocking of Course Code ***")

                    //firebase event
                    (requireActivity() as BaseActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT) {
                        param(FirebaseAnalytics.Param.ITEM_ID, course.title)
                        param(FirebaseAnalytics.Param.VALUE, "Enrolled Course")
                    }

                    continueToUnlockConfirmation(course)
                }
                else -> {

                }
            }
        })

        //unlock tags
        trackItemViewModel.getUnlockTagLiveData().observe(viewLifecycleOwner, Observer { response ->
            if (response === lastUnlockTag) return@Observer
            lastUnlockTag = response
            // Tag unlocks follow the same skip and status rules as course unlocks, with
            // content-specific messages.
            when (response.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }
                ApiPayload.Status.ERROR -> {
                    //stop progress bar here
                    disableProgressLoading()

                    var status = 0
                    if(response.exception is HttpException) {
                        val exception = response.exception as HttpException?
                        exception?.printStackTrace()

                        status = exception?.code() ?: 0
                        val errmsg = (response.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo("TrackNowFragment", "Unlock Tag Failed: $status  $errmsg ")

                    }
                    else{
                        val exception = response.exception
                        exception!!.printStackTrace()
                    }

                    //check if content code is setup or not
                    when (status) {
                        404 -> {
                            //Content code not set
                            UtilMethods.printLogInfo("TrackNowFragment", "Content Tag is not Setup")
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.no_content_title),
                                getString(R.string.content_unlock_invalid_number)
                            )
                                    .apply { positiveButton("Ok", func = {}) }
                                    .create()
                                    .show()
                        }
                        409 -> {
                            //Content code already unlocked
                            UtilMethods.printLogInfo("TrackNowFragment", "Content Tag already unlocked")
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.content_unlock_enrolled_title),
                                getString(R.string.content_unlock_enrolled_msg)
                            )
                                    .apply { positiveButton("Ok", func = {}) }
                                    .create()
                                    .show()
                        }
                        else -> {
                            //unknown error
                            displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title),
                                    getString(R.string.content_get_error)
                            )

                        }
                    }
                }
                ApiPayload.Status.SUCCESS -> {
                    val tag = response.data!!

                    // The category only chooses a log line here; the wording of the confirmation
                    // is chosen in the Tag overload of continueToUnlockConfirmation.
                    when (tag.category) {
                        "Summit" -> {
                            UtilMethods.printLogInfo("TrackNowFragment", "*** Success Unlocking of Summit Tag ***")
                        }
                        "Content" -> {
                            UtilMethods.printLogInfo("TrackNowFragment", "*** Success Unlocking of Content Tag ***")
                        }
                        "VirtualEvent" -> {
                            UtilMethods.printLogInfo("TrackNowFragment", "*** Success Unlocking of Event Tag ***")
                        }
                        "TagBundle" -> {
                            UtilMethods.printLogInfo("TrackNowFragment", "*** Success Unlocking of Tag Bundle ***")
                        }
                        else -> {
                            UtilMethods.printLogInfo("TrackNowFragment", "Type is unspecified...")
                        }
                    }

                    //firebase event
                    (requireActivity() as BaseActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT) {
                        param(FirebaseAnalytics.Param.ITEM_ID, tag.code)
                        // Any category other than exactly "TagBundle", including null or unknown
                        // ones, is logged as a member tag.
                        param(FirebaseAnalytics.Param.VALUE, if (tag.category != "TagBundle") {
                            "Member Tag"
                        } else {
                            "Bundle Tag"
                        })
                    }

                    //stop progress bar here
                    disableProgressLoading()
                    continueToUnlockConfirmation(tag)
                }
                else -> {

                }
            }
        })
    }

    /**
     * onResume runs after onStart, so a replay that was delivered on start has already used its
     * skip by now. Resetting both flags here means a later genuine result is never swallowed.
     */
    override fun onResume() {
        super.onResume()
        // The results were replayed to the new view on start; a skip that no result used ends here.
        firstQuery = true
        firstQuery2 = true
    }

    /**
     * Listeners are set on every start; each setter replaces the previous listener, so they do not
     * pile up.
     */
    override fun onStart() {
        super.onStart()

        // Returns true only for the Done action, so other IME actions keep their default handling.
        itemIdEditText.setOnEditorActionListener { _, actionId, _ ->
            var handle = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                itemIdEditText.validate(getString(R.string.item_track_id_error_text)) { it.isNotEmpty() }

                // validate sets an error on empty text, and the request is sent only when no error
                // is set. For example, a blank field shows the error message and sends nothing.
                if (itemIdEditText.error == null) {
                    trackNumber()
                }
                handle = true
            }
            handle
        }

        trackButton.setOnClickListener {
            itemIdEditText.validate(getString(R.string.item_track_id_error_text)) { it.isNotEmpty() }

            if (itemIdEditText.error == null) {
                trackNumber()
            }
        }

        // Uses the launcher registered in onViewCreated, whose callback fills the field with the
        // scanned value.
        scanTextView.setOnClickListener {
            val intent = ScanBarcodeActivity.newIntent(requireActivity())
            activityResult.launch(intent)
        }

        videoView.setOnClickListener {
            // Clicks do nothing when the page has no video URL; updateUI hides this view in that
            // case anyway.
            if (itemInfo.formatVideoUrl.isNotEmpty()) {
                val videoUri = Uri.parse(itemInfo.formatVideoUrl)
                startActivity(VideoPlayerActivity.newIntent(requireContext(), videoUri))
            }
        }

        //add Action button
        actionBarView.setOnClickListener {
            // Both the URL and the button text must be non-empty before the browser opens.
            if (!TextUtils.isEmpty(itemInfo.formatActionBarUrl) && !TextUtils.isEmpty(itemInfo.actionBarText)) {
                //go to page
                val address = Uri.parse(itemInfo.formatActionBarUrl)
                startActivity(BrowserActivity.newIntent(requireContext(), address))
            }
        }
    }

    /**
     * Sends the number according to its first character and the login state. Without
     * course_activation_key, a number starting with "7" only gets a toast. For example, "7123" is
     * stopped there, while "8123" for a logged-in user unlocks a content tag.
     */
    private fun trackNumber() {
        hideKeyboard(requireActivity())

        if (!UserPreferences.getBooleanPreference("course_activation_key")) {

            if (itemIdEditText.text.toString().startsWith("7")) {
                UtilMethods.showLongToast(requireActivity(), getString(R.string.item_track_id_no_pro_text))
                return
            }
        }

        // Logged in: "7" unlocks a course, "8" unlocks a content tag, "9" tracks an offer, and
        // anything else tracks a book or card.
        if (UserPreferences.loginStatus()) { //user already login
            if (itemIdEditText.text.toString().startsWith("7")) {
                unlockCourse()
            } else if (itemIdEditText.text.toString().startsWith("8")) {
                unlockContent()
            } else if (itemIdEditText.text.toString().startsWith("9")) {
                trackOffer()
            } else {
                trackBookCard()
            }

        } else {

            // Logged out: "7" and "8" offer only login or cancel, because unlocking needs an
            // account; "9" and every other number also let the user continue as a guest.
            if (itemIdEditText.text.toString().startsWith("7")) {
                //prompt to login or cancel

                AlertDialogHelper(
                    requireContext(),
                    getString(R.string.item_track_login_title),
                    getString(R.string.course_unlock_login_message)
                )
                        .apply { positiveButton(R.string.course_unlock_yes_login, func = { showRegisterAccount() }) }
                        .apply { negativeButton(
                            R.string.course_unlock_no_login, func = {}
                        ) }
                        .create()
                        .show()
            } else if (itemIdEditText.text.toString().startsWith("8")) {
                //prompt to login or cancel

                AlertDialogHelper(
                    requireContext(),
                    getString(R.string.item_track_login_title),
                    getString(R.string.content_unlock_login_message)
                )
                        .apply { positiveButton(R.string.content_unlock_yes_login, func = { showRegisterAccount() }) }
                        .apply { negativeButton(
                            R.string.content_unlock_no_login, func = {}
                        ) }
                        .create()
                        .show()
            } else if (itemIdEditText.text.toString().startsWith("9")) {
                //prompt to login or continue as a guest to track offers

                AlertDialogHelper(
                    requireContext(),
                    getString(R.string.item_track_login_title),
                    getString(R.string.item_track_offer_tracking_login_message)
                )
                        .apply { positiveButton(R.string.item_track_login_button, func = { showRegisterAccount() }) }
                        .apply { negativeButton(
                            R.string.item_track_no_button_login, func = { trackOffer() }) }
                        .create()
                        .show()
            } else {
                //prompt to login or continue as a guest to track the item

                AlertDialogHelper(
                    requireContext(),
                    getString(R.string.item_track_login_title),
                    getString(R.string.item_track_login_message)
                )
                        .apply { positiveButton(R.string.item_track_login_button, func = { showRegisterAccount() }) }
                        .apply { negativeButton(
                            R.string.item_track_no_button_login, func = { trackBookCard() }) }
                        .create()
                        .show()
            }
        }
    }

    /**
     * Each request shows the progress state and sends a single-entry map with the key item_number.
     * The matching observer hides the progress again on ERROR or SUCCESS.
     */
    private fun trackBookCard() {
        enableProgressLoading()

        val itemId = itemIdEditText.text.toString()

        val values = mutableMapOf<String, String>()
        values["item_number"] = itemId

        trackItemViewModel.trackBookCard(values)
    }

    /**
     * Can be reached without login through the guest button of the offer dialog.
     */
    private fun trackOffer() {
        //track the offer by number
        enableProgressLoading()

        val itemId = itemIdEditText.text.toString()

        val values = mutableMapOf<String, String>()
        values["item_number"] = itemId

        trackItemViewModel.trackOffer(values)
    }

    /**
     * Reached only when logged in with course activation on, for numbers starting with "7".
     */
    private fun unlockCourse() {
        //request unlock of the course by number
        enableProgressLoading()

        val imageId = itemIdEditText.text.toString()

        val values = mutableMapOf<String, String>()
        values["item_number"] = imageId

        trackItemViewModel.unlockCourse(values)
    }

    /**
     * Reached only when logged in, for numbers starting with "8"; the result arrives on the
     * unlock-tag stream.
     */
    private fun unlockContent() {
        //request unlock of the content tag by number
        enableProgressLoading()

        val imageId = itemIdEditText.text.toString()

        val values = mutableMapOf<String, String>()
        values["item_number"] = imageId

        trackItemViewModel.unlockTag(values)
    }

    /**
     * The extra marks that registration was opened from item tracking.
     */
    private fun showRegisterAccount() {
        //display register form with a flag that it was opened from item tracking
        val intent = RegisterActivity.newIntent(requireActivity())
        intent.putExtra("intent_item_track", true)
        startActivity(intent)
    }

    /**
     * Builds the confirmation bundle with the keys message, headline, image_url, video_url and
     * intent_course, and passes the course along to the activity. The tag variant below passes only the bundle.
     */
    private fun continueToUnlockConfirmation(
            course: Course) {
        //show unlock confirmation screen
        val bundle = Bundle()

        //set with custom confirmation values or defaults
        val desc = if (course.isCustom) {
            // For a custom course, confirmation must be non-null or !! throws. Non-custom courses
            // get the default message and headline, and empty image and video URLs.
            course.confirmation!!.message
        } else {
            getString(R.string.item_unlock_course_message)
        } as String
        bundle.putString("message", desc)

        val header = if (course.isCustom) {
            course.confirmation!!.headline
        } else {
            getString(R.string.item_unlock_headline)
        } as String
        bundle.putString("headline", header)

        val imageUrl = if (course.isCustom) {
            course.confirmation!!.formatImageUrl
        } else {
            ""
        } as String
        bundle.putString("image_url", imageUrl)

        val videoUrl = if (course.isCustom) {
            course.confirmation!!.formatVideoUrl
        } else {
            ""
        } as String
        bundle.putString("video_url", videoUrl)
        // The confirmation screen offers the course (read from the ContentViewModel) only when
        // this key is present.
        bundle.putBoolean("intent_course", true)

        (requireActivity() as TrackNowActivity).showUnlockConfirmation(bundle, course)
    }

    /**
     * Unlike the Course overload, this one does not add intent_course and passes no object to the
     * activity. For "TagBundle" and any unknown category, the default content message is used even
     * when the tag is custom.
     */
    private fun continueToUnlockConfirmation(
            tag: Tag) {
        //show unlock confirmation screen
        val bundle = Bundle()

        //set with custom confirmation values or defaults
        when (tag.category) {
            "Summit" -> {
                val desc = if (tag.isCustom) {
                    tag.confirmation!!.message
                } else {
                    getString(R.string.item_unlock_summit_message)
                } as String
                bundle.putString("message", desc)
            }
            "Content" -> {
                val desc = if (tag.isCustom) {
                    tag.confirmation!!.message
                } else {
                    getString(R.string.item_unlock_content_message)
                } as String
                bundle.putString("message", desc)
            }
            "VirtualEvent" -> {
                val desc = if (tag.isCustom) {
                    tag.confirmation!!.message
                } else {
                    getString(R.string.item_unlock_event_message)
                } as String
                bundle.putString("message", desc)
            }
            else -> {
                //default is content
                bundle.putString(
                        "message",
                        getString(R.string.item_unlock_content_message)
                )
            }
        }

        // The headline and media follow isCustom for every category. For example, a custom
        // "TagBundle" tag gets its own headline and URLs but the default content message.
        val header = if (tag.isCustom) {
            tag.confirmation!!.headline
        } else {
            getString(R.string.item_unlock_headline)
        } as String
        bundle.putString("headline", header)

        val imageUrl = if (tag.isCustom) {
            tag.confirmation!!.formatImageUrl
        } else {
            ""
        } as String
        bundle.putString("image_url", imageUrl)

        val videoUrl = if (tag.isCustom) {
            tag.confirmation!!.formatVideoUrl
        } else {
            ""
        } as String
        bundle.putString("video_url", videoUrl)


        (requireActivity() as TrackNowActivity).showUnlockConfirmation(bundle)
    }

    /**
     * Also clears focus and any validation error, so the emptied field shows no error message.
     */
    fun clearTrackNumber() {
        itemIdEditText.setText("")
        itemIdEditText.clearFocus()
        itemIdEditText.error = null
    }

    /**
     * The track button is removed and scanning is disabled while a request is in flight, so no
     * second request can start from these two controls.
     */
    private fun enableProgressLoading() {
        progressLoading.visibility = View.VISIBLE
        trackButton.visibility = View.GONE
        scanTextView.isEnabled = false
    }

    /**
     * Undoes enableProgressLoading; every final status in the four request observers calls it.
     */
    private fun disableProgressLoading() {
        progressLoading.visibility = View.GONE
        trackButton.visibility = View.VISIBLE
        scanTextView.isEnabled = true
    }

    /**
     * Called only by the page-info observer, once per final status.
     */
    private fun updateUI() {
        //fill UI with values or fill with empty if there is no values
        if (infoLoaded) {
            //check for review mode
            if (UserPreferences.getBooleanPreference("review_mode_key")) {
                actionBarView.visibility = View.GONE
            } else {
                if (itemInfo.actionBarText.isEmpty()) {
                    actionBarView.visibility = View.GONE
                } else {
                    actionBarView.visibility = View.VISIBLE
                    actionBarTextView.text = itemInfo.actionBarText
                }
            }

            titleTextView.text = itemInfo.title
            descrTextView.text = itemInfo.descr

            // Either the image or the video preview is shown, never both. An empty video URL
            // selects the image, with default_track_now as the fallback.
            if (itemInfo.formatVideoUrl.isEmpty()) {
                trackImage.visibility = View.VISIBLE
                videoView.visibility = View.GONE
                trackImage.loadImageFromUrl(itemInfo.formatImageUrl, R.drawable.default_track_now)
            } else {
                trackImage.visibility = View.GONE
                videoView.visibility = View.VISIBLE
                UtilMethods.displayVideoImage(itemInfo.formatVideoUrl, videoPlayerImage)
            }
        } else {
            // Assigning an empty TrackInfo makes itemInfo initialized, so the click listeners can
            // read it. Later calls without page info keep showing these default strings.
            itemInfo = TrackInfo()

            // Default strings, with the image shown and the video hidden; no image URL is loaded
            // here.
            titleTextView.text = getString(R.string.item_track_title)
            descrTextView.text = getString(R.string.item_track_descr_text)
            trackImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
        }
    }
}
