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
import co.alvivik.liveyourlist.data.VirtualEvent
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.viewmodels.VirtualEventViewModel

import retrofit2.HttpException

import unnamed.UtilMethods

/**
 * Keys and values read from the fragment arguments. The content type picks the title and the
 * favorites error handling; the options entry holds the query map.
 */
private const val INTENT_EXTRA_CONTENT_TYPE = "intent_content_type"
private const val BUNDLE_SERVICE_FETCH = "intent_options"

/**
 * A key inside the query options map, not inside the Bundle itself.
 */
private const val BUNDLE_FETCH_BY_ID = "intent_id"
/**
 * Content-type values. 0, the default when the key is missing, matches none of them.
 */
private const val BUNDLE_FETCH_BY_FAVORITES = 1
private const val BUNDLE_FETCH_BY_FEATURED_CONTENT = 2
private const val BUNDLE_FETCH_BY_FEATURED_VIRTUAL_EVENT = 3

class VirtualEventListFragment : Fragment() {
    /**
     * Required interface for hosting activities.
     */
    interface Callbacks {
        fun onEventSelected(event: VirtualEvent)
    }

    // The view that we see on the UI
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    // Callback to the host activities
    private var callbacks: Callbacks? = null

    // ViewModels to interact with the backend
    private val virtualEventListViewModel: VirtualEventViewModel by lazy {
        // Scoped to this fragment, so the ViewModel and its LiveData survive configuration
        // changes.
        ViewModelProvider(this).get(VirtualEventViewModel::class.java)
    }

    // Flag to check if the first query is submitted
    private var firstQuery: Boolean = true

    /** Called when a fragment is first attached to its context. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement Callbacks; otherwise this cast throws ClassCastException.
        callbacks = context as Callbacks?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        // Create the Swipe Layout here
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer) as SwipeRefreshLayout

        // Create the recycler list displaying this layout
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }

    /**
     * Defines the UI before it is visible
     * Attaches the various click listeners to the objects on the UI
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val act = activity as BaseActivity
        // The host must be a BaseActivity with a drawer; a null drawer throws here.
        act.drawer!!.showBackButton(
            true
        ) // Show the back Button arrow instead of Navigation arrow

        // Set the title of the appbar based on the VirtualEvent list request
        val virtualEventTitle: String = when (requireArguments().getInt(INTENT_EXTRA_CONTENT_TYPE)) {
            BUNDLE_FETCH_BY_FEATURED_CONTENT -> getString(R.string.actionbar_featured_content_text)
            BUNDLE_FETCH_BY_FEATURED_VIRTUAL_EVENT -> getString(R.string.actionbar_featured_virtual_event_list_text)
            BUNDLE_FETCH_BY_FAVORITES -> getString(R.string.actionbar_virtual_event_favorite_list_text)
            else -> {
                // Any other content type, including a missing one (getInt returns 0), uses the
                // stored event name, or the generic list title when that name is empty.
                val pref = UserPreferences.getPreference("virtual_event_name_key")
                if (pref.isEmpty()) getString(R.string.actionbar_virtual_event_list_text)
                else pref
            }
        }
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(virtualEventTitle)
        (activity as BaseActivity).supportActionBar?.title = virtualEventTitle


        //---------- API Observers to fetch a single/list of virtual event data --------------------------//
        if (firstQuery) {
            // The flag lives on the fragment instance, so a view recreated from the back stack
            // does not fetch again; the re-registered observers receive the last value the
            // LiveData holds.
            firstQuery = false;
            // Show the progress dialog till the Data is fetched
            UtilMethods.showLoading(requireContext()) // Start the loading UI
            makeAPICall() // Make the API call at the start
        }

        // API to get the list of VirtualEvent data
        virtualEventListViewModel.vEventListLiveData.observe(viewLifecycleOwner) { response ->
            if (swipeRefreshLayout.isRefreshing) {
                // Any emission, including LOADING, stops the pull-to-refresh spinner.
                swipeRefreshLayout.isRefreshing = false
            }

            // display 'Loading' message while we wait for the data
            if (response.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (response.status == ApiPayload.Status.ERROR) {
                // Closes the loading dialog opened before the first call; a LOADING emission
                // leaves it open.
                UtilMethods.hideLoading()

                if (response.exception is HttpException) {
                    (response.exception as HttpException).printStackTrace()
                    val code = (response.exception as HttpException).code()
                    val message = (response.exception as HttpException).message() ?: ""

                    UtilMethods.printLogInfo(
                        "VirtualEventListFragment",
                        "Fetched Failed: $code  $message "
                    )

                    displayErrorMessage(
                        requireActivity(),
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )
                } else {
                    // Printing the Stack trace for the caught exception
                    response.exception!!.printStackTrace()
                    displayErrorMessage(
                        requireActivity(),
                        getString(R.string.unexpected_error_title),
                        getString(R.string.content_get_error)
                    )
                }
            } else if (response.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()

                // A SUCCESS status is expected to carry data; null data throws here.
                val list = response.data!!
                if (list.isNotEmpty()) {
                    // Each success replaces the adapter with a fresh one. An empty list keeps the
                    // previous adapter and shows a no-content message instead.
                    recyclerView.adapter = VirtualEventAdapter(response.data!!)
                } else {
                    displayErrorMessage(
                        requireActivity(),
                        getString(R.string.no_content_title),
                        getString(R.string.no_virtual_event_list_text)
                    )
                }
            }
        }

        // API to get a Single VirtualEvent
        virtualEventListViewModel.vEventLiveData.observe(viewLifecycleOwner) { response ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }

            // display 'Loading' message while we wait for the data
            if (response.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (response.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()

                if (response.exception is HttpException) {
                    (response.exception as HttpException).printStackTrace()
                    val code = (response.exception as HttpException).code()
                    val message = (response.exception as HttpException).message() ?: ""

                    UtilMethods.printLogInfo(
                        "VirtualEventListFragment",
                        "Fetched Failed: $code  $message "
                    )

                    // Check for favorite and show a message to delete it
                    val fetchType = requireArguments().getInt(INTENT_EXTRA_CONTENT_TYPE)
                    // Only a favorites fetch that fails with 401 or 404 offers to drop the stored
                    // favorite and leave the screen; any other code, or any other fetch type, gets
                    // the generic error dialog.
                    if (fetchType == BUNDLE_FETCH_BY_FAVORITES && (code == 401 || code == 404)) {
                        AlertDialogHelper(
                            requireContext(),
                            if ((R.string.no_content_title) != 0) getString(R.string.no_content_title) else null,
                            if (R.string.no_favorite_list_text != 0) getString(R.string.no_favorite_list_text) else null
                        )
                            .apply { positiveButton("Ok") {
                                // The favorite is removed by the id in the query options; an empty
                                // string is passed when that id is absent.
                                UserPreferences.removeFavorite(getQueryOptions(requireArguments())[BUNDLE_FETCH_BY_ID] ?: "")
                                (requireActivity() as BaseActivity).backPressed()
                            } }.create().show()
                    } else {
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                } else {
                    // Printing the Stack trace for the caught exception
                    response.exception!!.printStackTrace()
                    displayErrorMessage(
                        requireActivity(),
                        getString(R.string.unexpected_error_title),
                        getString(R.string.content_get_error)
                    )
                }
            } else if (response.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()

                // A null payload is replaced by a default VirtualEvent, so this list always holds
                // exactly one item and a single card is shown.
                val list = listOf(response.data ?: VirtualEvent())
                if (list.isNotEmpty()) {
                    recyclerView.adapter = VirtualEventAdapter(list)
                } else {
                    AlertDialogHelper(
                        requireContext(),
                        if ((R.string.no_content_title) != 0) getString(R.string.no_content_title) else null,
                        if (R.string.no_virtual_event_data_text != 0) getString(
                            R.string.no_virtual_event_data_text
                        ) else null
                    )
                        .apply { positiveButton("Ok") {
                            (requireActivity() as BaseActivity).backPressed()
                        } }.create().show()
                }
            }
        }
    } // End of function onViewCreated



    /**
     * Used to handle the Swipe and Refresh
     */
    override fun onStart() {
        super.onStart()

        // Set in onStart, after onCreateView has assigned the layout. When offline, the spinner is
        // stopped at once and no call is made.
        swipeRefreshLayout.setOnRefreshListener {

            // First check for internet connection
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))

                swipeRefreshLayout.isRefreshing = false
            } else {
                // A refresh repeats the same request without the loading dialog; the spinner is
                // stopped by the observers.
                makeAPICall()
            }
        }
    }


    /** Called when a fragment is no longer attached to its context. */
    override fun onDetach() {
        super.onDetach()
        // Cleared so a card click arriving after detach does nothing instead of reaching the old
        // activity.
        callbacks = null
    }


    /**
     * Used to make the virtual event fetch API call
     * Uses the type information from the prescribed values in Bundle arguments.
     */
    private fun makeAPICall() {
        // Check for the Bundle arguments and the service to be fetched
        if (arguments != null
            && requireArguments().containsKey(BUNDLE_SERVICE_FETCH)
        ) {
            val map_options = getQueryOptions(requireArguments())
            // The id key in the options decides the endpoint: with it, a single event is fetched
            // into vEventLiveData; without it, a list is fetched into vEventListLiveData. Both
            // observers are registered, but only the matching one receives the result.
            if (map_options.containsKey(BUNDLE_FETCH_BY_ID)) {
                virtualEventListViewModel.fetchVirtualEvent(map_options)
            } else {
                virtualEventListViewModel.fetchVirtualEvents(map_options)
            }

        } else {
            // With no arguments or no options entry, every event is requested with an empty
            // options map.
            virtualEventListViewModel.fetchVirtualEvents(linkedMapOf())
        }
    }


    // The Adapter that defines the way the cards are arranged.
    // Defines the cards as per the data received and arranges them sequentially.
    private inner class VirtualEventAdapter(var events: List<VirtualEvent>) :
        RecyclerView.Adapter<VirtualEventHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VirtualEventHolder {
            val view = layoutInflater.inflate(R.layout.list_item_virtual_event, parent, false)
            return VirtualEventHolder(view)
        }

        override fun getItemCount() = events.size
        override fun onBindViewHolder(holder: VirtualEventHolder, position: Int) {
            holder.bind(events[position])
        }
    }

    // The Holder to hold the Data and represent one list item
    private inner class VirtualEventHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        /**
         * Always assigned in bind, which runs before the card can be shown and clicked.
         */
        private lateinit var event: VirtualEvent

        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val noteTextView: TextView = itemView.findViewById(R.id.note)
        private val statusTextView: TextView = itemView.findViewById(R.id.status)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(event: VirtualEvent) {
            this.event = event

            // Checking the theme style for this application
            if (UserPreferences.getBooleanPreference("switch_app")) {
                // The light card and text colors are applied only when the "switch_app" preference
                // is true.
                setLightBackgroundColor(itemView.findViewById<View>(R.id.card_view))

                titleTextView.setDarkTextColor()
                noteTextView.setMediumTextColor()
                statusTextView.setMediumTextColor()
            }

            // Put all the data values onto their respective views one-by-one
            titleTextView.text = event.name
            noteTextView.text = event.note

            if (event.isEnrolled) {
                statusTextView.text = getString(R.string.virtual_event_enrolled)
            } else {
                statusTextView.text = getString(R.string.virtual_event_no_enrolled)
            }

            // The drawable is passed to loadImageFromUrl along with the image URL.
            itemImage.loadImageFromUrl(event.formatImageUrl,
                R.drawable.default_not_available
            )
        }

        override fun onClick(v: View?) {
            callbacks?.onEventSelected(event)
        }
    } // End of class VirtualEventHolder


    companion object {

        // Function newInstance to create a new Instance of the fragment
        fun newInstance(bundle: Bundle): VirtualEventListFragment {
            // The bundle should hold the content type and, optionally, the query options. Without
            // options, makeAPICall fetches the full list.
            return VirtualEventListFragment().apply { arguments = bundle }
        }
    }
}
