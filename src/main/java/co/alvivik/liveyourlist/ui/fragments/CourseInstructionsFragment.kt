/*
 * Shows a course's instructions screen from the fragment's argument bundle: a title, instruction
 * text, and either a still image or a video thumbnail. Views are bound in onCreateView, filled in
 * onViewCreated after optional theming from a stored preference, and given their video click
 * handler in onStart. Arguments must be set, normally through newInstance, because
 * requireArguments throws when they are absent.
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

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.UserPreferences

import unnamed.UtilMethods

class CourseInstructionsFragment : Fragment() {

    // INSTANCE VARIABLES
    private lateinit var titleTextView: TextView
    private lateinit var instructionsTextView: TextView
    private lateinit var contentImage: ImageView
    /**
     * Clickable container for the video thumbnail; its visibility is always the opposite of
     * contentImage.
     */
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView

    // NEW INSTANCE METHOD
    companion object {

        /**
         * The bundle is read under the keys "title", "instructions_text", and optionally
         * "instructions_video_url" and "instructions_image_url".
         */
        fun newInstance(bundle: Bundle) : CourseInstructionsFragment {
            val fragment = CourseInstructionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // LIFE CYCLE METHODS
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_course_instructions, container, false)

        titleTextView = v.findViewById(R.id.title) as TextView
        instructionsTextView = v.findViewById(R.id.instructions) as TextView
        contentImage = v.findViewById(R.id.image_view) as ImageView
        videoView = v.findViewById(R.id.video_view) as View
        videoPlayerImage = v.findViewById(R.id.video_image) as ImageView

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When this preference is true, the gradient, bottom border and dark title text styling
        // are applied.
        val isSwitch = UserPreferences.getBooleanPreference("switch_app")

        if (isSwitch) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_course_instructions_text))
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_course_instructions_text))

        titleTextView.text = requireArguments().getString("title")
        instructionsTextView.text = requireArguments().getString("instructions_text")

        var videoPath= ""
        // A key that is present but holds null leaves videoPath empty, so the image branch runs.
        if(requireArguments().containsKey("instructions_video_url") && requireArguments().getString("instructions_video_url") != null){
            videoPath = requireArguments().getString("instructions_video_url")!!
        }
        // A video URL takes priority: if both URLs are supplied, only the video thumbnail is
        // shown.
        if(videoPath.isNullOrEmpty())
        {
            contentImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            val imagePath= requireArguments().getString("instructions_image_url")
            // A missing image URL becomes an empty string, with default_not_available passed as
            // the fallback drawable.
            contentImage.loadImageFromUrl(imagePath?:"", R.drawable.default_not_available);
        }
        else{
            contentImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(videoPath, videoPlayerImage)
        }
    }
    override fun onStart() {
        super.onStart()

        // The URL is re-read with an empty default, so a tap does nothing when no video was given.
        videoView.setOnClickListener {
            if(requireArguments().getString("instructions_video_url","").isNotEmpty()){
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(requireArguments().getString("instructions_video_url"))))
            }
        }
    }
}
