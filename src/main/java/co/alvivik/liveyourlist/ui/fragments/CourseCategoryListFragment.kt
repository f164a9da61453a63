/*
 * Shows course categories in a swipe-to-refresh list that is fed by CourseCategoryViewModel's
 * LiveData. onViewCreated sets up the toolbar, shows a loading indicator and observes payloads.
 * LOADING only logs; ERROR hides the indicator and shows an error dialog; SUCCESS installs a
 * CategoryAdapter, or shows a no-content message when the list is empty. A pull to refresh calls
 * makeAPICall, which passes query options from the fragment arguments to fetchCategories. Tapping
 * a row sends its category to the host activity through Callbacks.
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
import co.alvivik.liveyourlist.data.CourseCategory
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.CourseCategoryViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

private const val TAG = "CourseCategoryListFragment"

class CourseCategoryListFragment : Fragment() {
    /**
     * Set in onAttach and cleared in onDetach. Row clicks use a safe call, so a tap while detached
     * does nothing.
     */
    private var callbacks: Callbacks? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Lazily created on first use in onViewCreated. It is scoped to this fragment, so a
     * configuration change reuses the same ViewModel and its LiveData.
     */
    private val categoryListViewModel by lazy {
        ViewModelProvider(this).get(CourseCategoryViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Callbacks: the cast throws ClassCastException for any
        // non-null context of another type.
        callbacks = context as Callbacks?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).drawer!!.showBackButton(true)

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_course_categories_text))

        // Customize toolbar to display the screen specific title.
        ((getActivity()) as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_course_categories_text)

        // The indicator is hidden only when an ERROR or SUCCESS payload arrives.
        UtilMethods.showLoading(requireContext())

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. This
        // keeps the observer from touching swipeRefreshLayout or recyclerView after that.
        categoryListViewModel.categoryLiveData.observe(viewLifecycleOwner) { payload ->

            if (swipeRefreshLayout.isRefreshing) {
                // Any payload, including LOADING, stops the pull-to-refresh spinner.
                swipeRefreshLayout.isRefreshing = false
            }

            when {

                payload.status == ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                payload.status == ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // HTTP failures log the status code and message and get the generic error
                    // title. Any other exception gets the unexpected-error title.
                    if (payload.exception is HttpException) {
                        val exception = payload.exception as HttpException
                        exception.printStackTrace()
                        val code = exception.code()
                        var message = (payload.exception as HttpException).message()
                        // Falls back to an empty string so the log line never shows "null".
                        if (message == null) message = ""
                        UtilMethods.printLogInfo(TAG, "Fetched Failed: $code  $message ")
                        displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                    } else {
                        // An ERROR payload is expected to carry an exception; the !! throws
                        // NullPointerException if it is null.
                        payload.exception!!.printStackTrace()
                        displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                    }
                }

                payload.status == ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // A null data list throws here. An empty list shows a no-content dialog
                    // instead of an empty RecyclerView. Each non-empty result, for example after a
                    // refresh, replaces the adapter.
                    if (payload.data!!.isNotEmpty()) {
                        val adapter = CategoryAdapter(payload.data!!)
                        recyclerView.adapter = adapter
                    } else {
                        displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(R.string.no_course_categories_list_text))
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // When offline, a toast is shown and the spinner is stopped at once. Otherwise the spinner
        // keeps running until the observer receives the next payload.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    // calls the api call
    private fun makeAPICall() {
        //gets query options from bundle
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            // Query options are read with getQueryOptions only when the arguments contain
            // "intent_options". Otherwise an empty map is passed.
            val bundle = requireArguments()
            categoryListViewModel.fetchCategories(getQueryOptions(bundle))
        } else {
            categoryListViewModel.fetchCategories(mutableMapOf<String, String>())
        }
    }

    interface Callbacks {
        fun onCategorySelected(category: CourseCategory?)
    }

    private inner class CategoryHolder internal constructor(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Assigned in bind. A row is bound before it is displayed, so onClick only reads it after
         * it has a value.
         */
        private lateinit var category: CourseCategory
        private val categoryTextView: TextView = itemView.findViewById(R.id.category)
        private val subcategoryTextView: TextView = itemView.findViewById(R.id.sub_category)
        private val itemImage: ImageView = itemView.findViewById<View>(R.id.image) as ImageView

        override fun onClick(v: View?) {
            callbacks?.onCategorySelected(category)
        }

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(category: CourseCategory) {
            this.category = category

            // MODIFY GRADIENT BACKGROUND
            if (UserPreferences.getBooleanPreference("switch_app")) {
                // These styling steps run only when the "switch_app" preference is true; otherwise
                // the layout's own styling stays.
                val gradientLl = itemView.findViewById<View>(R.id.gradient_LL)
                gradientLl.setGradientBackground()

                //set text colors
                categoryTextView.setDarkTextColor()
                subcategoryTextView.setMediumTextColor()
            }
            categoryTextView.text = category.name
            subcategoryTextView.text = category.subLine
            // The placeholder image depends on isAppSwitched: the switched default when true, the
            // normal default otherwise.
            itemImage.loadImageFromUrl(category.formatImageUrl, if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image)
        }
    }

    /**
     * Holds the list from one SUCCESS payload. Each row's position indexes straight into
     * categories.
     */
    private inner class CategoryAdapter(var categories: List<CourseCategory>) : RecyclerView.Adapter<CategoryHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
            val view = layoutInflater.inflate(R.layout.list_item_category, parent, false)
            return CategoryHolder(view)
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
            val category = categories[position]
            holder.bind(category)
        }
    }

    companion object {
        /**
         * Creates the fragment without arguments. With no arguments, makeAPICall sends an empty
         * query map.
         */
        fun newInstance(): CourseCategoryListFragment {
            return CourseCategoryListFragment()
        }
    }
}
