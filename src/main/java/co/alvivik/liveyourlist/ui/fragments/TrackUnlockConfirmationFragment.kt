/*
 * Shows a confirmation screen after an item unlock, filled from the fragment's arguments Bundle: a
 * headline, a message, and either an image or a video thumbnail. onCreateView binds the views,
 * onViewCreated applies the alternate theme and fills in the content, and onStart attaches the
 * click handlers. When the arguments carry an "intent_course" key, the course comes from the
 * activity-scoped ContentViewModel, and the course button is made visible only once that LiveData
 * delivers a value. Tapping the course button opens the course home and finishes the host
 * activity.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.CourseHomeActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

import unnamed.UtilMethods

class TrackUnlockConfirmationFragment : Fragment() {

    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var confirmationImage: ImageView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var courseButton: Button

    /**
     * Set only from whether the "intent_course" key is present in the arguments; the value stored
     * under that key is never read here.
     */
    private var isCourse = false
    private lateinit var course: Course

    companion object {
        /**
         * Every later step reads the arguments through requireArguments, so a fragment built
         * without a Bundle throws IllegalStateException once its view is created.
         */
        fun newInstance(bundle: Bundle) =
                TrackUnlockConfirmationFragment().apply {
                    arguments = bundle
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_item_unlock_confirmation, container, false)

        titleTextView = view.findViewById(R.id.title)
        messageTextView = view.findViewById(R.id.message)
        confirmationImage = view.findViewById(R.id.image_view)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        courseButton = view.findViewById(R.id.course_btn)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is true, the dark gradient styling replaces the
        // layout's default look; otherwise the views are left as inflated.
        val switchMode: Boolean = UserPreferences.getBooleanPreference("switch_app")
        if (switchMode) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            courseButton.setDarkButton()
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_unlock_confirmation_text))

        (activity as BaseActivity).supportActionBar?.let { actionBar ->
            actionBar.title = getString(R.string.actionbar_item_unlock_confirmation_text)
        }


        isCourse = requireArguments().containsKey("intent_course")

        titleTextView.text = requireArguments().getString("headline")
        messageTextView.text = requireArguments().getString("message")

        // A missing "video_url" becomes an empty string, so a Bundle with only "image_url" takes
        // the image branch, and a Bundle with both shows the video.
        val videoUrl = requireArguments().getString("video_url") ?: ""

        if (videoUrl.isEmpty()) {
            confirmationImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            val imageUrl = requireArguments().getString("image_url") ?: ""
            // An empty or missing "image_url" is still passed along, together with the default
            // unlock drawable.
            confirmationImage.loadImageFromUrl(imageUrl, R.drawable.default_track_unlock)
        } else {
            confirmationImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(videoUrl, videoPlayerImage)
        }

        if (isCourse) {
            val viewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
            // Bound to viewLifecycleOwner so the observer stops when the view is destroyed; each
            // emission replaces course, and the cast throws ClassCastException if the content is
            // not a Course.
            viewModel.mContent.observe(viewLifecycleOwner) {
                course = it as Course
                courseButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached again on every start. The click re-reads "video_url" from the
        // arguments, so it does nothing when no video was supplied.
        videoView.setOnClickListener {
            if (requireArguments().getString("video_url", "").isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(requireArguments().getString("video_url"))))
            }
        }
        courseButton.setOnClickListener {
            val intent = CourseHomeActivity.newIntent(requireActivity())
            // Relies on the observer in onViewCreated having already assigned course; before that,
            // reading it throws UninitializedPropertyAccessException.
            intent.putExtra("intent_course", course)
            startActivity(intent)
            // Finishing the host activity means that pressing Back from the course home does not
            // return to this confirmation.
            requireActivity().finish()
        }
    }
}
