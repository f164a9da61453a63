/*
 * Shows a list of topics loaded through TopicViewModel. The screen's title comes from the
 * "intent_content_type" argument. onViewCreated shows a loading indicator, starts the request
 * through makeAPICall and observes two LiveData streams: topicListLiveData carries lists and
 * topicLiveData carries a single topic. Each observer hides the indicator on ERROR or SUCCESS,
 * then fills the RecyclerView, shows the empty text or shows an error. onStart links
 * pull-to-refresh to makeAPICall, which picks the single-topic fetch or the list fetch from the
 * fragment arguments.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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
import co.alvivik.liveyourlist.viewmodels.TopicViewModel

import retrofit2.HttpException

import unnamed.UtilMethods

class TopicListFragment : Fragment() {
    companion object {
        /**
         * The bundle is read later for "intent_content_type" and an optional "intent_options"
         * entry, which getQueryOptions turns into a query map.
         */
        fun newInstance(bundle: Bundle): TopicListFragment {
            val fragment = TopicListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The ViewModel is created on first use and scoped to this fragment through ViewModelProvider,
     * so it outlives configuration changes of the view.
     */
    private val topicListViewModel: TopicViewModel by lazy {
        ViewModelProvider(this)[TopicViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // The pull gesture starts disabled here, but the observers still reset isRefreshing
        // whenever a payload arrives.
        swipeRefreshLayout.isEnabled = false
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyTextView = view.findViewById(R.id.empty)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val baseActivity = (activity as BaseActivity)
        baseActivity.drawer!!.showBackButton(true)

        // getInt returns 0 when the key is missing, so a bundle without this key falls through to
        // the else branch.
        val contentType = requireArguments().getInt("intent_content_type")
        val actionBarTitle: String = when (contentType) {
            1 -> {
                //Functionality for fetching User's Favorite List
                getString(R.string.actionbar_topic_favorite_list_text)
            }
            2 -> {
                // Functionality for Fetching Featured items
                getString(R.string.actionbar_featured_content_text)
            }
            3 -> {
                // Functionality for Fetching Featured items
                getString(R.string.actionbar_featured_topic_list_text)
            }
            else -> {
                // Functionality for Fetching User searched item
                UserPreferences.getPreference("topic_name_key").ifEmpty { getString(R.string.actionbar_topic_list_text) }
            }
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(actionBarTitle)
        baseActivity.supportActionBar?.title = (actionBarTitle)

        // The loading indicator is shown before the request, and only the ERROR and SUCCESS
        // branches below hide it.
        UtilMethods.showLoading(requireContext())
        makeAPICall()

        //Live data observer if response from API call is successful or not
        topicListViewModel.topicListLiveData.observe(viewLifecycleOwner) { topicListDataPayload ->
            // Here we can set an observer on the data and create/refresh the Adapter accordingly.
            if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false

            if (topicListDataPayload.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (topicListDataPayload.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                val exception = topicListDataPayload.exception
                // HTTP failures log the status code and message, then show the content error
                // dialog. Any other exception uses the unexpected-error title instead.
                if (exception is HttpException) {
                    val e = exception as HttpException?
                    e!!.printStackTrace()
                    val errorCode = e.code()
                    val e_message = (topicListDataPayload.exception as HttpException).message() ?: ""
                    UtilMethods.printLogInfo("TopicListFragment","Fetched Failed: $errorCode  $e_message ")

                    displayErrorMessage(requireActivity(),
                        getString(R.string.error_title),
                        getString(R.string.content_get_error))
                } else {
                    val genericError = topicListDataPayload.exception
                    genericError!!.printStackTrace()

                    displayErrorMessage(requireActivity(),
                        getString(R.string.unexpected_error_title),
                        getString(R.string.content_get_error))
                }

            } else if (topicListDataPayload.status == ApiPayload.Status.SUCCESS) {
                // Show the fetched topics or the empty message
                UtilMethods.hideLoading()
                val topicItemList: List<Topic>? = topicListDataPayload.data
                // An empty list hides the RecyclerView and shows the no-topics text instead.
                if (topicItemList!!.isNotEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE
                    // Each SUCCESS builds a new adapter from a copy of the list rather than
                    // updating the existing one.
                    recyclerView.adapter = TopicAdapter(ArrayList(topicItemList))
                } else {
                    recyclerView.visibility = View.GONE
                    emptyTextView.visibility = View.VISIBLE
                    emptyTextView.text = (getString(R.string.no_topics_list_text))
                }
            }
        }

        //Live data observer if response from API call is successful or not
        topicListViewModel.topicLiveData.observe(viewLifecycleOwner) { topicListDataPayload ->
            // Here we can set an observer on the data and create/refresh the Adapter accordingly.
            if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false

            if (topicListDataPayload.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (topicListDataPayload.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                val exception = topicListDataPayload.exception
                if (exception is HttpException) {
                    val e = exception as HttpException?
                    e!!.printStackTrace()
                    val errorCode = e.code()
                    val e_message = (topicListDataPayload.exception as HttpException).message() ?: ""
                    UtilMethods.printLogInfo("TopicListFragment","Fetched Failed: $errorCode  $e_message ")

                    // Only on the favorites screen (type 1) are 401 and 404 taken to mean the
                    // favorite is no longer available. For example, type 1 with 404 opens the
                    // removal dialog, while type 2 with 404 shows the generic content error.
                    if (requireArguments().getInt("intent_content_type") == 1 && (errorCode == 401 || errorCode == 404)) {
                        val context = requireContext()
                        val dialogHelper = AlertDialogHelper(context,
                            context.getString(R.string.no_content_title),
                            context.getString(R.string.no_favorite_list_text))
                        dialogHelper.positiveButton("Ok"){
                            // Pressing Ok drops the stored favorite keyed by the "intent_id" query
                            // option (or an empty string if that option is absent), then navigates
                            // back.
                            UserPreferences.removeFavorite(getQueryOptions(requireArguments())["intent_id"] ?: "")
                            (requireActivity() as BaseActivity).backPressed()
                        }
                        dialogHelper.create().show()
                    } else {
                        displayErrorMessage(requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error))
                    }
                } else {
                    val genericError = topicListDataPayload.exception
                    genericError!!.printStackTrace()

                    displayErrorMessage(requireActivity(),
                        getString(R.string.unexpected_error_title),
                        getString(R.string.content_get_error))
                }

            } else if (topicListDataPayload.status == ApiPayload.Status.SUCCESS) {
                // Show the fetched topic or the empty message
                UtilMethods.hideLoading()
                // The single topic is wrapped in a one-element list, and a default Topic() stands
                // in when data is null.
                val topic: List<Topic>? = listOf (topicListDataPayload.data?: Topic())
                if (topic!!.isNotEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE
                    // The extra true argument is passed only on this single-topic path.
                    recyclerView.adapter = TopicAdapter(ArrayList(topic), true)
                } else {
                    recyclerView.visibility = View.GONE
                    emptyTextView.visibility = View.VISIBLE
                    emptyTextView.text = (getString(R.string.no_favorite_list_text))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, and each call replaces the previous listener. When offline
        // it shows a toast and stops the spinner without issuing a request.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
    }

    /**
     * The choice of fetch depends on the arguments. Options that contain "intent_id" call
     * fetchTopic. Any other options map goes to fetchTopics. With no "intent_options" at all,
     * fetchTopics gets an empty map. For example, {"intent_id": "7"} fetches one topic.
     */
    private fun makeAPICall() {
        // The null check is there because requireArguments throws when the fragment has no
        // arguments.
        if(arguments != null && requireArguments().containsKey("intent_options")){
            val queryOptions = getQueryOptions(requireArguments())
            if(queryOptions.containsKey("intent_id")){
                //Call the Fetch API method to fetch a certain topic
                topicListViewModel.fetchTopic(queryOptions)
            }
            else {
                //Call the Fetch API method to fetch all topics according to a query
                topicListViewModel.fetchTopics(queryOptions)
            }
        }
        else{
            //Call the Fetch API method to fetch all topics according to a query
            topicListViewModel.fetchTopics(mutableMapOf())
        }
    }
}
