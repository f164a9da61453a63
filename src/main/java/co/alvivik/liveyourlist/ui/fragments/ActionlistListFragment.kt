/*
 * Lists action lists, or a single one, fetched through a ContentTypeViewModel scoped to this
 * fragment. makeAPICall runs on every resume and on each swipe refresh; it builds query parameters
 * from the arguments and asks for either one content, delivered on contentLiveData, or a list,
 * delivered on contentListLiveData. Each observer turns an ApiPayload into a loading state, an
 * error dialog, an empty message or a new ActionListAdapter. When the host is
 * ActionlistListActivity, the title comes from the content type argument; when it is
 * ActionlistTabActivity, its isFeatured flag changes how the list is sorted. Tapping a row opens
 * ActionlistActivity with the chosen Content.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.app.Activity
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.activities.ActionlistActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistInstructionsActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistJournalEntriesActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistListActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistTabActivity
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.viewmodels.ContentTypeViewModel

import retrofit2.HttpException

import unnamed.UtilMethods

private const val TAG = "ActionlistListFragment"
private const val SUBSCRIBED_LABEL = "SUBSCRIBED"

class ActionlistListFragment : Fragment() {
    lateinit var emptyTextView: TextView
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Scoped to the fragment rather than the activity, so each instance fetches and keeps its own
     * data; lazy creation waits until the fragment is attached.
     */
    private val contentViewModel: ContentTypeViewModel by lazy {
        ViewModelProvider(this)[ContentTypeViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_list, container, false).apply {
            swipeRefreshLayout = findViewById(R.id.swipeContainer)
            swipeRefreshLayout.isEnabled = true
            // The refresh indicator shows from the start and is turned off by the first payload
            // either observer receives.
            swipeRefreshLayout.isRefreshing = true
            recyclerView = findViewById(R.id.recycler_view)
            emptyTextView = findViewById(R.id.empty)
            recyclerView.layoutManager = LinearLayoutManager(this@ActionlistListFragment.context)
            emptyTextView.text = getString(R.string.no_actionlists_text)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a full-screen list host gets the back button and a title; inside tabs the host
        // activity keeps its own.
        if (requireActivity() is ActionlistListActivity) {
            (activity as BaseActivity).drawer!!.showBackButton(true)

            val contentType = requireArguments().getInt("intent_content_type")
            // getInt returns 0 when the key is missing, so 0, 3 or any other unlisted value takes
            // the else branch. For example, 2 gives the featured title and 0 gives the passed
            // intent_title, or an empty title if there is none.
            val actionBarTitle: String = when (contentType) {
                1 -> {
                    getString(R.string.actionbar_actionlist_favorite_list_text)
                }
                2 -> {
                    getString(R.string.actionbar_featured_content_text)
                }
                4 -> {
                    getString(R.string.actionbar_actionlist_text)
                }
                else -> {
                    requireArguments().getString("intent_title") ?: ""
                }
            }

            (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(actionBarTitle)
            (activity as BaseActivity).supportActionBar?.apply {
                title = actionBarTitle
            }
        }

        contentViewModel.contentListLiveData.observe(viewLifecycleOwner) { payload ->
            //hide swipe referesh when refreshing
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            when (payload.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                    UtilMethods.showLoading(requireContext())
                }

                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // An HTTP failure logs its code and message before the dialog; every other
                    // exception only prints its stack trace. In both cases pressing Ok swaps the
                    // list for the empty text.
                    when (val err = payload.exception) {
                        is HttpException -> {
                            err.printStackTrace()
                            val errorCode = err.code()
                            val message = err.message() ?: ""
                            UtilMethods.printLogInfo(
                                "ActionlistListFragment",
                                "Fetched Failed: $errorCode  $message "
                            )

                            //create alert
                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.error_title),
                                getString(R.string.content_get_error)
                            ).apply {
                                positiveButton("Ok") {
                                    recyclerView.visibility = View.GONE
                                    emptyTextView.text = getString(R.string.no_actionlists_text)
                                    emptyTextView.visibility = View.VISIBLE
                                }
                            }.create().show()
                        }

                        else -> {
                            err!!.printStackTrace()
                            //create dialog with default alert

                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.unexpected_error_title),
                                getString(R.string.content_get_error)
                            ).apply {
                                positiveButton("Ok") {
                                    recyclerView.visibility = View.GONE
                                    emptyTextView.text = getString(R.string.no_actionlists_text)
                                    emptyTextView.visibility = View.VISIBLE
                                }
                            }.create().show()
                        }
                    }
                }

                ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // A SUCCESS payload is expected to carry data; the !! throws if it does not.
                    payload.data!!.let {
                        if (it.isNotEmpty()) {
                            recyclerView.visibility = View.VISIBLE
                            emptyTextView.visibility = View.GONE
                            //sort data
                            if (requireActivity() is ActionlistTabActivity
                                && (requireActivity() as ActionlistTabActivity).isFeatured
                            ) {
                                (requireActivity() as ActionlistTabActivity).isFeatured = false
                                //sort by isfeatured
                                val list = it.sortedWith { a, b ->
                                    when {
                                        //isfeatured is the first param
                                        a.isFeatured != b.isFeatured -> {
                                            if (a.isFeatured) -1 else 1
                                        }

                                        else -> {
                                            a.order.compareTo(b.order)
                                        }
                                    }
                                }

                                recyclerView.adapter =
                                    ActionListAdapter(list)
                            } else {
                                //sort by isSubscribed
                                val list = it.sortedWith { a, b ->
                                    when {
                                        //isSubscribed is the first param
                                        a.isSubscribed != b.isSubscribed -> {
                                            if (a.isSubscribed) -1 else 1
                                        }

                                        else -> {
                                            a.order.compareTo(b.order)
                                        }
                                    }
                                }
                                recyclerView.adapter =
                                    ActionListAdapter(list)
                            }
                        } else {
                            // An empty result in the full-screen list shows a message through
                            // displayErrorMessage, while in other hosts the inline empty text is
                            // shown.
                            if (requireActivity() is ActionlistListActivity) {
                                displayErrorMessage(
                                    requireActivity() as Activity,
                                    getString(R.string.no_content_title),
                                    getString(R.string.no_actionlist_list_text)
                                )
                            } else {
                                recyclerView.visibility = View.GONE
                                emptyTextView.text = getString(R.string.no_actionlists_text)
                                emptyTextView.visibility = View.VISIBLE
                            }

                        }
                    }
                }

            }
        }

        contentViewModel.contentLiveData.observe(viewLifecycleOwner) { payload ->
            //hide swipe referesh when refreshing
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            when (payload.status) {
                ApiPayload.Status.LOADING -> {
                    // For the single-content fetch, LOADING does not call showLoading, unlike the
                    // list observer.
                    println("Data is loading...")
                }

                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    when (val err = payload.exception) {
                        is HttpException -> {
                            err.printStackTrace()
                            val errorCode = err.code()
                            val message = err.message() ?: ""
                            UtilMethods.printLogInfo(
                                "ActionlistListFragment",
                                "Fetched Failed: $errorCode  $message "
                            )

                            val contentType = requireArguments().getInt("intent_content_type")
                            // For a favorite (content type 1), a 401 or 404 means the stored
                            // favorite no longer resolves, so pressing Ok removes its id from
                            // preferences and leaves the screen; other codes get the generic error
                            // dialog.
                            if (contentType == 1 && (errorCode == 401 || errorCode == 404)) {
                                //remove the favorite and go back if error 401 or 404
                                AlertDialogHelper(
                                    requireContext(),
                                    getString(R.string.no_content_title),
                                    getString(R.string.no_favorite_list_text)
                                ).apply {
                                    positiveButton("Ok") {
                                        //update user pref
                                        val args = getQueryOptions(requireArguments())
                                        // The favorite is removed using the id from the argument
                                        // options, or an empty string if there is none.
                                        UserPreferences.removeFavorite(args["intent_id"] ?: "")

                                        //go back
                                        (requireActivity() as BaseActivity).backPressed()
                                    }
                                }.create().show()
                            } else {
                                //create alert
                                AlertDialogHelper(
                                    requireContext(),
                                    getString(R.string.error_title),
                                    getString(R.string.content_get_error)
                                ).apply {
                                    positiveButton("Ok") {
                                        recyclerView.visibility = View.GONE
                                        emptyTextView.text =
                                            getString(R.string.no_actionlists_text)
                                        emptyTextView.visibility = View.VISIBLE
                                    }
                                }.create().show()
                            }
                        }

                        else -> {
                            err!!.printStackTrace()
                            //create dialog with default alert

                            AlertDialogHelper(
                                requireContext(),
                                getString(R.string.unexpected_error_title),
                                getString(R.string.content_get_error)
                            ).apply {
                                positiveButton("Ok") {
                                    recyclerView.visibility = View.GONE
                                    emptyTextView.text = getString(R.string.no_actionlists_text)
                                    emptyTextView.visibility = View.VISIBLE
                                }
                            }.create().show()
                        }
                    }
                }

                ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // The single content is wrapped in a one-element list so the same adapter can
                    // show it; a null payload is replaced by a default Content.
                    val list = listOf(payload.data ?: Content())
                    if (list.isNotEmpty()) {
                        recyclerView.visibility = View.VISIBLE
                        emptyTextView.visibility = View.GONE
                        recyclerView.adapter =
                            ActionListAdapter(list)
                    } else {
                        recyclerView.visibility = View.GONE
                        emptyTextView.text = getString(R.string.no_favorite_list_text)
                        emptyTextView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        //refresh data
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
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume reloads the list after returning from an opened action list,
        // for example to pick up a changed subscription.
        makeAPICall()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first stops items added by the host or another fragment from appearing next to
        // this fragment's menu.
        menu.clear()
        inflater.inflate(R.menu.opt_actionlists, menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_journal_entries -> {
                startActivity(ActionlistJournalEntriesActivity.newIntent(requireActivity()))
                true
            }
            R.id.menu_instructions -> {
                // Closes any open soft keyboard before the instructions screen opens.
                hideKeyboard(requireActivity() as Activity)
                startActivity(ActionlistInstructionsActivity.newIntent(requireActivity()))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun makeAPICall() {
        val queryParams = mutableMapOf<String, String>()
        queryParams["content_type"] = "action_lists"
        // The arguments are only read when they exist and contain intent_options; the options are
        // added after the default, so a content_type among them replaces "action_lists".
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            queryParams.putAll(getQueryOptions(requireArguments()) as MutableMap<String, String>)
        }
        //a single content is fetched when an id is given
        if (queryParams.containsKey("intent_id")) {
            // The result comes back on contentLiveData; the list call on the next line answers on
            // contentListLiveData.
            contentViewModel.fetchContent(queryParams)
        } else {
            contentViewModel.fetchContentList(queryParams)
        }
    }

    /**
     * An inner class, so it can use the fragment's layoutInflater to inflate each row.
     */
    private inner class ActionListAdapter(var actionlists: List<Content>) :
        RecyclerView.Adapter<ActionListHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionListHolder {
            val view = layoutInflater.inflate(
                R.layout.list_item_actionlist,
                parent, false
            )
            return ActionListHolder(view)
        }

        override fun getItemCount(): Int {
            return actionlists.size
        }

        override fun onBindViewHolder(holder: ActionListHolder, position: Int) {
            val actionlist = actionlists[position]
            holder.bind(actionlist)
        }
    }

    private inner class ActionListHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        /**
         * Set on each bind, so a reused holder's click always opens the row it currently shows.
         */
        private lateinit var actionlist: Content

        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val noteTextView: TextView = itemView.findViewById(R.id.note)
        private val statusTextView: TextView = itemView.findViewById(R.id.status)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(actionList: Content) {
            actionlist = actionList


            // With the "switch_app" preference on, the card and text get the alternate theme
            // colours; rows bound while it is off keep the layout defaults.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                setLightBackgroundColor(itemView.findViewById<View>(R.id.card_view))
                titleTextView.setDarkTextColor()
                noteTextView.setMediumTextColor()
                statusTextView.setMediumTextColor()
            }

            titleTextView.text = actionList.title
            noteTextView.text = actionList.shortDescr
            // The status line shows "SUBSCRIBED" for subscribed lists and the cost otherwise.
            if (actionList.isSubscribed) {
                statusTextView.text = "SUBSCRIBED"
            } else {
                statusTextView.text = actionList.cost
            }

            itemImage.loadImageFromUrl(
                actionList.formatImageUrl, R.drawable.default_not_available
            )
        }

        override fun onClick(v: View) {
            val intent = ActionlistActivity.newIntent(requireActivity())
            // The whole Content travels as an extra, with intent_actionlist_type set to 1 for a
            // subscribed list and 0 for any other.
            intent.putExtra("intent_actionlist", actionlist)
            if (actionlist.isSubscribed) {
                intent.putExtra("intent_actionlist_type", 1)
            } else {
                intent.putExtra("intent_actionlist_type", 0)

            }
            startActivity(intent)
        }
    }


    companion object {
        /**
         * The bundle supplies intent_content_type, intent_title and intent_options, which
         * onViewCreated, the error handling and makeAPICall read.
         */
        fun newInstance(bundle: Bundle): ActionlistListFragment {
            return ActionlistListFragment().apply {
                arguments = bundle
            }
        }
    }
}
