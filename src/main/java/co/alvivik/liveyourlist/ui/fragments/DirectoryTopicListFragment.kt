/*
 * Lists the topics of a directory, or one topic expanded, fetched through TopicViewModel, and
 * filters the loaded list with a text search. makeAPICall picks the request from the
 * "intent_options" argument: with an "intent_id" it asks for one topic, answered on topicLiveData;
 * otherwise it asks for a list, answered on topicListLiveData. Both observers stop the refresh
 * spinner, hide the loading overlay and show errors. The list observer also stores the result in
 * topics and copies it into filteredTopics, which the search listeners rebuild through filterList
 * and hand to a new TopicAdapter. emptyTextView takes the RecyclerView's place whenever there is
 * nothing to show.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Topic
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.adapters.TopicAdapter
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.viewmodels.TopicViewModel

import java.util.Locale

import retrofit2.HttpException

import unnamed.UtilMethods

private const val TAG = "DirectoryListFragment"

/** this class shows the content of a topic in a listing. */
class DirectoryTopicListFragment : Fragment() {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var searchView: SearchView
    /**
     * Scoped to the fragment; its two LiveData streams feed the two observers registered in
     * onViewCreated.
     */
    private val directoryListViewModel: TopicViewModel by lazy {
        ViewModelProvider(this).get(
                TopicViewModel::class.java)
    }


    /**
     * topics holds the last non-empty result from topicListLiveData and is the source for
     * filterList. filteredTopics is what TopicAdapter receives; it is only cleared and refilled,
     * never reassigned, so an adapter built on it keeps seeing the same list object.
     */
    private var topics = ArrayList<Topic>()
    private var filteredTopics = ArrayList<Topic>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the list layout
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyTextView = view.findViewById(R.id.empty)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val baseActivity = activity as BaseActivity
        baseActivity.drawer!!.showBackButton(true)

        var actionTitle: String
        // A missing "intent_content_type" reads as 0 and falls to the else branch; 1 selects the
        // favourites title and 2 the featured title.
        val intentContentType = requireArguments().getInt("intent_content_type")

        when (intentContentType) {
            1 -> {
                actionTitle = getString(
                        R.string.actionbar_directory_favorite_list_text)
            }
            2 -> {
                actionTitle = getString(
                        R.string.actionbar_featured_content_text)
            }
            else -> {
                // The stored "directory" preference wins. The "directory" argument is used only
                // when the preference is empty, then the search's "intent_title", and "" when all
                // are absent.
                actionTitle = UserPreferences.getPreference("directory")
                if (actionTitle.isEmpty()) {
                    actionTitle = requireArguments().getString("directory") ?: requireArguments().getString("intent_title", "")
                }
            }
        }

        val baseActivity1 = requireActivity() as BaseActivity
        baseActivity1.setCurrentScreenEventForAnalytics(actionTitle)

        (activity as BaseActivity).supportActionBar?.title = actionTitle

        // No first-run guard here: every new view shows the overlay and sends a fresh request,
        // even though LiveData also delivers its last payload to the new observers.
        UtilMethods.showLoading(requireContext())

        makeAPICall()

        // Handles list requests. Every payload ends a pull-to-refresh spinner; ERROR and SUCCESS
        // hide the overlay shown in onViewCreated.
        directoryListViewModel.topicListLiveData.observe(
            viewLifecycleOwner
        ) { payload: ApiPayload<List<Topic>> ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }

            if (payload.status === ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (payload.status === ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                // HTTP failures log their code and message before the generic error. Any other
                // ERROR must carry an exception, or the !! in the else branch throws.
                if (payload.exception is HttpException) {
                    val e: HttpException = payload.exception as HttpException
                    e.printStackTrace()
                    val code = e.code()
                    val message = e.message() ?: ""
                    UtilMethods.printLogInfo(
                            "DirectoryListFragment",
                            "Fetched Failed: $code  $message "
                    )
                    displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title), getString(
                            R.string.content_get_error
                    )
                    )

                } else {
                    val e: Throwable = payload.exception!!
                    e.printStackTrace()
                    displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title), getString(
                            R.string.content_get_error
                    )
                    )
                }
            } else if (payload.status === ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                val topicList: List<Topic> = payload.data!!
                if (topicList.isNotEmpty()) {
                    // A copy of the result becomes the search source, and filteredTopics is
                    // refilled from it, so the adapter and later filters start from the full list.
                    // The adapter gets filteredTopics itself, with isExpaned false and isDirectory
                    // true.
                    topics = ArrayList(topicList)
                    filteredTopics.clear()
                    filteredTopics.addAll(topics)
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE

                    val adapter = TopicAdapter(
                            filteredTopics, isExpaned = false, isDirectory = true
                    )
                    recyclerView.adapter = adapter
                } else {
                    // An empty result clears both lists, so a later search finds nothing. The
                    // empty text reads the businesses message for content type 6 and the topics
                    // message otherwise; a missing type reads as -1 here.
                    topics.clear()
                    filteredTopics.clear()
                    recyclerView.visibility = View.GONE
                    emptyTextView.visibility = View.VISIBLE
                    val contentType = requireArguments().getInt(
                            "intent_content_type", -1
                    )

                    emptyTextView.text =
                        getString(
                            if (contentType == 6)
                                R.string.no_businesses_text
                            else
                                R.string.no_directory_topics_list_text)
                }
            }
        }

        // Handles the single-topic request made when the options carry "intent_id". This path
        // never writes topics, so search on this screen filters only a list loaded earlier through
        // topicListLiveData.
        directoryListViewModel.topicLiveData.observe(
            viewLifecycleOwner
        ) { payload: ApiPayload<Topic> ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }

            if (payload.status === ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (payload.status === ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                if (payload.exception is HttpException) {
                    val e: HttpException = payload.exception as HttpException
                    e.printStackTrace()
                    val code = e.code()
                    val message = e.message() ?: ""
                    UtilMethods.printLogInfo(
                            "DirectoryListFragment",
                            "Fetched Failed: $code  $message "
                    )
                    val contentType = requireArguments().getInt(
                            "intent_content_type"
                    )
                    // On the favourites screen (type 1), a 401 or 404 is treated as the saved
                    // topic no longer being available. The dialog's Ok button removes that
                    // "intent_id" from the stored favourites and goes back. Other codes or types
                    // get the generic error.
                    if (contentType == 1 && (code == 401 || code == 404)) {
                        // topic removed or not available
                        val context = requireContext()
                        val helper = AlertDialogHelper(
                            context, context.getString(R.string.no_content_title),
                            context.getString(R.string.no_favorite_list_text)
                        )
                        helper.positiveButton("Ok") {
                            val queryOptions = getQueryOptions(requireArguments())
                            UserPreferences.removeFavorite(queryOptions["intent_id"] ?: "")
                            (requireActivity() as BaseActivity).backPressed()
                        }
                        helper.create().show()
                    } else {
                        displayErrorMessage(
                                requireActivity(),
                                getString(R.string.error_title), getString(
                                R.string.content_get_error
                        )
                        )
                    }


                } else {
                    val e: Throwable = payload.exception!!
                    e.printStackTrace()
                    displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title), getString(
                            R.string.content_get_error
                    )
                    )
                }
            } else if (payload.status === ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                val topic = payload.data
                // A null data field is shown as a default Topic() row, and the single row is
                // passed with isExpaned true.
                val topicList: List<Topic> = listOf(topic ?: Topic())
                if (topicList.isNotEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE

                    val adapter = TopicAdapter(
                            ArrayList(topicList), isExpaned = true, isDirectory = true
                    )
                    recyclerView.adapter = adapter
                } else {
                    recyclerView.visibility = View.GONE
                    emptyTextView.visibility = View.VISIBLE
                    emptyTextView.text = getString(R.string.no_favorite_list_text)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on each start. Offline, no request is sent and the spinner is stopped here,
        // because no payload will arrive to stop it.
        swipeRefreshLayout.setOnRefreshListener {
            val isConnected = UtilMethods.isConnectedToInternet(requireContext())
            if (!isConnected) {
                UtilMethods.showLongToast(
                    requireContext(),
                    getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                // searchView is assigned in onCreateOptionsMenu, so a refresh relies on the menu
                // having been created. It is iconified before makeAPICall repeats the request.
                searchView.isIconified = true
                searchView.isIconified = true
                makeAPICall()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dismisses the soft keyboard as the fragment detaches, as onPause also does.
        hideKeyboard(requireActivity())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_search, menu)

        val item = menu.findItem(R.id.menu_item_search)
        // searchView is lateinit and first assigned here.
        searchView = item.actionView as SearchView
        searchView.queryHint = getString(R.string.directorylist_search_hint)
        searchView.setMediumBackgroundColor()

        searchView.setOnQueryTextListener(object :
                SearchView.OnQueryTextListener {
            // Submit filters and hides the keyboard; returning true marks the submit as handled,
            // so SearchView takes no default action.
            override fun onQueryTextSubmit(queryText: String): Boolean {
                Log.d("DirectoryListFragment", "QueryTextSubmit: $queryText")
                hideKeyboard(requireActivity())

                filterList(queryText)
                val hasContent = filteredTopics.isNotEmpty()
                if (hasContent) {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE

                    // Each filter result gets a new TopicAdapter over filteredTopics with its
                    // default flags, not the isExpaned and isDirectory values the list observer
                    // passes.
                    recyclerView.adapter = TopicAdapter(filteredTopics)
                } else {
                    recyclerView.visibility = View.GONE

                    val contentType = requireArguments().getInt(
                        "intent_content_type", -1
                    )
                    emptyTextView.text = getString(
                        if (contentType == 6)
                            R.string.no_businesses_text
                        else
                            R.string.no_directory_topics_list_text)
                    emptyTextView.visibility = View.VISIBLE
                }
                return true
            }

            // Filters on every text change, with the same visibility and empty-text rules as
            // submit; returning false leaves SearchView's default handling in place.
            override fun onQueryTextChange(queryText: String): Boolean {
                Log.d("DirectoryListFragment", "QueryTextChange: $queryText")
                filterList(queryText)
                val hasContent = filteredTopics.isNotEmpty()

                if (hasContent) {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE

                    recyclerView.adapter = TopicAdapter(filteredTopics)
                } else {
                    recyclerView.visibility = View.GONE

                    val contentType = requireArguments().getInt(
                        "intent_content_type", -1
                    )
                    emptyTextView.text = getString(
                        if (contentType == 6)
                            R.string.no_businesses_text
                        else
                            R.string.no_directory_topics_list_text)
                    emptyTextView.visibility = View.VISIBLE
                }
                return false
            }
        })

        searchView.setOnSearchClickListener {
            if (searchView.isIconified) {
                hideKeyboard(requireActivity())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The search item's action view takes the input, so selecting the item is only consumed
        // here.
        return if (id == R.id.menu_item_search) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        hideKeyboard(requireActivity())
    }

    /**
     * With no "intent_options" argument, an unfiltered list is requested. With options, an
     * "intent_id" key selects the single-topic fetch, answered on topicLiveData; any other options
     * go to the list fetch, answered on topicListLiveData.
     */
    private fun makeAPICall() {
        if (arguments == null || !requireArguments().containsKey("intent_options")) {
            directoryListViewModel.fetchTopics(mutableMapOf())
            return
        }
        val queryOptions = getQueryOptions(requireArguments())
        if (queryOptions.containsKey("intent_id")) { // fetch one topic
            directoryListViewModel.fetchTopic(queryOptions)
        } else {
            directoryListViewModel.fetchTopics(queryOptions)
        }
    }

    /**
     * Case-insensitive substring match on Topic.topic with Locale.ROOT: for example, the query
     * "Pizza" keeps "Best pizza spots" and drops "Cafes". An empty query keeps every entry of
     * topics.
     */
    private fun filterList(query: String) {
        var filteredTopicList = ArrayList<Topic>()

        if (query.isEmpty()) {
            filteredTopicList = topics
        } else {
            for (row in topics) {
                if (row.topic.lowercase(Locale.ROOT).contains(
                            query.lowercase(
                                    Locale.ROOT
                            )
                    )
                ) {
                    filteredTopicList.add(row)
                }
            }
        }

        // When the query is empty, filteredTopicList is topics itself. Clearing filteredTopics
        // first does not touch topics, because the two fields never point to the same list.
        filteredTopics.clear()
        filteredTopics.addAll(filteredTopicList)
    }

    companion object {
        /**
         * Attaches the bundle that onViewCreated, the observers, the search empty text and
         * makeAPICall read.
         */
        fun newInstance(bundle: Bundle): DirectoryTopicListFragment {
            val fragment = DirectoryTopicListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
