/*
 * Lists summits fetched through a fragment-scoped SummitViewModel and passes a tapped summit to
 * the host through Callbacks. The "intent_content_type" argument picks the action bar and
 * analytics title. The "intent_options" argument becomes query options, and an "intent_id" among
 * them selects a single-summit fetch instead of a list. The list and single-summit LiveData each
 * feed a fresh SummitAdapter on success, and show error or empty dialogs otherwise. Fetching runs
 * automatically only on the first view creation; after that, pull-to-refresh repeats it.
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
import co.alvivik.liveyourlist.data.ApiPayload.Status
import co.alvivik.liveyourlist.data.Summit
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.drawer.Drawer
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.SummitViewModel

import retrofit2.HttpException

import unnamed.UtilMethods

private const val TAG = "SummitListFragment"

class SummitListFragment : Fragment() {

    /**
     * Created lazily and scoped to this fragment, so it and its LiveData survive view recreation,
     * for example when returning from the back stack.
     */
    private val summitListViewModel by lazy {
        ViewModelProvider(this).
        get(SummitViewModel::class.java)
    }
    /**
     * Only the first onViewCreated shows the loading indicator and fetches. Later view recreations
     * rely on the LiveData redelivering its last value to the new observers.
     */
    private var firstQuery = true

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while attached.
     */
    private var callbacks: Callbacks? = null

    /**
     * Required interface for hosting activities.
     */
    interface Callbacks {
        fun onSummitSelected(summit: Summit)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement Callbacks; otherwise this cast throws ClassCastException during
        // attach.
        callbacks = context as Callbacks
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        recyclerView =  view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drawer Setup
        val drawer : Drawer = (activity as BaseActivity).drawer!!
        drawer.showBackButton(true)
        val contentType = requireArguments().getInt("intent_content_type")
        // The content type selects the title: 1 is favorites, 2 is featured content and 3 is the
        // featured summit list. Any other value, including 0 when the key is absent, uses the
        // stored "summit_name_key" name, or the default list title if that name is empty.
        val screenNameForAnalytics: String = when(contentType){
            1 -> { getString(R.string.actionbar_summit_favorite_list_text) }
            2-> { getString(R.string.actionbar_featured_content_text) }
            3 -> { getString(R.string.actionbar_featured_summit_list_text) }
            else -> {
                var summitListTitle = UserPreferences.getPreference("summit_name_key")
                if(summitListTitle.isEmpty()){
                    summitListTitle = getString(R.string.actionbar_summit_list_text)
                }
                summitListTitle
            }
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(screenNameForAnalytics)

        val actionbar = (activity as BaseActivity).supportActionBar
        if (actionbar != null) {
            actionbar.setTitle(screenNameForAnalytics)
        }
        // The flag is cleared before the call, so a later view recreation does not fetch again.
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }

        // Listen to updates in the liveData
        val summitsLiveData = summitListViewModel.summitsLiveData
        // Handles results of the list fetch. Every emission stops the refresh spinner. LOADING
        // only logs, while ERROR and SUCCESS also hide the loading indicator shown before the
        // first fetch.
        summitsLiveData.observe(viewLifecycleOwner) { payload ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            if (payload.status == Status.LOADING) {
                println("Data is loading...")
            }
            else if (payload.status == Status.ERROR) {
                UtilMethods.hideLoading()
                // HTTP failures log the status code and message before showing the generic error.
                // Any other exception is treated as unexpected and must be non-null because of the
                // `!!`.
                if(payload.exception is HttpException){
                    payload.exception.printStackTrace();
                    val resCode = payload.exception.code()
                    val resMsg = payload.exception.message() ?: ""
                    UtilMethods.printLogInfo("SummitListFragment", "Fetched Failed: $resCode  $resMsg " )
                    displayErrorMessage(requireActivity(),
                            getString(R.string.error_title), getString(R.string.content_get_error))
                }
                else {
                    payload.exception!!.printStackTrace();
                    displayErrorMessage(requireActivity(),getString(R.string.unexpected_error_title),getString(R.string.content_get_error))
                }
            }
            else if (payload.status == Status.SUCCESS) {
                UtilMethods.hideLoading()
                // Success is expected to carry non-null data. An empty list shows a no-content
                // dialog whose Ok button navigates back instead of leaving a blank screen.
                payload.data!!.let {
                    if(it.isNotEmpty()){
                        recyclerView.adapter = SummitAdapter(payload.data)
                    }
                    else {
                        val context = requireContext()
                        val helper = AlertDialogHelper(context,
                                context.getString(R.string.no_content_title),
                                context.getString(R.string.no_summit_list_text))
                        helper.positiveButton("Ok"){
                            (requireActivity() as BaseActivity).backPressed()
                        }
                        helper.create().show()
                    }
                }
            }
        }

        // Handles results of the single-summit fetch made when the options contain "intent_id".
        val summitLiveData = summitListViewModel.summitLiveData
        summitLiveData.observe(viewLifecycleOwner) { payload ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            if (payload.status == Status.LOADING) {
                println("Data is loading...")
            }
            else if (payload.status == Status.ERROR) {
                UtilMethods.hideLoading()
                if(payload.exception is HttpException){
                    payload.exception.printStackTrace();
                    val resCode = payload.exception.code()
                    val resMsg = payload.exception.message() ?: ""
                    UtilMethods.printLogInfo("SummitListFragment", "Fetched Failed: $resCode  $resMsg " )
                    val contentType = requireArguments().getInt("intent_content_type")
                    // On the favorites screen (type 1), a 401 or 404 means the favorited summit
                    // can no longer be fetched. Ok removes it from stored favorites by its
                    // "intent_id" (an empty string if absent) and then navigates back.
                    if(contentType == 1 && (resCode == 401 ||  resCode == 404)){
                        val context = requireContext()
                        val helper = AlertDialogHelper(context,
                                context.getString(R.string.no_content_title),
                                context.getString(R.string.no_favorite_list_text))
                        helper.positiveButton("Ok"){
                                    val args = requireArguments()
                                    val options = getQueryOptions(args)
                                    UserPreferences.removeFavorite(options["intent_id"] ?: "")
                                    (requireActivity() as BaseActivity).backPressed()
                                }
                        helper.create().show()
                    }
                    else {
                        displayErrorMessage(requireActivity(),
                            getString(R.string.error_title), getString(R.string.content_get_error))
                    }

                }
                else {
                    payload.exception!!.printStackTrace();
                    displayErrorMessage(requireActivity(),getString(R.string.unexpected_error_title),getString(R.string.content_get_error))
                }
            }
            else if (payload.status == Status.SUCCESS) {
                UtilMethods.hideLoading()
                // Wraps the single result in a one-item list so the same adapter can show it. Null
                // data is replaced by a default Summit.
                val summits = listOf(payload.data ?: Summit())
                if(summits.isNotEmpty()){
                    recyclerView.adapter = SummitAdapter(summits)
                }
                else {
                    val context = requireContext()
                    val helper = AlertDialogHelper(context,
                            context.getString(R.string.no_content_title),
                            context.getString(R.string.no_summit_data_text))
                    helper.positiveButton("Ok"){
                        (requireActivity() as BaseActivity).backPressed()
                    }
                    helper.create().show()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Triggered when you pull SwipeRefreshLayout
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

    /**
     * An inner class, so it can call getString and reach the fragment's callbacks.
     */
    private inner class SummitHolder(view: View) : RecyclerView.ViewHolder(view),
            View.OnClickListener {
        private lateinit var summit: Summit

        private val itemImage: ImageView
        private val titleTextView: TextView
        private val noteTextView:  TextView
        private val statusTextView: TextView
        init {
            // The whole row is the click target.
            itemView.setOnClickListener(this)
            itemImage = this.itemView.findViewById(R.id.image)
            titleTextView = this.itemView.findViewById(R.id.title)
            noteTextView = this.itemView.findViewById(R.id.note)
            statusTextView = this.itemView.findViewById(R.id.status)
        }

        /**
         * Stores the summit for onClick, applies the alternate colors when "switch_app" is set,
         * and picks the enrolled or not-enrolled status text.
         */
        fun bind(summit: Summit) {
            this.summit = summit
            if(UserPreferences.getBooleanPreference("switch_app")){
                val cardView = this.itemView.findViewById<View>(R.id.card_view)
                setLightBackgroundColor(cardView)
                titleTextView.setDarkTextColor()
                noteTextView.setMediumTextColor()
                statusTextView.setMediumTextColor()
            }

            titleTextView.text = summit.title
            noteTextView.text = summit.notes
            if(summit.isEnrolled){
                statusTextView.text = getString(R.string.summit_status_enrolled)
            }
            else {
                statusTextView.text = getString(R.string.summit_status_no_enrolled)
            }

            itemImage.loadImageFromUrl(
                    summit.formatImageUrl,
                    R.drawable.default_not_available)
        }

        override fun onClick(v: View) {
            // Does nothing if the fragment has already been detached.
            callbacks?.onSummitSelected(this.summit)
        }
    }

    /**
     * Holds a fixed list. Each successful fetch installs a new adapter rather than updating this
     * one.
     */
    private inner class SummitAdapter(var summits: List<Summit>): RecyclerView.Adapter<SummitHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummitHolder {
            val view = layoutInflater.inflate(R.layout.list_item_summit, parent, false)
            return SummitHolder(view)
        }
        override fun getItemCount() = summits.size
        override fun onBindViewHolder(holder: SummitHolder, position: Int) {
            val summit = summits[position]
            holder.bind(summit)
        }
    }

    private fun makeAPICall(){
        // Without "intent_options", all summits are fetched with an empty option map. With an
        // "intent_id" option, a single summit is fetched and delivered to summitLiveData; other
        // options filter the list delivered to summitsLiveData.
        if(arguments == null || !arguments!!.containsKey("intent_options")){
            summitListViewModel.fetchSummits(mutableMapOf())
        }
        else {
            val args = requireArguments()
            val options = getQueryOptions(args)
            if(options.containsKey("intent_id")){
                summitListViewModel.fetchSummit(options)
            }
            else {
                summitListViewModel.fetchSummits(options)
            }
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which onViewCreated and makeAPICall read
         * for the content type and query options.
         */
        fun newInstance(bundle: Bundle): SummitListFragment{
            return SummitListFragment().apply {
                arguments = bundle
            }
        }
    }
}
