/*
 * Shows one course lesson as a scrolling list of sections and lets the user step through the
 * lessons of the lesson's module, save journal answers and toggle completion. onCreate reads the
 * Course from the arguments and sorts its modules. onViewCreated runs one lesson fetch through
 * CourseLessonListViewModel and observes three LiveData streams: the lesson list, completion
 * results and journal save results. setCurrentLesson picks the lesson and module and orders
 * moduleLessons, then updateUI installs a fresh CourseLessonSectionAdapter. Holders share fragment
 * state (currentLesson, currentSectionPostion, completePending) with the observers, and their
 * ExoPlayers are stopped on pause and stop and released on adapter swap and destroy.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.MediaItem
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.CourseLesson
import co.alvivik.liveyourlist.data.CourseModule
import co.alvivik.liveyourlist.data.JournalAnswers
import co.alvivik.liveyourlist.data.JournalEntry
import co.alvivik.liveyourlist.data.Section
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.CourseLessonNavigationActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setImageMediumTintList
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.viewmodels.CourseLessonListViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.stream.Collectors
import retrofit2.HttpException
import unnamed.UtilMethods

class CourseLessonSectionListFragment : Fragment() {

    companion object {
        /**
         * The bundle becomes the fragment's arguments: onCreate reads a Course under
         * "intent_course", and makeAPICall reads query options only when "intent_options" is
         * present.
         */
        fun newInstance(
            bundle: Bundle
        ) = CourseLessonSectionListFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Scoped to this fragment, so the same ViewModel and its LiveData outlive each view, and a
     * recreated view re-observes results that were already fetched.
     */
    private val courseLessonListViewModel by lazy {
        ViewModelProvider(this)[CourseLessonListViewModel::class.java]
    }

    /**
     * Guards the first fetch so that a later onViewCreated on the same instance does not fetch
     * again and relies on the LiveData's last payload instead; refresh calls makeAPICall directly.
     */
    private var firstQuery = true
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var previousBtn: FloatingActionButton
    private lateinit var nextBtn: FloatingActionButton
    private lateinit var titleTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var scrollView: NestedScrollView
    private lateinit var activityResult: ActivityResultLauncher<Intent>
    private var course: Course? = null
    /**
     * Every lesson from the fetch, across all modules; assigned in the SUCCESS branch before
     * setCurrentLesson reads it.
     */
    private lateinit var lessons: List<CourseLesson>
    /**
     * Sorted copy of the course's sortedModules, or an empty list when the course is missing or
     * has no modules.
     */
    private lateinit var modules: List<CourseModule>
    private lateinit var currentLesson: CourseLesson
    private lateinit var currentModule: CourseModule
    /**
     * Lessons of currentModule in display order; the previous and next buttons step through it by
     * currentLessonIndex.
     */
    private lateinit var moduleLessons: List<CourseLesson>
    /**
     * Position of currentLesson in moduleLessons. updateUI disables previous at 0 and next at
     * moduleLessonListCount - 1, which keeps the button handlers inside the list.
     */
    private var currentLessonIndex: Int = 0
    private var moduleLessonListCount = 0
    /**
     * Set when no lesson matched currentLessonId and the first lesson of the first module was
     * picked instead; updateUI opens the navigation screen once and clears it.
     */
    private var launchNavigation = false
    /**
     * Lesson to show: seeded from the course's next or last lesson id, replaced by the navigation
     * screen's result and kept in step by updateUI on every move.
     */
    private var currentLessonId = ""

    // Section whose journal answers are being saved, -1 when none
    private var currentSectionPostion = -1

    // Set while a completion request is outstanding
    private var completePending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, which adds the modules menu item.
        setHasOptionsMenu(true)
        // On API 33 and above the typed getParcelable overload is used; older versions fall back
        // to the untyped call.
        course = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("intent_course", Course::class.java)
        } else {
            arguments?.getParcelable("intent_course")
        }

        // A missing course, or one with no modules, shows a setup dialog whose OK goes back.
        // Returning here leaves modules empty and also leaves activityResult unregistered, so
        // launchNavigation cannot run in that state.
        if (course == null || course!!.sortedModules.isEmpty()) {
            AlertDialogHelper(
                requireContext(),
                requireContext().getString(R.string.no_content_title),
                requireContext().getString(R.string.course_setup_error_text)
            ).apply {
                positiveButton("Ok") {
                    (requireActivity() as BaseActivity).backPressed()
                }
            }.create().show()
            modules = listOf()
            return
        }

        currentLessonId = course!!.nextLessonId
        // When nextLessonId is empty the last lesson id is used. If both are empty no lesson
        // matches, and setCurrentLesson opens the first lesson of the first module.
        if (currentLessonId.isEmpty()) currentLessonId = course!!.lastLessonId
        modules = course!!.sortedModules.sorted()

        // Registered in onCreate because registerForActivityResult must be called before the
        // fragment is started. On RESULT_OK the "intent_lesson_id" extra, or "" when absent,
        // becomes the lesson to show. An id that matches no lesson takes the fallback path in
        // setCurrentLesson, which reopens the navigation screen.
        activityResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    currentLessonId =
                        result.data!!.getStringExtra("intent_lesson_id")
                            ?: ""
                    setCurrentLesson()
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_course_lesson_section_list, container, false)

        scrollView = view.findViewById(R.id.nestedScrollView)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // The refresh gesture stays off while this is false, so the listener set in onStart only
        // runs if something enables the layout again.
        swipeRefreshLayout.isEnabled = false
        titleTextView = view.findViewById(R.id.title)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        previousBtn = view.findViewById(R.id.previous_lesson_fab)
        nextBtn = view.findViewById(R.id.next_lesson_fab)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the "switch_app" preference on, the title bar, title, fab icons and action bar text
        // are restyled with the light-background helpers.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            setLightBackgroundColor(requireView().findViewById<View>(R.id.view_LL))
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            previousBtn.setImageMediumTintList()
            nextBtn.setImageMediumTintList()
            actionBarTextView.setMediumBackgroundColor()
        }
        (activity as BaseActivity).drawer!!.showBackButton(true, true)
        (activity as BaseActivity).supportActionBar?.title =
            getString(R.string.actionbar_course_lesson_text)

        // The loading overlay shown here is hidden by whichever observer branch handles the
        // SUCCESS or ERROR payload.
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }

        // Observers are tied to viewLifecycleOwner, so they are removed with the view. On the next
        // onViewCreated they are added again and receive the latest payload, which runs
        // setCurrentLesson again for an earlier SUCCESS.
        courseLessonListViewModel.lessonLiveData.observe(viewLifecycleOwner) { payload ->
            if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false
            when (payload.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // A null list counts as empty, which shows a dialog whose OK finishes the host
                    // activity.
                    lessons = payload.data ?: listOf()
                    if (lessons.isNotEmpty()) {
                        setCurrentLesson()
                    } else {
                        AlertDialogHelper(
                            requireContext(),
                            requireContext().getString(R.string.no_content_title),
                            requireContext().getString(R.string.no_course_lesson_list_text)
                        ).apply {
                            positiveButton("Ok") {
                                requireActivity().finish()
                            }
                        }.create().show()
                    }
                }

                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    val error = payload.exception
                    // HTTP failures log the status code and message before a generic message is
                    // shown; every other exception shows the unexpected-error title with the same
                    // text.
                    if (error is HttpException) {
                        error.printStackTrace()
                        val statusCode = error.code()
                        val errorBody = error.message() ?: ""
                        UtilMethods.printLogInfo(
                            "CourseLessonSectionListFragment",
                            "Fetched Failed: $statusCode  $errorBody "
                        )
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    } else {
                        // error!! expects every ERROR payload to carry an exception.
                        error!!.printStackTrace()
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                }
            }
        }

        courseLessonListViewModel.completeLessonLiveData.observe(viewLifecycleOwner) { payload ->
            when (payload.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                ApiPayload.Status.SUCCESS -> {
                    // Refresh the complete button and copy the state into the lesson list
                    if (recyclerView.adapter != null) {
                        try {
                            // Only the last holder holds the complete button, so the lookup uses
                            // itemCount - 1. If that holder is not attached, the !! throws, and
                            // the catch skips both the button refresh and the copy into lessons.
                            val holder =
                                recyclerView.findViewHolderForAdapterPosition(recyclerView.adapter!!.itemCount - 1)!!
                            holder as CourseLessonSectionListFragment.CourseLessonSectionHolder
                            holder.updateCompleteButton()

                            // Copies the new flag to the entry in lessons with the same id, which
                            // is the list that setCurrentLesson and the navigation intent read
                            // from.
                            lessons.firstOrNull { it.id == currentLesson.id }?.apply {
                                isCompleted = currentLesson.isCompleted
                            }
                        } catch (e: Exception) {
                            UtilMethods.printStackTrace(e)
                        }
                    }
                    UtilMethods.hideLoading()
                }

                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // The click handler flips isCompleted before sending, so a failure flips it
                    // back. Example: false becomes true on click; the request fails and it returns
                    // to false, and OK on the dialog repaints the button. completePending limits
                    // the undo to a flip made by this fragment.
                    if (completePending) currentLesson.isCompleted = !currentLesson.isCompleted
                    completePending = false
                    val error = payload.exception
                    if (error is HttpException) {
                        error.printStackTrace()
                        val statusCode = error.code()
                        val errorBody = error.message() ?: ""
                        UtilMethods.printLogInfo(
                            "CourseLessonSectionListFragment",
                            "Course Complete Process Failed: $statusCode  $errorBody "
                        )
                        AlertDialogHelper(
                            requireContext(),
                            requireContext().getString(R.string.error_title),
                            requireContext().getString(R.string.content_get_error)
                        ).apply {
                            positiveButton("Ok") {
                                // as? and ?. skip the repaint when the last holder is not
                                // attached, where findViewHolderForAdapterPosition returns null.
                                recyclerView.adapter?.let { adapter ->
                                    (recyclerView.findViewHolderForAdapterPosition(adapter.itemCount - 1) as? CourseLessonSectionHolder)
                                        ?.updateCompleteButton()
                                }
                            }
                        }.create().show()
                    } else {
                        error!!.printStackTrace()
                        AlertDialogHelper(
                            requireContext(),
                            requireContext().getString(R.string.unexpected_error_title),
                            requireContext().getString(R.string.content_get_error)
                        ).apply {
                            positiveButton("Ok") {
                                recyclerView.adapter?.let { adapter ->
                                    (recyclerView.findViewHolderForAdapterPosition(adapter.itemCount - 1) as? CourseLessonSectionHolder)
                                        ?.updateCompleteButton()
                                }
                            }
                        }.create().show()
                    }
                }
            }
        }

        courseLessonListViewModel.saveLessonLiveData.observe(viewLifecycleOwner) { payload ->
            when (payload.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                ApiPayload.Status.SUCCESS -> {
                    // Copy the saved answers into the cached lessons
                    if (recyclerView.adapter != null) {
                        try {
                            // The saved answers are written to both the moduleLessons entry and
                            // currentLesson. Rebinding or navigating back to this lesson then
                            // shows them without another fetch. A section without an entry takes
                            // the new entry's id first, so its next save updates that entry. An
                            // index of -1 throws here and is caught below.
                            val saved = payload.data as JournalEntry
                            moduleLessons[currentLessonIndex].getSortedSections[currentSectionPostion].apply {
                                if (getJournalAnswers.id.isEmpty()) lessonSectionAnswers = JournalAnswers(saved.id)
                            }
                            moduleLessons[currentLessonIndex].getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer1 =
                                saved.answer1
                            moduleLessons[currentLessonIndex].getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer2 =
                                saved.answer2
                            moduleLessons[currentLessonIndex].getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer3 =
                                saved.answer3
                            moduleLessons[currentLessonIndex].getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer4 =
                                saved.answer4
                            moduleLessons[currentLessonIndex].getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer5 =
                                saved.answer5

                            // The same five values go to the section at that position in
                            // currentLesson, whose sorted sections updateUI hands to the adapter.
                            currentLesson.getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer1 =
                                saved.answer1
                            currentLesson.getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer2 =
                                saved.answer2
                            currentLesson.getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer3 =
                                saved.answer3
                            currentLesson.getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer4 =
                                saved.answer4
                            currentLesson.getSortedSections[currentSectionPostion].lessonSectionAnswers!!.answer5 =
                                saved.answer5

                            // Back to -1 so that a SUCCESS payload delivered again after the view
                            // is recreated fails on the index, is caught, and neither rewrites
                            // answers nor shows the toast again.
                            currentSectionPostion = -1

                            UtilMethods.showLongToast(
                                requireContext(),
                                getString(R.string.journal_saved)
                            )
                        } catch (e: Exception) {
                            UtilMethods.printStackTrace(e)
                        }
                    }
                    UtilMethods.hideLoading()
                }

                // On failure the cached answers are left unchanged and currentSectionPostion keeps
                // its value, so the typed text exists only in the fields until a later save
                // succeeds.
                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    val error = payload.exception
                    if (error is HttpException) {
                        error.printStackTrace()
                        val statusCode = error.code()
                        val errorBody = error.message() ?: ""
                        UtilMethods.printLogInfo(
                            "CourseLessonSectionListFragment",
                            "Journal Entry Add/Update Process Failed: $statusCode  $errorBody "
                        )
                        AlertDialogHelper(
                            requireContext(),
                            requireContext().getString(R.string.error_title),
                            requireContext().getString(R.string.content_get_error)
                        ).apply {
                            positiveButton("Ok") {}
                        }.create().show()
                    } else {
                        error!!.printStackTrace()
                        AlertDialogHelper(
                            requireContext(),
                            requireContext().getString(R.string.unexpected_error_title),
                            requireContext().getString(R.string.content_get_error)
                        ).apply {
                            positiveButton("Ok") {}
                        }.create().show()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners are set on every start; each call replaces the one set before.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(
                    requireContext(),
                    getString(R.string.error_no_connection)
                )
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }

        // updateUI disables this button at index 0, which keeps --currentLessonIndex from going
        // below 0.
        previousBtn.setOnClickListener {
            currentLesson = moduleLessons[--currentLessonIndex]
            updateUI()
        }

        // updateUI disables this button at the last index. Example: with 3 lessons, index 1
        // becomes 2 and the next updateUI disables next.
        nextBtn.setOnClickListener {
            currentLesson = moduleLessons[++currentLessonIndex]
            updateUI()
        }

        // Opens the action bar URL only when both the URL and its text are non-empty; updateUI
        // already hides the bar for empty text or review mode.
        actionBarView.setOnClickListener {
            if (!TextUtils.isEmpty(currentLesson.formatActionBarUrl) && !TextUtils.isEmpty(
                    currentLesson.actionBarText
                )
            ) {
                val url = Uri.parse(currentLesson.formatActionBarUrl)
                startActivity(BrowserActivity.newIntent(requireContext(), url))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_course_lesson, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Opens the module and lesson navigation screen; the chosen lesson comes back through
            // activityResult.
            R.id.menu_modules -> {
                launchNavigation()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stopping halts audio whenever the fragment leaves the foreground, while the players stay
     * allocated until onDestroy or the next adapter swap releases them.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard(requireActivity())
        stopAudioPlayers()
    }

    override fun onStop() {
        super.onStop()
        stopAudioPlayers()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseAudioPlayers()
    }

    /**
     * The arguments != null check keeps requireArguments from throwing. With "intent_options"
     * present, getQueryOptions builds the query from the arguments; otherwise an empty map is
     * sent.
     */
    private fun makeAPICall() {
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            courseLessonListViewModel.fetchCourseLessons(getQueryOptions(requireArguments()))
        } else {
            courseLessonListViewModel.fetchCourseLessons(mutableMapOf())
        }
    }

    /**
     * Resolves currentLessonId to a lesson and its module. If the matched lesson's module is not
     * among the course modules, or the first module has no lessons, a setup dialog is shown and
     * the method returns before any state changes.
     */
    private fun setCurrentLesson() {
        // If several lessons share the id, findAny may return any one of them.
        var lesson = lessons.stream().filter { currentLessonId == it.id }.findAny().orElse(null)
        var module: CourseModule?

        if (lesson != null) {
            // lesson.module!! throws for a lesson that has no module.
            module = modules.stream().filter { it.id == lesson.module!!.id }.findAny()
                .orElse(null)
            if (module == null) {
                AlertDialogHelper(
                    requireContext(),
                    requireContext().getString(R.string.no_content_title),
                    requireContext().getString(R.string.course_setup_error_text)
                ).apply {
                    positiveButton("Ok") {
                        (requireActivity() as BaseActivity).backPressed()
                    }
                }.create().show()
                return
            }
        } else {
            // modules is a sorted copy of sortedModules. When it is empty, onCreate has already
            // shown the setup dialog, so nothing is drawn here.
            module = modules.firstOrNull() ?: return
            val moduleId = module.id
            // Lessons of the first module are put in CourseLesson's natural order, and the first
            // of them becomes the lesson shown.
            val list = lessons.stream().filter { it.module!!.id == moduleId }
                .sorted().collect(Collectors.toList())
            if (list.isEmpty()) {
                AlertDialogHelper(
                    requireContext(),
                    requireContext().getString(R.string.no_content_title),
                    requireContext().getString(R.string.course_setup_error_text)
                ).apply {
                    positiveButton("Ok") {
                        (requireActivity() as BaseActivity).backPressed()
                    }
                }.create().show()
                return
            }
            lesson = list[0]
            // Makes updateUI open the navigation screen after this fallback lesson is drawn.
            launchNavigation = true
        }
        // Both are non-null here, because each null case above has already returned.
        currentModule = module!!
        currentLesson = lesson!!

        // Lessons of the current module are first put in their natural order, then re-sorted by
        // drip_sequence for drip courses or by order otherwise. Kotlin's sortBy is stable, so lessons
        // with equal keys keep their natural order.
        moduleLessons = lessons.stream().filter { currentModule.id == it.module!!.id }.sorted()
            .collect(Collectors.toList())
        // The casts sort the collected list in place, which needs the list from
        // Collectors.toList() to be mutable.
        if (course!!.isDrip) {
            (moduleLessons as MutableList<CourseLesson>).sortBy { it.drip_sequence }
        } else {
            (moduleLessons as MutableList<CourseLesson>).sortBy { it.order }
        }
        // Example: moduleLessons [a, b, c] with currentLesson b gives a count of 3 and an index of
        // 1, so both buttons are enabled.
        moduleLessonListCount = moduleLessons.size
        currentLessonIndex = moduleLessons.indexOfFirst { it.id == currentLesson.id }
        updateUI()
    }

    /**
     * Redraws the screen for currentLesson: analytics event, title, action bar, scroll position, a
     * new section adapter and the state of the previous and next buttons. Callers must set
     * currentLesson and currentLessonIndex first.
     */
    private fun updateUI() {
        hideKeyboard(requireActivity())
        // Keeping the id in step means that a refresh or a redelivered lesson payload reopens this
        // lesson through setCurrentLesson, not the one first chosen.
        currentLessonId = currentLesson.id
        // Players are released before the adapter is replaced further down. After the swap, the
        // old holders can no longer be found through the RecyclerView, so their players would
        // never be released.
        releaseAudioPlayers()
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics("CourseLesson: " + currentLesson.title)
        titleTextView.text = currentLesson.title
        // Review mode hides the action bar whatever its text.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            if (currentLesson.actionBarText.isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = currentLesson.actionBarText
            }
        }
        // Both calls bring the NestedScrollView back to the top, so a new lesson starts at its
        // first section.
        scrollView.fullScroll(View.FOCUS_UP)
        scrollView.smoothScrollTo(0, 0)
        // A new adapter per lesson rebinds every holder, which builds fresh players for sections
        // with audio.
        recyclerView.adapter = CourseLessonSectionAdapter(
            currentLesson.getSortedSections
        )
        // Disabled buttons are dimmed to half opacity. With a single lesson, index 0 is also the
        // last index, so both buttons are disabled.
        if (currentLessonIndex == 0) {
            previousBtn.isEnabled = false
            previousBtn.alpha = 0.5f
        } else {
            previousBtn.isEnabled = true
            previousBtn.alpha = 1f
        }
        if (currentLessonIndex == (moduleLessonListCount - 1)) {
            nextBtn.isEnabled = false
            nextBtn.alpha = 0.5f
        } else {
            nextBtn.isEnabled = true
            nextBtn.alpha = 1f
        }

        // Cleared before launching so the screen opens only once. The result returns through
        // activityResult and runs setCurrentLesson, which sets the flag again only if the returned
        // id matches no lesson.
        if (launchNavigation) {
            launchNavigation = false
            launchNavigation()
        }
    }

    /**
     * Needs setCurrentLesson to have run, because currentModule and currentLesson are lateinit,
     * and needs activityResult from onCreate. The drip flag and all modules and lessons travel
     * with the intent.
     */
    private fun launchNavigation() {
        val intent = CourseLessonNavigationActivity.newIntent(requireContext())
        intent.putExtra("intent_module", currentModule)
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("intent_lesson", currentLesson as Parcelable)
        intent.putParcelableArrayListExtra(
            "intent_modules",
            ArrayList(modules)
        )
        intent.putParcelableArrayListExtra(
            "intent_lessons",
            ArrayList(CourseLesson.getLessonList(lessons))
        )
        // This tells the navigation screen whether the course is drip-scheduled, matching the
        // drip_sequence sort used here.
        intent.putExtra("drip_system", course!!.isDrip)
        activityResult.launch(intent)
    }

    private fun stopAudioPlayers() {
        if (recyclerView.adapter != null) {
            val adapter = recyclerView.adapter!!
            // findViewHolderForAdapterPosition finds only attached holders. For any other position
            // it returns null, the !! throws, and the catch logs the error and moves on to the
            // next position.
            for (i in 0 until adapter.itemCount) {
                try {
                    val holder =
                        recyclerView.findViewHolderForAdapterPosition(i)!! as CourseLessonSectionListFragment.CourseLessonSectionHolder
                    holder.stopPlayer()
                } catch (e: Exception) {
                    UtilMethods.printStackTrace(e)
                }
            }

        }
    }

    /**
     * This is called from onDestroy, and by updateUI before the adapter is replaced, to free every
     * attached player. Holders already detached are not reached.
     */
    private fun releaseAudioPlayers() {
        if (recyclerView.adapter != null) {
            val adapter = recyclerView.adapter!!
            for (i in 0 until adapter.itemCount) {
                try {
                    val holder =
                        recyclerView.findViewHolderForAdapterPosition(i)!! as CourseLessonSectionListFragment.CourseLessonSectionHolder
                    // releasePlayer nulls the reference, so releasing the same holder a second
                    // time does nothing.
                    holder.releasePlayer()
                } catch (e: Exception) {
                    UtilMethods.printStackTrace(e)
                }
            }
        }
    }

    /**
     * Binds one Section into a card that shows only the parts that have content, and holds at most
     * one ExoPlayer for that section's audio.
     */
    private inner class CourseLessonSectionHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val headlineTextView: TextView =
            itemView.findViewById(R.id.headlineTV) as TextView
        private val titleTextView: TextView =
            itemView.findViewById(R.id.titleTV) as TextView
        private val textTextView: TextView =
            itemView.findViewById(R.id.textTV) as TextView
        private val videoPlayerView: View =
            itemView.findViewById(R.id.video_view) as View
        private val videoPlayerImage: ImageView =
            itemView.findViewById(R.id.video_image) as ImageView
        private val sectionImage: ImageView =
            itemView.findViewById(R.id.image_view) as ImageView
        private val audioPlayerView: PlayerControlView =
            itemView.findViewById(R.id.audio_player_view) as PlayerControlView
        private val question1TextView: TextView =
            itemView.findViewById(R.id.question1) as TextView
        private val question2TextView: TextView =
            itemView.findViewById(R.id.question2) as TextView
        private val question3TextView: TextView =
            itemView.findViewById(R.id.question3) as TextView
        private val question4TextView: TextView =
            itemView.findViewById(R.id.question4) as TextView
        private val question5TextView: TextView =
            itemView.findViewById(R.id.question5) as TextView
        private val answer1EditText: EditText =
            itemView.findViewById(R.id.answer1) as EditText
        private val answer2EditText: EditText =
            itemView.findViewById(R.id.answer2) as EditText
        private val answer3EditText: EditText =
            itemView.findViewById(R.id.answer3) as EditText
        private val answer4EditText: EditText =
            itemView.findViewById(R.id.answer4) as EditText
        private val answer5EditText: EditText =
            itemView.findViewById(R.id.answer5) as EditText
        private val journalButton: Button =
            itemView.findViewById(R.id.journalBtn) as Button
        private val docDescrTextView: TextView =
            itemView.findViewById(R.id.docDescrTV) as TextView
        private val docLaunchTextView: TextView =
            itemView.findViewById(R.id.docLaunchTV) as TextView
        private val linkDescrTextView: TextView =
            itemView.findViewById(R.id.linkDescrTV) as TextView
        private val linkLaunchTextView: TextView =
            itemView.findViewById(R.id.linkLaunchTV) as TextView
        private val questionTextView: TextView =
            itemView.findViewById(R.id.question_text) as TextView
        private val answerTextView: TextView =
            itemView.findViewById(R.id.answer_text) as TextView
        private val completeButton: Button =
            itemView.findViewById(R.id.completeBtn) as Button
        /**
         * Built on bind when the section has an audio URL; stopPlayer stops it, and releasePlayer
         * or the next audio bind releases it.
         */
        private var mPlayer: ExoPlayer? = null
        private var section: Section? = null
        /**
         * Position from the last bind; the journal button copies it into currentSectionPostion so
         * that the save observer can find this section.
         */
        private var position = -1

        fun bind(section: Section, position: Int) {
            this.section = section
            this.position = position
            if (UserPreferences.getBooleanPreference("switch_app")) {
                setLightBackgroundColor(itemView.findViewById<View>(R.id.view_LL))
                headlineTextView.setDarkTextColor()
                titleTextView.setDarkTextColor()

                setBorderBackground(answer1EditText)
                setBorderBackground(answer2EditText)
                setBorderBackground(answer3EditText)
                setBorderBackground(answer4EditText)
                setBorderBackground(answer5EditText)

                journalButton.setDarkButton()
                completeButton.setDarkButton()
            }

            // Headline
            if (section.headline.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.headline_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.headline_view).visibility = View.VISIBLE
                headlineTextView.text = section.headline
            }

            // Title
            if (section.title.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.title_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.title_view).visibility = View.VISIBLE
                titleTextView.text = section.title
            }

            // Text
            if (section.text.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.text_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.text_view).visibility = View.VISIBLE
                textTextView.text = section.text
            }

            // Video Player
            if (section.formatVideoUrl.trim().isEmpty()) {
                videoPlayerView.visibility = View.GONE
            } else {
                videoPlayerView.visibility = View.VISIBLE
                UtilMethods.displayVideoImage(section.formatVideoUrl, videoPlayerImage)
                videoPlayerView.setOnClickListener {
                    val url = Uri.parse(section.formatVideoUrl)
                    startActivity(VideoPlayerActivity.newIntent(requireContext(), url))
                }
            }

            // Image
            if (section.formatImageUrl.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.imageLL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.imageLL).visibility = View.VISIBLE
                // The placeholder image depends on whether the app switch is on.
                sectionImage.loadImageFromUrl(
                    section.formatImageUrl,
                    if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
                )
            }

            // Audio Player
            if (section.formatAudioUrl.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.audio_player_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.audio_player_view).visibility = View.VISIBLE
                // Any player from an earlier bind is released before a new one replaces the
                // reference.
                mPlayer?.release()
                mPlayer = ExoPlayer.Builder(requireContext()).build()
                audioPlayerView.setPlayer(mPlayer)
                audioPlayerView.setShowNextButton(false)
                audioPlayerView.setShowPreviousButton(false)
                if (mPlayer != null) {
                    val mediaItem = MediaItem.fromUri(Uri.parse(section.formatAudioUrl))
                    mPlayer!!.setMediaItem(mediaItem)
                    mPlayer!!.prepare()
                    // play() followed by setPlayWhenReady(false) leaves the media prepared but
                    // paused, so nothing sounds until the user presses play.
                    mPlayer!!.play()
                    mPlayer!!.setPlayWhenReady(false)
                }
            }

            // Question 1
            if (section.question1.isEmpty()) {
                itemView.findViewById<View>(R.id.question1LL).visibility = View.GONE
                answer1EditText.setText("")
            } else {
                itemView.findViewById<View>(R.id.question1LL).visibility = View.VISIBLE
                question1TextView.text =
                    UtilMethods.customizeJournalQuestion(
                        requireContext(),
                        getString(R.string.journal_question_label),
                        section.question1
                    )
                // A stored answer fills the field; otherwise the field is cleared, again so that
                // recycled text does not show.
                if (section.getJournalAnswers.answer1 != "") {
                    answer1EditText.setText(section.getJournalAnswers.answer1)
                } else {
                    answer1EditText.setText("")
                }
            }

            // Question 2
            if (section.question2.isEmpty()) {
                itemView.findViewById<View>(R.id.question2LL).visibility = View.GONE
                answer2EditText.setText("")
            } else {
                itemView.findViewById<View>(R.id.question2LL).visibility = View.VISIBLE
                question2TextView.text =
                    UtilMethods.customizeJournalQuestion(
                        requireContext(),
                        getString(R.string.journal_question_label),
                        section.question2
                    )
                if (section.getJournalAnswers.answer2 != "") {
                    answer2EditText.setText(section.getJournalAnswers.answer2)
                } else {
                    answer2EditText.setText("")
                }
            }

            // Question 3
            if (section.question3.isEmpty()) {
                itemView.findViewById<View>(R.id.question3LL).visibility = View.GONE
                answer3EditText.setText("")
            } else {
                itemView.findViewById<View>(R.id.question3LL).visibility = View.VISIBLE
                question3TextView.text =
                    UtilMethods.customizeJournalQuestion(
                        requireContext(),
                        getString(R.string.journal_question_label),
                        section.question3
                    )
                if (section.getJournalAnswers.answer3 != "") {
                    answer3EditText.setText(section.getJournalAnswers.answer3)
                } else {
                    answer3EditText.setText("")
                }
            }

            // Question 4
            if (section.question4.isEmpty()) {
                itemView.findViewById<View>(R.id.question4LL).visibility = View.GONE
                answer4EditText.setText("")
            } else {
                itemView.findViewById<View>(R.id.question4LL).visibility = View.VISIBLE
                question4TextView.text =
                    UtilMethods.customizeJournalQuestion(
                        requireContext(),
                        getString(R.string.journal_question_label),
                        section.question4
                    )
                if (section.getJournalAnswers.answer4 != "") {
                    answer4EditText.setText(section.getJournalAnswers.answer4)
                } else {
                    answer4EditText.setText("")
                }
            }

            // Question 5
            if (section.question5.isEmpty()) {
                itemView.findViewById<View>(R.id.question5LL).visibility = View.GONE
                answer5EditText.setText("")
            } else {
                itemView.findViewById<View>(R.id.question5LL).visibility = View.VISIBLE
                question5TextView.text =
                    UtilMethods.customizeJournalQuestion(
                        requireContext(),
                        getString(R.string.journal_question_label),
                        section.question5
                    )
                if (section.getJournalAnswers.answer5 != "") {
                    answer5EditText.setText(section.getJournalAnswers.answer5)
                } else {
                    answer5EditText.setText("")
                }
            }

            // The save button appears when at least one of the five questions is non-empty.
            if (section.question1.isEmpty() && section.question2.isEmpty() && section.question3.isEmpty()
                && section.question4.isEmpty() && section.question5.isEmpty()
            ) {
                itemView.findViewById<View>(R.id.journalbtnLL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.journalbtnLL).visibility = View.VISIBLE
                journalButton.setOnClickListener {
                    hideKeyboard(requireActivity())
                    UtilMethods.showLoading(requireContext())
                    // All five answers are sent, including those of hidden questions, whose fields
                    // are cleared on bind.
                    val answers = mutableMapOf<String, String>().apply {
                        put("id", section.getJournalAnswers.id)
                        put("lesson_section_id", section.id)
                        // user_id is read from the "authkey" preference.
                        put("user_id", UserPreferences.getPreference("authkey"))
                        put("question_1", answer1EditText.text.toString())
                        put("question_2", answer2EditText.text.toString())
                        put("question_3", answer3EditText.text.toString())
                        put("question_4", answer4EditText.text.toString())
                        put("question_5", answer5EditText.text.toString())
                    }
                    // Set just before the request so the save observer knows which section to
                    // update in moduleLessons and currentLesson. Only one pending save is tracked,
                    // so a tap on another section before the result arrives replaces the position.
                    currentSectionPostion = position
                    courseLessonListViewModel.saveJournalLessons(answers)
                }
            }

            // Document
            if (section.documentDescr.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.document_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.document_view).visibility = View.VISIBLE
                docDescrTextView.text = section.documentDescr
                // A document URL that is empty on tap shows a toast instead of opening the
                // browser.
                docLaunchTextView.setOnClickListener {
                    if (!TextUtils.isEmpty(section.formatDocumentUrl)) {
                        val url = Uri.parse(section.formatDocumentUrl)
                        startActivity(BrowserActivity.newIntent(requireContext(), url))
                    } else {
                        UtilMethods.showToast(
                            requireContext(),
                            getString(R.string.profile_no_media)
                        )
                    }
                }
            }

            // Link
            if (section.linkDescr.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.link_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.link_view).visibility = View.VISIBLE
                linkDescrTextView.text = section.linkDescr
                // As for documents, an empty link URL on tap shows a toast.
                linkLaunchTextView.setOnClickListener {
                    if (!TextUtils.isEmpty(section.formatLinkUrl)) {
                        val url = Uri.parse(section.formatLinkUrl)
                        startActivity(BrowserActivity.newIntent(requireContext(), url))
                    } else {
                        UtilMethods.showToast(
                            requireContext(),
                            getString(R.string.profile_no_media)
                        )
                    }
                }
            }

            // Ask an expert
            if (section.question.trim().isEmpty() || section.answer.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.askexpert_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.askexpert_view).visibility = View.VISIBLE
                questionTextView.text = section.question
                answerTextView.text = section.answer
            }

            // Only the last section carries the complete button. Example: with 4 sections, the
            // holder at binding position 3 shows it and the other three hide it.
            if (bindingAdapterPosition == bindingAdapter!!.itemCount - 1) {
                itemView.findViewById<View>(R.id.completebtnLL).visibility = View.VISIBLE
                updateCompleteButton()
                completeButton.setOnClickListener {
                    // The flag is flipped before sending, so the request carries the new value.
                    // Example: isCompleted true is sent as "false". completePending lets the error
                    // observer undo the flip.
                    currentLesson.isCompleted = !currentLesson.isCompleted
                    completePending = true
                    hideKeyboard(requireActivity())
                    UtilMethods.showLoading(requireContext())
                    val completed = mutableMapOf<String, String>().apply {
                        put("id", currentLesson.id)
                        put("is_completed", currentLesson.isCompleted.toString())
                    }
                    courseLessonListViewModel.completeCourseLessons(completed)
                }
            } else {
                itemView.findViewById<View>(R.id.completebtnLL).visibility = View.GONE
            }

            scrollView.requestFocus()
        }

        /**
         * Completed lessons get the button_complete background, others the dark button style; bind
         * and both completion observers call this.
         */
        fun updateCompleteButton() {
            if (currentLesson.isCompleted) {
                completeButton.setBackgroundResource(R.drawable.button_complete)
            } else {
                completeButton.setDarkButton()
            }
        }

        fun stopPlayer() {
            mPlayer?.stop()
        }

        fun releasePlayer() {
            mPlayer?.release()
            mPlayer = null
        }
    }

    private inner class CourseLessonSectionAdapter(var sections: List<Section>) :
        RecyclerView.Adapter<CourseLessonSectionHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CourseLessonSectionHolder {
            // layoutInflater is the fragment's, reached through the inner class.
            val view = layoutInflater.inflate(R.layout.list_item_section, parent, false)
            return CourseLessonSectionHolder(view)
        }

        override fun getItemCount(): Int {
            return sections.size
        }

        override fun onBindViewHolder(holder: CourseLessonSectionHolder, position: Int) {
            // The last item gets a bottom margin of 200 pixels and every other item gets 0. The
            // reset is needed because recycled holders keep their layout params.
            if (position == itemCount - 1) {
                val layoutParams =
                    holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.bottomMargin = 200
                holder.itemView.layoutParams = layoutParams
            } else {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.bottomMargin = 0
                holder.itemView.layoutParams = layoutParams
            }
            // The position is passed on so that a journal save can point back to this section.
            holder.bind(sections[position], position)
        }
    }
}
