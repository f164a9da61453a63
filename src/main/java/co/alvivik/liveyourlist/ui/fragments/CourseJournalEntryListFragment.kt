/*
 * Shows a list of journal entries loaded through JournalEntryViewModel, lets the user delete an
 * entry by swiping its row and passes a tapped entry to the host activity. onViewCreated sets the
 * title and back button, attaches the swipe helper, starts the fetch and then observes two
 * LiveData streams. The list stream fills the RecyclerView or shows the empty message. The delete
 * stream removes the row that was swiped. The swipe click and the delete observer share
 * deletePosition, deletePending and the journals list, which the adapter also holds.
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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.JournalEntry
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.adapters.SwipeHelper
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setImageMediumTintList
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.JournalEntryViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

private const val TAG = "CourseJournalEntryListFragment"

/**
 * Course Journal Entry List Fragment is used as the course journal entries list screen including the journal entries list .
 */
class CourseJournalEntryListFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is not attached.
     */
    private var callbacks: Callbacks? = null
    /**
     * Index in journals of the row whose delete request is in flight. The delete observer reads it
     * once the result arrives.
     */
    private var deletePosition = 0
    /**
     * Set when Delete is tapped and cleared by the first non-loading delete result. A new observer
     * gets the last delete result again, for example after the view is rebuilt, and this flag
     * stops that old result from removing a row a second time.
     */
    private var deletePending = false
    /**
     * Replaced on each successful fetch. The same instance is handed to JournalAdapter, so
     * removeAt in the delete observer changes the adapter's data directly.
     */
    private var journals = ArrayList<JournalEntry>()

    /**
     * Created lazily on first use and scoped to this fragment, so both observers and both requests
     * use one ViewModel.
     */
    private val journalEntryViewModel by lazy {
        ViewModelProvider(this).get(JournalEntryViewModel::class.java)
    }

    /**
     * Required interface for hosting activities
     */
    interface Callbacks {
        fun onItemSelected(journalEntry: JournalEntry)
    }

    companion object {
        /**
         * The bundle is read for "intent_title" and, if it is present, "intent_options".
         */
        fun newInstance(bundle: Bundle): CourseJournalEntryListFragment {
            val fragment = CourseJournalEntryListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Callbacks. Otherwise this cast throws a
        // ClassCastException.
        callbacks = context as Callbacks?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // Pull-to-refresh is turned off. The list observer still clears the refreshing state if it
        // is set.
        swipeRefreshLayout.isEnabled = false
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        emptyTextView = view.findViewById(R.id.empty)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainActivity = activity as BaseActivity?
        mainActivity!!.drawer!!.showBackButton(true)
        // A missing title is logged and shown as an empty string.
        mainActivity.setCurrentScreenEventForAnalytics(requireArguments().getString("intent_title") ?: "")
        val supportActionBar = (activity as BaseActivity?)!!.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.title = requireArguments().getString("intent_title") ?: ""
        }

        // Each swiped row gets exactly one underlay button, a Delete action bound to that row's
        // position.
        val swipeHelper: SwipeHelper = object : SwipeHelper(recyclerView) {
            override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
                val underlayButtons = java.util.ArrayList<UnderlayButton>()
                underlayButtons.add(deleteButton(position))
                return underlayButtons
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHelper)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // The request starts before the observers are attached. LiveData delivers its latest value
        // when observe begins, so an early result is still received.
        makeAPICall()

        journalEntryViewModel.journalEntryListLiveData.observe(viewLifecycleOwner, { response ->
            if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false
            when (response.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }
                ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // A SUCCESS payload is assumed to carry a non-null list.
                    if (response.data!!.isNotEmpty()) {
                        recyclerView.visibility = View.VISIBLE
                        emptyTextView.visibility = View.GONE
                        // The fetched list becomes the shared journals list, and a new adapter is
                        // built on it each time.
                        journals = response.data as ArrayList<JournalEntry>
                        recyclerView.adapter = JournalAdapter(journals)
                    } else {
                        // An empty result hides the list and shows the no-entries message in its
                        // place.
                        recyclerView.visibility = View.GONE
                        emptyTextView.text =
                            getString(R.string.no_course_journal_entries_text)
                        emptyTextView.visibility = View.VISIBLE
                    }
                }
                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // HTTP failures are logged with their status code and message and shown under
                    // the generic error title. Any other exception is shown under the
                    // unexpected-error title.
                    if (response.exception is HttpException) {
                        (response.exception as HttpException?)!!.printStackTrace()
                        val code = (response.exception as HttpException).code()
                        val message = (response.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo("CourseJournalEntryListFragment", "Fetched Failed: $code  $message ")
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    } else {
                        response.exception!!.printStackTrace()
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                }
            }
        })

        journalEntryViewModel.deleteJournalEntryLiveData.observe(viewLifecycleOwner, { response ->
            // Only a result for a delete started by this fragment is handled, once.
            if (response.status != ApiPayload.Status.LOADING) {
                // LOADING results pass through. A finished result with no pending delete is
                // ignored.
                if (!deletePending) return@observe
                deletePending = false
            }
            when (response.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }
                ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // Removes the entry from the list the adapter holds, then notifies only that
                    // row. For example, deleting position 2 of 5 leaves 4 rows, and the rows below
                    // it shift up by one.
                    journals.removeAt(deletePosition)
                    recyclerView.adapter!!.notifyItemRemoved(deletePosition)
                    // When the last row is deleted, the list is swapped for the empty message.
                    if (journals.isEmpty()) {
                        recyclerView.visibility = View.GONE
                        emptyTextView.text =
                            getString(R.string.no_course_journal_entries_text)
                        emptyTextView.visibility = View.VISIBLE
                    }
                }
                ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    if (response.exception is HttpException) {
                        response.exception!!.printStackTrace()
                        val code = (response.exception as HttpException).code()
                        val message = (response.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo(
                            "CourseJournalEntryListFragment",
                            "Delete Journal Entry Failed: $code  $message "
                        )
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_delete_error)
                        )
                    } else {
                        response.exception!!.printStackTrace()
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_delete_error)
                        )
                    }
                }
            }
        })

    }

    /**
     * With an "intent_options" argument, the query map is built by getQueryOptions from the
     * arguments. Otherwise an empty map is sent, so the fetch runs with no parameters.
     */
    private fun makeAPICall() {
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            journalEntryViewModel.fetchJournalEntries(getQueryOptions(requireArguments()))
        }else{
            journalEntryViewModel.fetchJournalEntries(LinkedHashMap())
        }

    }

    private fun deleteButton(position: Int): SwipeHelper.UnderlayButton {
        // The button has the label "Delete", a text size of 14 and a red background.
        return SwipeHelper.UnderlayButton(requireContext(), "Delete", 14.0f, android.R.color.holo_red_light,
            object : SwipeHelper.UnderlayButtonClickListener {
                override fun onClick() {
                    // This loading indicator is dismissed by hideLoading in the delete observer
                    // when the result comes back.
                    UtilMethods.showLoading(requireContext())
                    // The position is captured when the row is swiped. It must still index the
                    // same entry when the result arrives, because the success branch removes the
                    // row at this index.
                    deletePosition = position
                    deletePending = true
                    val currentItem: JournalEntry = journals[position]
                    val requestParams: MutableMap<String, String> = LinkedHashMap()
                    // The request identifies the entry only by its id.
                    requestParams["id"] = currentItem.id
                    journalEntryViewModel.deleteJournalEntry(requestParams)
                }
            })
    }


    /**
     * Journal Entry Adapter
     */
    private inner class JournalAdapter(var journals: ArrayList<JournalEntry>) :
        RecyclerView.Adapter<JournalHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JournalHolder {
            // Uses the fragment's layoutInflater rather than one taken from the parent.
            val layoutInflater = layoutInflater
            val view = layoutInflater.inflate(R.layout.list_item_two, parent, false)
            return JournalHolder(view)
        }

        override fun getItemCount(): Int = journals.size

        override fun onBindViewHolder(holder: JournalHolder, position: Int) {
            val journal = journals[position]
            holder.bind(journal)
        }
    }

    /**
     * Journal Entry Holder
     */
    private inner class JournalHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private lateinit var journal: JournalEntry

        fun bind(journal: JournalEntry) {
            this.journal = journal

            // The dark-mode preference is read again on every bind. The extra styling is applied
            // only when it is true.
            val isDarkMode = UserPreferences.getBooleanPreference("switch_app")
            if (isDarkMode) {
                //Set gradient background and change the color of title
                itemView.findViewById<View>(R.id.gradient_LL).setGradientBackground()
                titleTextView.setDarkTextColor()
                //Change the tint color of the item image
                itemImage.setImageMediumTintList()
            }
            titleTextView.text = this.journal.lessonTitle
        }

        init {
            // The whole row is clickable, and a tap goes to onClick below.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Sends the bound entry to the host activity. Nothing happens if the fragment has been
            // detached.
            callbacks?.onItemSelected(journal)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference means clicks after detach do nothing and the fragment no longer
        // points to the activity.
        callbacks = null
    }
}
