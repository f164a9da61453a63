/*
 * Shows a course's home screen (title, creator, note, description, and either a welcome-video
 * thumbnail or a course image), with bars that open instructions or start the course and a menu
 * for favoriting and journal entries. Course data arrives through the activity-scoped
 * ContentViewModel observed in onViewCreated, and each emission stores the course and redraws the
 * screen through updateUI. The click listeners set in onStart and the menu handlers read that
 * stored course, so they depend on an emission having arrived first. Starting the course is handed
 * to the host activity through Callbacks, which onAttach casts the context to.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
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
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.CourseActivity
import co.alvivik.liveyourlist.ui.activities.CourseHomeActivity
import co.alvivik.liveyourlist.ui.activities.CourseJournalEntriesActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.setMediumTintList
import co.alvivik.liveyourlist.utilities.setWhiteTintList
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import unnamed.UtilMethods

class CourseHomeFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach, so the fragment drops its reference to the activity
     * once detached; onCourseStart is called with a safe call for that reason.
     */
    private var callbacks: Callbacks? = null
    /**
     * Assigned only by the ViewModel observer; as a lateinit property, reading it before the first
     * emission throws UninitializedPropertyAccessException.
     */
    private lateinit var course: Course

    private lateinit var titleTextView: TextView
    private lateinit var creatorTextView: TextView
    private lateinit var noteTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var courseImage: ImageView

    private lateinit var instructionBarView: View
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Callbacks makes this cast throw ClassCastException at
        // attach time.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options-menu callbacks below would not be invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_course_home, container, false)

        titleTextView = view.findViewById(R.id.title)
        creatorTextView = view.findViewById(R.id.creator)
        noteTextView = view.findViewById(R.id.note)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        courseImage = view.findViewById(R.id.image_view)

        instructionBarView = view.findViewById(R.id.instructionBar)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is true, the layout's default colors are replaced by
        // the themed helpers; otherwise the XML styling stays.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            val root: View = requireView().findViewById(R.id.scroll_view)
            root.setGradientBackground()
            val titleBar: View = requireView().findViewById(R.id.titlebar)
            titleBar.setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            instructionBarView.setMediumBackgroundColor()
            creatorTextView.setDarkTextColor()
            noteTextView.setMediumTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        (activity as BaseActivity?)!!.drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_course_home_text))
        (activity as BaseActivity?)!!.supportActionBar?.setTitle(getString(R.string.actionbar_course_home_text))

        // Scoping to requireActivity() shares one ContentViewModel instance with the host and its
        // other fragments, so content set there shows here; observing with viewLifecycleOwner
        // stops updates once this view is destroyed.
        val contentModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
        contentModel.mContent.observe(
            viewLifecycleOwner
        ) { content ->
            course = content as Course
            updateUI()
        }
    }

    override fun onStart() {
        super.onStart()

        // Listeners are re-set on every start and read course at click time, so they use the most
        // recent emission.
        videoView.setOnClickListener {
            if (course.formatWelcomeVideoUrl.isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(course.formatWelcomeVideoUrl)))
            }
        }

        instructionBarView.setOnClickListener {
            // The "no content" dialog appears only when text, image URL and video URL are all
            // empty; if any one is present, all three plus the title are forwarded in a Bundle.
            if (course.instructions.isEmpty() && course.formatInstructionsImageUrl.isEmpty() && course.formatInstructionsVideoUrl.isEmpty()) {
                val helper = AlertDialogHelper(
                    requireContext(),
                    requireContext().getString(R.string.no_content_title),
                    requireContext().getString(R.string.no_course_instructions_text)
                )
                helper.positiveButton("Ok") {
                }
                helper.create().show()
            } else {
                val options = Bundle()
                options.putString("title", course.title)
                options.putString("instructions_text", course.instructions)
                options.putString("instructions_image_url", course.formatInstructionsImageUrl)
                options.putString("instructions_video_url", course.formatInstructionsVideoUrl)

                // Any host that is not a CourseActivity is cast to CourseHomeActivity, so a third
                // host type would throw here.
                if (requireActivity() is CourseActivity) {
                    (activity as CourseActivity?)!!.showInstructions(options)
                } else {
                    (activity as CourseHomeActivity?)!!.showInstructions(
                        options
                    )
                }
            }
        }

        actionBarView.setOnClickListener {
            // A course with no sorted modules shows a setup error instead of reaching the host's
            // onCourseStart.
            if (course.sortedModules.isNotEmpty()) {
                callbacks?.onCourseStart(course)
            } else {
                val helper = AlertDialogHelper(
                    requireContext(),
                    requireContext().getString(R.string.no_content_title),
                    requireContext().getString(R.string.course_setup_error_text),
                )
                helper.positiveButton("Ok") {
                }
                helper.create().show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_course_home, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The checkmark is rebuilt from stored favorites each time the menu is prepared, then the
        // icon tint is matched to it.
        val fav: Boolean = UserPreferences.isFavorite(course.id)
        menu.findItem(R.id.menu_item_favorite).isChecked = fav
        setFavoriteMenuItem(menu.findItem(R.id.menu_item_favorite))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.menu_item_favorite -> {
                // The new checked state decides the write: checked stores a FavoriteContent built
                // from the app id, course id, type, title and list image, while unchecked removes
                // by course id.
                item.isChecked = !item.isChecked

                if (item.isChecked) {
                    UserPreferences.addFavorite(
                        FavoriteContent(
                            AppType.APPSERVER.appId,
                            course.id,
                            FAVORITETYPES.COURSE,
                            course.title,
                            course.formatListImageUrl
                        )
                    )
                } else {
                    UserPreferences.removeFavorite(course.id)
                }

                setFavoriteMenuItem(item)
                return true
            }
            R.id.menu_journal_entries -> {
                // The course id travels inside a Bundle under "intent_options", and the title goes
                // as a separate "intent_title" extra.
                val options = Bundle()
                options.putString("course_id", course.id)
                val intent = CourseJournalEntriesActivity.newIntent(requireContext())
                intent.putExtra("intent_options", options)
                intent.putExtra("intent_title", course.title)
                startActivity(intent)
                return true
            }
        }

        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }


    private fun updateUI() {
        titleTextView.text = course.title

        // An empty creator or note hides its view with GONE, so no blank line takes up space.
        if (course.creator.isNotEmpty()) creatorTextView.text = course.creator
        else creatorTextView.visibility = View.GONE

        if (course.note.isNotEmpty()) noteTextView.text = course.note
        else noteTextView.visibility = View.GONE

        descrTextView.text = course.descr

        actionBarTextView.text = getString(R.string.course_home_actionbar_title)

        // An empty welcome-video URL shows the course image, with default_not_available as the
        // fallback drawable; otherwise the image is hidden and the URL and thumbnail view are
        // passed to UtilMethods.displayVideoImage.
        if (TextUtils.isEmpty(course.formatWelcomeVideoUrl)) {
            courseImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            courseImage.loadImageFromUrl(course.formatImageUrl, R.drawable.default_not_available)
        } else {
            courseImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(course.formatWelcomeVideoUrl, videoPlayerImage)
        }
    }

    /**
     * Implemented by the host activity, which receives the course when the action bar is tapped
     * and the course has modules.
     */
    interface Callbacks {
        fun onCourseStart(course: Course)
    }

    private fun setFavoriteMenuItem(favoriteMenuItem: MenuItem) {
        // The !! calls below require the favorite menu item to define an icon.
        val icon = favoriteMenuItem.icon
        // Set the Favorite icon image
        if (favoriteMenuItem.isChecked) {
            // A checked item gets the medium tint and an unchecked one gets the white tint, so the
            // icon shows the favorite state.
            icon!!.setMediumTintList()
        } else {
            icon!!.setWhiteTintList()
        }
    }

    companion object {

        /**
         * Takes no arguments because the course is supplied through the shared ContentViewModel,
         * not through fragment arguments.
         */
        fun newInstance(): CourseHomeFragment {
            return CourseHomeFragment()
        }
    }
}
