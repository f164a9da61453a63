/*
 * Shows directories fetched through DirectoryViewModel in a RecyclerView and reports a tapped row
 * to the host activity through Callbacks. onViewCreated sets the action-bar title from the
 * "intent_content_type" argument and starts the first request once per fragment instance. It also
 * observes directoryLiveData, whose payloads drive the loading overlay, the error dialogs and the
 * adapter. Pull-to-refresh repeats the same request, which makeAPICall builds from the
 * "intent_options" argument, so the fragment expects the bundle given to newInstance. The host
 * must implement Callbacks, and the search menu action needs a DirectoryActivity host.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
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
import co.alvivik.liveyourlist.data.Directory
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.DirectoryActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.viewmodels.DirectoryViewModel

import retrofit2.HttpException

import unnamed.UtilMethods

private const val TAG = "DirectoryListFragment"

/**
 * Shows a list of directories; the title and the query depend on the fragment arguments.
 */
class DirectoryListFragment : Fragment() {

    /**
     * Required by Parent Activity.*/
    interface Callbacks {
        /**
         * Called from a row tap with that row's Directory; isEnterprise is true only when the
         * fragment's "intent_content_type" argument is 6.
         */
        fun onDirectorySelected(directory: Directory, isEnterprise: Boolean)
    }

    /**
     * Set in onAttach from the host context and cleared in onDetach, so a tap after onDetach is
     * dropped by the safe call in DirectoryHolder.onClick.
     */
    private var callbacks: Callbacks? = null

    /**
     * Scoped to this fragment, so the ViewModel and its LiveData outlive a rebuilt view, and
     * LiveData delivers its latest payload again to the observer registered in onViewCreated.
     */
    private val directoryListViewModel: DirectoryViewModel by lazy {
        ViewModelProvider(this).get(DirectoryViewModel::class.java)
    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Kept on the fragment instance, not the view, so a rebuilt view makes no new request and
     * refills the list from the ViewModel's last payload instead.
     */
    private var firstQuery = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Callbacks makes this cast throw ClassCastException on
        // attach.
        callbacks = context as Callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        // Set the action bar title based on the content type argument
        val menuText = when (requireArguments().getInt("intent_content_type")){
            // Content type 3 uses the featured title. Type 6 uses the stored "enterprise_name_key"
            // preference and any other value uses "directory_name_key", each falling back to a
            // string resource when the preference is empty. A missing argument reads as 0 and
            // takes the last branch.
            3 -> getString(R.string.actionbar_featured_directory_list_text)
            6 -> {
                // Use userPrefValue, if its empty use Default
                val entDirectories = UserPreferences.getPreference("enterprise_name_key")
                entDirectories.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.actionbar_enterprise_directory_list_text)
            }else -> {val userPrefValue = UserPreferences.getPreference("directory_name_key")
                userPrefValue.takeIf { it.isNotEmpty() } ?: getString(R.string.actionbar_directory_list_text)
            }
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(menuText)

        (activity as BaseActivity).supportActionBar?.title = menuText

        // The overlay shown here is hidden by the observer below once an ERROR or SUCCESS payload
        // arrives.
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }

        // Every payload, LOADING included, first ends a pull-to-refresh spinner; LOADING only
        // logs, while ERROR and SUCCESS hide the overlay.
        directoryListViewModel.directoryLiveData.observe(viewLifecycleOwner) { payload ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            if (payload.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (payload.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                val code: String
                val message: String
                // HTTP failures log their status code and message before the generic content
                // error. Any other ERROR payload must carry a non-null exception, or the !! in the
                // else branch throws.
                if (payload.exception is HttpException) {
                    payload.exception.printStackTrace()
                    code = payload.exception.code().toString()
                    message = payload.exception.message() ?: ""

                    UtilMethods.printLogInfo(TAG, "Fetched Failed: $code  $message ")

                    displayErrorMessage(requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                    )

                } else {
                    payload.exception!!.printStackTrace()

                    displayErrorMessage(requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                    )

                }

            } else if (payload.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                when {
                    // SUCCESS must carry non-null data. A non-empty list gets a new adapter; an
                    // empty one only shows the no-directories message and leaves any adapter from
                    // an earlier payload in place.
                    payload.data!!.isNotEmpty() -> {
                        recyclerView.adapter = DirectoryAdapter(payload.data)
                    }
                    else -> {
                        displayErrorMessage(requireActivity(),
                                getString(R.string.no_content_title),
                                getString(R.string.no_directories_text)
                        )
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start; each refresh repeats the request made by makeAPICall.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                // Offline, no request is sent, so no payload would arrive to stop the spinner; it
                // is stopped here instead.
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_directory_search, menu)

        // Only here is the search item made visible, and only when enterprise mode is on and the
        // content type is 6; otherwise it keeps the visibility given by the opt_directory_search
        // menu.
        if (UserPreferences.isEnterpriseMode() && requireArguments().getInt("intent_content_type", 0) == 6){
            // Show the search item in enterprise mode on the enterprise directory list
            menu.findItem(R.id.menu_item_search).isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The search action is handed to the host, which must be a DirectoryActivity for the
            // cast to succeed.
            R.id.menu_item_search -> {
                (requireActivity() as DirectoryActivity).onSearchSelected()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    /**
     * Row view for one Directory. bind must run before a click, since onClick reads the lateinit
     * directory that bind stores.
     */
    private inner class DirectoryHolder(view: View) :
            RecyclerView.ViewHolder(view), View.OnClickListener {

        private lateinit var directory: Directory
        private val directoryTextView: TextView = itemView.findViewById(R.id.name)
        private val sublineTextView: TextView = itemView.findViewById(R.id.sub_line)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(directory: Directory) {
            this.directory = directory

            // The gradient background and the dark and medium text colours are applied only when
            // the "switch_app" preference is true.
            if (UserPreferences.getBooleanPreference("switch_app")) {

                val bkgLayout: View = itemView.findViewById(R.id.gradient_LL)
                bkgLayout.setGradientBackground()

                directoryTextView.setDarkTextColor()
                sublineTextView.setMediumTextColor()
            }

            directoryTextView.text = this.directory.name

            sublineTextView.text = this.directory.subLine

            // The placeholder image is chosen by UserPreferences.isAppSwitched().
            itemImage.loadImageFromUrl(
                    this.directory.formatImageUrl,
                    if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
            )

        }

        override fun onClick(v: View?) {
            callbacks?.onDirectorySelected(
                    directory, requireArguments().getInt("intent_content_type", 0) == 6
            )
        }
    }
    /**
     * Holds the list from one SUCCESS payload; a later payload builds a new adapter rather than
     * updating this one.
     */
    private inner class DirectoryAdapter(var directories: List<Directory>) :

            RecyclerView.Adapter<DirectoryHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryHolder {
            val view = layoutInflater.inflate(R.layout.list_item_directory, parent, false)
            return DirectoryHolder(view)
        }

        override fun getItemCount(): Int {
            return directories.size
        }

        override fun onBindViewHolder(holder: DirectoryHolder, position: Int) {
            val directory = directories[position]
            holder.bind(directory)
        }
    }

    /**
     * Without an "intent_options" argument all directories are requested with an empty options
     * map; otherwise getQueryOptions turns the arguments into the request map. The arguments null
     * check keeps requireArguments from throwing.
     */
    private fun makeAPICall() {
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            directoryListViewModel.fetchDirectories(
                    getQueryOptions(requireArguments())
            )

        } else {
            directoryListViewModel.fetchDirectories(mutableMapOf())
        }
    }

    companion object {
        /**
         * Attaches the bundle that onViewCreated, the menu code and makeAPICall read
         * ("intent_content_type", "intent_options").
         */
        fun newInstance(bundle: Bundle): DirectoryListFragment {
            return DirectoryListFragment().apply {
                arguments = bundle
            }
        }
    }
}
