/*
 * Shows a scrollable list of Content items, either taken from a list passed in the fragment's
 * arguments or fetched through ContentTypeViewModel using the endpoint and options in those
 * arguments. onCreateView inflates the views, and onViewCreated sets the title and analytics
 * screen. It then either binds the passed list with refresh turned off, or starts the first fetch
 * and observes the LiveData, turning LOADING, ERROR and SUCCESS into a loader, error dialogs or a
 * new adapter. Swipe-to-refresh, wired in onStart, repeats makeAPICall when a connection exists.
 * Taps reach the host through Callbacks, which the host activity must implement and which must
 * also be a BaseActivity.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
import android.os.Build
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
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.viewmodels.ContentTypeViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * Log tag passed to UtilMethods.printLogInfo when an HTTP error is reported.
 */
private const val TAG = "ContentListFragment"

class ContentListFragment : Fragment() {
    companion object {
        /**
         * The bundle becomes the fragment's arguments. The keys read later are intent_title,
         * intent_content, intent_endpoint and intent_options.
         */
        fun newInstance(bundle: Bundle): ContentListFragment {
            return ContentListFragment().apply {
                arguments = bundle
            }
        }
    }

    interface Callbacks {
        fun onItemSelected(content: Content)
    }

    /**
     * Null after onDetach, so a tap arriving then is ignored by the safe call in onClick.
     */
    private var callbacks: Callbacks? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the ViewModel and its LiveData
     * outlive view recreation.
     */
    private val contentViewModel: ContentTypeViewModel by lazy {
        ViewModelProvider(this).get(ContentTypeViewModel::class.java)
    }

    /**
     * Makes the initial fetch run once per fragment instance. When the view is recreated, the new
     * observer receives the LiveData's stored value instead of triggering another request.
     */
    private var firstQuery: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement Callbacks.
        callbacks = context as Callbacks
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        // Kept in a field so both the observer and the refresh listener can stop the spinner.
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }

    /**
     * The suppression covers the untyped getParcelableArrayList call that older API levels fall
     * back to.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.let {
            it.title = requireArguments().getString("intent_title") ?: ""
        }
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(
            requireArguments().getString(
                "intent_title"
            ) ?: ""
        )

        // A passed list takes priority; the endpoint fetch path runs only when intent_content is
        // absent.
        if (requireArguments().containsKey("intent_content")) {
            // Android 13 (TIRAMISU) and later use the typed overload. The !! throws if the key is
            // present but holds null.
            val contentList: MutableList<Content> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelableArrayList(
                    "intent_content",
                    Content::class.java
                )!!
            } else {
                requireArguments().getParcelableArrayList<Content>("intent_content")!!
            }

            recyclerView.adapter = ContentAdapter(contentList)

            // Refresh is disabled because a passed list has no endpoint to reload from.
            view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled = false
        } else {
            if (firstQuery) {
                firstQuery = false
                UtilMethods.showLoading(requireContext())
                makeAPICall()
            }

            // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed
            // rather than piling up across recreations.
            contentViewModel.contentListLiveData.observe(viewLifecycleOwner) {
                // The spinner is cleared on every status, LOADING included.
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }

                if (it.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (it.status == ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()
                    // HttpException marks a non-2xx server response. Its status code and message
                    // are logged before the dialog is shown.
                    if (it.exception is HttpException) {
                        val exception = it.exception as HttpException
                        exception.printStackTrace()
                        UtilMethods.printLogInfo(
                            TAG,
                            "Fetched Failed: ${exception.code()}  ${exception.message() ?: ""} "
                        )

                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )

                    } else {
                        // Assumes every ERROR payload carries an exception; the !! throws
                        // otherwise.
                        it.exception!!.printStackTrace()

                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                } else if (it.status == ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()

                    // Null data is treated like an empty list, which leads to the no-content
                    // dialog.
                    val contentList = it.data ?: emptyList()

                    if (contentList.isNotEmpty()) {
                        recyclerView.adapter = ContentAdapter(contentList)
                    } else {
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_content_list_text)
                        )
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Registered on each onStart and replaces any earlier listener. In passed-list mode the
        // layout is disabled, so it does not fire.
        swipeRefreshLayout.setOnRefreshListener {
            if (UtilMethods.isConnectedToInternet(requireContext())) {
                makeAPICall()
            } else {
                UtilMethods.showLongToast(
                    requireContext(),
                    getString(R.string.error_no_connection)
                )
                // Without a fetch the observer never runs, so the spinner has to be stopped here.
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun onDetach() {
        super.onDetach()

        callbacks = null
    }

    /**
     * content_type comes from intent_endpoint, or an empty string if absent. The options are
     * merged afterwards, so an option keyed content_type overrides it. For example, endpoint
     * galleries with options {page=2} gives {content_type=galleries, page=2}.
     */
    private fun makeAPICall() {
        val params: MutableMap<String, String> = mutableMapOf()
        params["content_type"] = requireArguments().getString("intent_endpoint") ?: ""

        // Options are merged only when the intent_options key exists.
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            @Suppress("UNCHECKED_CAST")
            val passedOptions = getQueryOptions(requireArguments()) as MutableMap<String, String>
            params.putAll(passedOptions)
        }
        contentViewModel.fetchContentList(params)
    }

    /**
     * A new adapter is built on each successful load, replacing the previous list wholesale.
     */
    private inner class ContentAdapter(var contentList: List<Content>) :
        RecyclerView.Adapter<ContentHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
            // Uses the fragment's layoutInflater, which is why the adapter is an inner class.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return ContentHolder(view)
        }

        override fun getItemCount() = contentList.size

        override fun onBindViewHolder(holder: ContentHolder, position: Int) {
            val content: Content = contentList[position]
            holder.bind(content)
        }
    }

    /**
     * Each holder is its own click listener on the whole row.
     */
    private inner class ContentHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        /**
         * Set by bind, which RecyclerView calls before a row is shown, so onClick sees the row's
         * current item.
         */
        private lateinit var content: Content
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(content: Content) {
            this.content = content

            // Set colors when the app theme is switched
            if (UserPreferences.getBooleanPreference(("switch_app")) == true) {
                // Set gradient background
                val gradientLL = itemView.findViewById<View>(R.id.gradient_LL)
                gradientLL.setGradientBackground()

                // Set black text color
                titleTextView.setDarkTextColor()
            }

            titleTextView.text = content.title
            descrTextView.text = content.descr

            // Set image src
            val imageUrl: String = if (content.formatListingImageUrl.isNotEmpty()) {
                content.formatListingImageUrl
            } else if (content.photos.isNotEmpty()) {
                content.photos[0].url
            } else {
                content.formatImageUrl
            }

            // The placeholder drawable follows the theme switch, matching the row colours set
            // above.
            itemImage.loadImageFromUrl(
                imageUrl, if (UserPreferences.isAppSwitched()) {
                    R.drawable.default_switched_image
                } else {
                    R.drawable.default_image
                }
            )
        }

        override fun onClick(v: View?) {
            // Re-reads the endpoint from the arguments on each tap.
            val isGalleriesIntent =
                requireArguments().getString("intent_endpoint") == "galleries"

            if (isGalleriesIntent) {
                // A gallery with no photos is blocked with a toast. Items from other endpoints go
                // straight to the host.
                if (content.photos.isEmpty()) {
                    UtilMethods.showLongToast(requireContext(), getString(R.string.no_gallery_photo_text))
                    return
                }
            }
            callbacks?.onItemSelected(content)
        }
    }
}
