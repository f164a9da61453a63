/*
 * Shows task instructions fetched through TrackInstructionsViewModel. After configuring the host
 * BaseActivity and showing a loading indicator, it observes the view model's LiveData. ERROR hides
 * the indicator and shows an error dialog, with a different title for HTTP and non-HTTP failures.
 * SUCCESS either keeps the first TrackInfo in itemInfo and fills the text and video thumbnail, or,
 * for an empty list, shows a dialog whose OK goes back. itemInfo is the state shared with the
 * video click listener set in onStart, which checks that it is initialized before opening
 * VideoPlayerActivity with its URL.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.TrackInfo
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.viewmodels.TrackInstructionsViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

private const val TAG = "TrackInstructionsFragment"

/**
 * The Instructions Fragment presents instructions to perform specific tasks.
 */
class TrackInstructionsFragment : Fragment() {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it survives configuration
     * changes; lazy creates it on first use in onViewCreated.
     */
    private val instructionsViewModel: TrackInstructionsViewModel by lazy { ViewModelProvider(this).get(
        TrackInstructionsViewModel::class.java) }

    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var instructionsTextView: TextView
    /**
     * Assigned only after a SUCCESS with a non-empty list. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemInfo: TrackInfo

    companion object {

        fun newInstance(): TrackInstructionsFragment {
            val fragment = TrackInstructionsFragment()
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the fragment to take part in the host's options-menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_item_track_list_instructions, container, false)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        instructionsTextView = view.findViewById(R.id.instructionsTV)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isSwitchApp = UserPreferences.getBooleanPreference("switch_app")
        if (isSwitchApp) {
            val scrollView = requireView().findViewById<View>(R.id.scroll_view)
            scrollView.setGradientBackground()
        }
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_list_instructions_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_item_track_list_instructions_text)

        // The indicator is hidden only in the ERROR and SUCCESS branches; LOADING leaves it up.
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, and a
        // re-created view receives the latest value again.
        UtilMethods.showLoading(requireContext())

        // Only the first entry of the fetched list is shown.
        instructionsViewModel.getTrackInfoLiveData().observe(viewLifecycleOwner) {trackInfo ->
            when (trackInfo.status) {
                ApiPayload.Status.LOADING -> {
                    // Loading data.
                    println("Data is loading...")
                }

                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // An error occurred.
                    if (trackInfo.exception is HttpException) {
                        // code() is the HTTP status and message() the reason phrase; both are only
                        // logged, while the user sees a generic content error.
                        val httpException = trackInfo.exception as HttpException
                        httpException.printStackTrace()
                        val code = httpException.code()
                        // A null reason phrase is replaced with "" so the log line still builds.
                        val message: String = (trackInfo.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo(
                            "TrackInstructionsFragment",
                            "Fetched Failed: $code  $message "
                        )
                        displayErrorMessage(requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    } else {
                        // Non-HTTP errors assume the payload carries an exception; a null one
                        // would throw here.
                        trackInfo.exception!!.printStackTrace()
                        displayErrorMessage(requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                }

                ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // SUCCESS is assumed to carry a non-null list; an empty one leads to the
                    // no-content dialog instead of updateUI.
                    if (trackInfo.data!!.isNotEmpty()) {
                        // With a list of three entries, only index 0 is kept and displayed.
                        itemInfo = trackInfo.data[0]
                        updateUI()
                    } else {
                        // Pressing OK calls the host's backPressed, leaving this screen since
                        // there is nothing to show.
                        AlertDialogHelper(
                            requireContext(),
                            title = if (R.string.no_content_title != 0) getString(R.string.no_content_title) else null,
                            message = (if (R.string.no_track_instructions_text != 0) getString(R.string.no_track_instructions_text) else null)
                        ).apply { positiveButton(android.R.string.ok) {
                            (requireActivity() as BaseActivity).backPressed()
                        } }.create().show()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        videoView.setOnClickListener {
            // The guard makes taps do nothing before SUCCESS, after an empty result, or when the
            // video URL is empty.
            if (::itemInfo.isInitialized && itemInfo.formatInstructionVideoUrl.isNotEmpty())
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(itemInfo.formatInstructionVideoUrl)))
        }
    }

    /**
     * Requires itemInfo to be set, which holds because it is only called right after the
     * assignment in the SUCCESS branch.
     */
    private fun updateUI() {
        instructionsTextView.text = itemInfo.instructionText
        UtilMethods.displayVideoImage(itemInfo.formatInstructionVideoUrl, videoPlayerImage)
    }
}
