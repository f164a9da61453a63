/*
 * Shows one course taken from an activity-scoped ContentViewModel. It fills in text, images, an
 * optional video thumbnail and a call-to-action bar, and lets the user mark the course as a
 * favorite from the options menu. Views are looked up in onCreateView, then styled and bound to
 * the LiveData in onViewCreated, and click listeners are attached in onStart. Each handler and
 * menu callback reads the lateinit course field, which is assigned only when the observer receives
 * content. Favorites are stored in UserPreferences by course id, and the heart icon's tint follows
 * the menu item's checked state.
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

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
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

import unnamed.UtilMethods

/**
 * A fragment showing course info details
 */
class CourseInfoFragment : Fragment() {

    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var noteTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var courseImage: ImageView
    private lateinit var creatorImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Assigned only in the mContent observer; updateUI, both click listeners and the menu
     * callbacks all read it.
     */
    private lateinit var course: Course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts the fragment into options-menu callbacks, so onCreateOptionsMenu and
        // onPrepareOptionsMenu run and the favorite heart appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_course_info, container, false)

        // Each reference is reassigned whenever the view is recreated, so updateUI and the
        // listeners always reach the current layout.
        titleTextView = view.findViewById(R.id.title) as TextView
        descrTextView = view.findViewById(R.id.descr) as TextView
        noteTextView = view.findViewById(R.id.note) as TextView
        videoView = view.findViewById(R.id.video_view) as View
        videoPlayerImage = view.findViewById(R.id.video_image) as ImageView
        courseImage = view.findViewById(R.id.image_view) as ImageView
        creatorImage = view.findViewById(R.id.creator_image) as ImageView
        actionBarView = view.findViewById(R.id.callActionBar) as View
        actionBarTextView = view.findViewById(R.id.callActionBarText) as TextView

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only when the "switch_app" preference is true are the layout colors replaced by the
        // gradient and color helpers; otherwise the layout's own styling stays.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            val scrollView: View = requireView().findViewById(R.id.scroll_view)
            scrollView.setGradientBackground()
            val bannerLL: View = requireView().findViewById(R.id.banner_LL)
            setLightBackgroundColor(bannerLL)
            titleTextView.setDarkTextColor()
            noteTextView.setMediumTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(
            getString(R.string.actionbar_course_info_text)
        )

        // The action bar title uses the same string as the analytics screen name above.
        val actionBar: ActionBar? = (activity as BaseActivity?)!!.supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.actionbar_course_info_text)
        }

        // The ViewModel comes from the activity, so this fragment shares its mContent with
        // anything else scoped to that activity. Observing with viewLifecycleOwner stops delivery
        // once the view is destroyed. Each emission replaces course and redraws it through
        // updateUI.
        ViewModelProvider(requireActivity()).get(ContentViewModel::class.java).mContent.observe(
            viewLifecycleOwner,
            Observer { course ->
                this.course = course as Course
                updateUI()
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // A tap opens the player only when formatVideoUrl is non-empty; updateUI already hides
        // this view in that case.
        videoView.setOnClickListener { view: View? ->
            if (course.formatVideoUrl.isNotEmpty()) {
                startActivity(
                    VideoPlayerActivity.newIntent(
                        requireContext(), Uri.parse(course.formatVideoUrl)
                    )
                )
            }
        }
        // Both the URL and the text must be non-empty. For example, with text "Join" and an empty
        // URL, the bar is still shown, because updateUI checks only the text, but tapping it does
        // nothing.
        actionBarView.setOnClickListener { view: View? ->
            if (!TextUtils.isEmpty(course.formatActionBarUrl)
                && !TextUtils.isEmpty(course.actionBarText)
            ) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(), Uri.parse(
                            course.formatActionBarUrl
                        )
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, because the course arrives through the shared ViewModel rather than
         * through fragment arguments.
         */
        fun newInstance(): CourseInfoFragment {
            return CourseInfoFragment()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_favorites, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The checked state is read from the stored favorites each time the menu is prepared, so
        // it reflects what was last saved.
        val isChecked = UserPreferences.isFavorite(course.id)
        menu.findItem(R.id.menu_item_favorite).isChecked = isChecked
        setFavoriteMenuItem(menu.findItem(R.id.menu_item_favorite))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_favorite) {
            // Flips the state and then saves it. When checked, it adds a COURSE entry with the app
            // id, course id, title and list image URL; when unchecked, it removes the entry by
            // course id. Returning true consumes the event.
            item.isChecked = !item.isChecked
            if (item.isChecked) {
                val favoriteContent = FavoriteContent(
                    AppType.APPSERVER.appId, course.id, FAVORITETYPES.COURSE,
                    course.title, course.formatListImageUrl
                )
                UserPreferences.addFavorite(favoriteContent)
            } else {
                UserPreferences.removeFavorite(course.id)
            }
            setFavoriteMenuItem(item)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setFavoriteMenuItem(favoriteMenuItem: MenuItem) {
        // The icon is treated as non-null. Checked gets the medium tint and unchecked gets white.
        val heart = favoriteMenuItem.icon
        if (favoriteMenuItem.isChecked) {
            heart!!.setMediumTintList()
        } else {
            heart!!.setWhiteTintList()
        }
    }

    private fun updateUI() {
        titleTextView.text = course.title
        descrTextView.text = course.descr
        noteTextView.text = course.note

        // Review mode hides the call-to-action bar whatever the course text is; otherwise, the bar
        // is shown only when actionBarText is non-empty.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            if (course.actionBarText.isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = course.actionBarText
            }
        }


        // Only one of the two is visible at a time. With no video URL, the course image loads with
        // default_course_info as the placeholder. Otherwise, the image is hidden, the video
        // container is shown, and the URL and thumbnail view are passed to
        // UtilMethods.displayVideoImage.
        if (TextUtils.isEmpty(course.formatVideoUrl)) {
            courseImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            courseImage.loadImageFromUrl(
                course.formatImageUrl,
                R.drawable.default_course_info
            )
        } else {
            courseImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(course.formatVideoUrl, videoPlayerImage)
        }
        // The creator image loads in both cases, with default_profile as its fallback.
        creatorImage.loadImageFromUrl(
            course.formatCreatorImageUrl,
            R.drawable.default_profile
        )

    }
}
