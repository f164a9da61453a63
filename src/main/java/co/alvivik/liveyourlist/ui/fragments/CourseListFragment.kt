/*
 * Lists courses and passes a tapped course to the hosting activity through Callbacks. makeAPICall
 * chooses a single-course fetch when the query options contain "intent_id", and a list fetch
 * otherwise. onViewCreated observes the two matching LiveData streams, and each fills a
 * CourseAdapter, the single course as a one-item list. The action bar title depends on the
 * "intent_content_type" argument; for type 1, a 401 or 404 on the single fetch removes that
 * favorite and goes back. The first fetch runs once per fragment instance, and pull-to-refresh
 * repeats it when online.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.viewmodels.CourseViewModel

import unnamed.UtilMethods

private const val TAG = "CourseListFragment"
private const val ENROLLED_LABEL = "ENROLLED"

class CourseListFragment : Fragment() {

    /**
     * Host activity as Callbacks: set in onAttach and cleared in onDetach, so a click after detach
     * does nothing.
     */
    private var callbacks: Callbacks? = null
    /**
     * A later onViewCreated on the same instance skips the fetch and relies on the LiveData's last
     * payload.
     */
    private var firstQuery = true
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private val courseListViewModel: CourseViewModel by lazy {
        ViewModelProvider(this).get(CourseViewModel::class.java)
    }

    companion object {
        fun newInstance(bundle: Bundle): CourseListFragment {
            val fragment = CourseListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host activity does not implement Callbacks.
        callbacks = context as Callbacks?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets title in the ActionBar depending on content type
        (activity as BaseActivity).drawer!!.showBackButton(true)
        val title: String
        // Types 1 and 2 have fixed titles. Any other value, including a missing key where getInt
        // gives 0, uses the "intent_title" argument or an empty string.
        val contentType = requireArguments().getInt("intent_content_type")
        title = if (contentType == 1) {
            getString(R.string.actionbar_course_favorite_list_text)
        } else if (contentType == 2) {
            getString(R.string.actionbar_featured_content_text)
        } else {
            requireArguments().getString("intent_title", "")
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(title)
        (activity as BaseActivity).supportActionBar?.title = title
        // Loads the courses only the first time the view is created
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }

        // Handles the list fetch: ERROR shows a generic message, and SUCCESS either installs a new
        // adapter or, for an empty list, shows a dialog whose OK goes back.
        courseListViewModel.courseListLiveData.observe(
            viewLifecycleOwner, { courseListPayload ->

                // Removes refreshing once status is not loading
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }

                if (courseListPayload.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (courseListPayload.status == ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()

                    if (courseListPayload.exception is retrofit2.HttpException) {

                        (courseListPayload.exception as retrofit2.HttpException).printStackTrace()

                        val errorCode = (courseListPayload.exception as retrofit2.HttpException).code()
                        val message = (courseListPayload.exception as retrofit2.HttpException).message() ?: ""


                        UtilMethods.printLogInfo("CourseListFragment", "Fetched Failed: $errorCode  $message ")
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    } else {

                        // !! expects every ERROR payload to carry an exception.
                        courseListPayload.exception!!.printStackTrace()


                        // This is code block of error other than HttpException.
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                } else if (courseListPayload.status == ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()

                    // A null list is treated as empty, which leads to the no-content dialog.
                    var items = courseListPayload.data ?: emptyList()
                    // Display the data in the RecyclerView only if there are items
                    if (items.isNotEmpty()) {
                        recyclerView.adapter = CourseAdapter(items)
                    } else {
                        // Display message if no items are received from payload

                        AlertDialogHelper(requireContext(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_course_list_text)
                        ).apply {
                            positiveButton("Ok") {
                                (requireActivity() as BaseActivity).backPressed()
                            }
                            create().show()
                        }
                    }

                }

            })

        // Handles the single-course fetch that makeAPICall makes when "intent_id" is present.
        courseListViewModel.courseLiveData.observe(
            viewLifecycleOwner, { courseListPayload ->

                // Removes refreshing once status is not loading
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }

                if (courseListPayload.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (courseListPayload.status == ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()

                    if (courseListPayload.exception is retrofit2.HttpException) {

                        (courseListPayload.exception as retrofit2.HttpException).printStackTrace()

                        val errorCode = (courseListPayload.exception as retrofit2.HttpException).code()
                        val message = (courseListPayload.exception as retrofit2.HttpException).message() ?: ""


                        UtilMethods.printLogInfo("CourseListFragment", "Fetched Failed: $errorCode  $message ")

                        // For a favorite that answers 401 or 404, the favorite is removed
                        if (requireArguments().getInt("intent_content_type") == 1 && (errorCode == 401 || errorCode == 404)) {
                            AlertDialogHelper(requireContext(),
                                getString(R.string.no_content_title),
                                getString(R.string.no_favorite_list_text)
                            ).apply {
                                positiveButton("Ok") {
                                    // The favorite id is the "intent_id" query option, or "" when
                                    // it is missing.
                                    UserPreferences.removeFavorite(
                                        getQueryOptions(requireArguments())["intent_id"] ?: ""
                                    )
                                    (requireActivity() as BaseActivity).backPressed()
                                }
                                create().show()
                            }

                        } else {
                            displayErrorMessage(
                                requireActivity(),
                                getString(R.string.error_title),
                                getString(R.string.content_get_error)
                            )
                        }
                    } else {

                        courseListPayload.exception!!.printStackTrace()


                        // This is code block of error other than HttpException.
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                } else if (courseListPayload.status == ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()

                    // A null payload becomes a default Course(), so a one-item list is built
                    // either way.
                    val items: List<Course> = listOf(
                        courseListPayload.data ?: Course()
                    )

                    // Display the data in the RecyclerView only if there are items
                    if (items.isNotEmpty()) {
                        recyclerView.adapter = CourseAdapter(items)
                    } else {
                        // Display message if no items are received from payload
                        AlertDialogHelper(requireContext(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_favorite_list_text)).apply {
                            positiveButton("Ok") {
                                (requireActivity() as BaseActivity).backPressed()
                            }
                            create().show()
                        }
                    }


                }

            })


    }

    override fun onStart() {
        super.onStart()

        // Restarts the API call when user wants to refresh
        swipeRefreshLayout.setOnRefreshListener{
            // Check for network before making request
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
                // Returning skips the fetch, so no request is made while offline.
                return@setOnRefreshListener
            }

            makeAPICall()
        }
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    /**
     * An "intent_id" option selects fetchCourse, whose result arrives on courseLiveData; any other
     * options go to fetchCourses and courseListLiveData. Without "intent_options" an empty map is
     * sent.
     */
    private fun makeAPICall() {
        if (arguments != null && requireArguments().containsKey(
                "intent_options")) {

            val options = getQueryOptions(requireArguments())

            if (options.containsKey("intent_id")) {
                courseListViewModel.fetchCourse(options)
            } else {
                courseListViewModel.fetchCourses(options)
            }

        } else {
            courseListViewModel.fetchCourses(java.util.LinkedHashMap())
        }
    }

    /**
     * Interface the hosting activity must implement
     */
    interface Callbacks {
        /**
         * Called from CourseHolder.onClick with the course bound to the tapped row.
         */
        fun onCourseSelected(course: Course)
    }

    /**
     * Inner adapter class for courseListFragment
     */
    private inner class CourseAdapter(var courses: List<Course>) : RecyclerView.Adapter<CourseHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {
            val view = layoutInflater.inflate(R.layout.list_item_course, parent, false)
            return CourseHolder(view)
        }

        override fun getItemCount() = courses.size

        override fun onBindViewHolder(holder: CourseHolder, position: Int) {
            val course = courses[position]
            holder.bind(course)
        }
    }

    /**
     * Inner ViewHolder class for courseListFragment Adapter
     */
    private inner class CourseHolder(view: View)
        : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Set by bind and read by onClick, so a recycled holder reports the course it shows now.
         */
        private lateinit var course: Course

        private val titleTextView: TextView = itemView.findViewById(R.id.title) as TextView
        private val noteTextView: TextView = itemView.findViewById(R.id.note) as TextView
        private val statusTextView: TextView = itemView.findViewById(R.id.status) as TextView
        private val itemImage: ImageView = itemView.findViewById(R.id.image) as ImageView

        init {
            // The listener is attached once per holder, and later binds only change the course it
            // reports.
            itemView.setOnClickListener(this)
        }

        fun bind(course: Course) {
            this.course = course

            // When the app switch setting is on, use a light card with dark text
            if (UserPreferences.getBooleanPreference("switch_app")) {
                setLightBackgroundColor(itemView.findViewById<View>(R.id.card_view))
                titleTextView.setDarkTextColor()
                noteTextView.setMediumTextColor()
                statusTextView.setMediumTextColor()

            }

            titleTextView.text = course.title
            noteTextView.text = course.note

            // Enrolled courses show "ENROLLED"; the others show their cost text.
            if (course.isEnrolled) {
                statusTextView.text = "ENROLLED"
            } else {
                statusTextView.text = course.cost
            }

            // default_not_available is the placeholder for the list image.
            itemImage.loadImageFromUrl(course.formatListImageUrl, R.drawable.default_not_available)
        }

        override fun onClick(view: View?) {
            callbacks?.onCourseSelected(course)
        }
    }

}
