/*
 * Shows every JournalRecord from the Realm database in a RecyclerView, hands taps to the hosting
 * activity through Callbacks, and offers a swipe-revealed Delete button for each row.
 * setUpRecyclerView starts a collector that keeps replacing journals with copies of the query
 * results, plus a one-shot job that waits for the first results and then, on the main thread,
 * either sets the adapter or shows the empty text. Deleting runs a Realm write on the IO scope,
 * then on the main thread reruns setUpRecyclerView and removes the row from the current adapter.
 * Every coroutine runs in coroutineScope, which onDetach cancels.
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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.adapters.SwipeHelper
import co.alvivik.liveyourlist.ui.adapters.SwipeHelper.UnderlayButton
import co.alvivik.liveyourlist.ui.adapters.SwipeHelper.UnderlayButtonClickListener
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.UserPreferences
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.InitialResults
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A fragment representing a list of Entries (Journal Entries).
 */
class JournalEntryListFragment : Fragment() {

    /**
     * Reassigned to new list copies rather than changed in place. The adapter keeps the instance
     * it was built with, so after the collector's next reassignment this field and the adapter's
     * list are separate lists.
     */
    var journals: ArrayList<JournalRecord> = ArrayList()
    private var callbacks: Callbacks? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyTextView: TextView

    /**
     * Work launched here runs on the IO dispatcher, so every view change must first switch to
     * Dispatchers.Main with withContext.
     */
    val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Holds the running collector so that a repeated setUpRecyclerView call cancels the old one
     * before starting another, leaving one collector writing to journals.
     */
    private var journalsJob: Job? = null

    /*
    * Required interface for hosting activities
    * */
    interface Callbacks {
        fun onItemSelected(jRecord: JournalRecord)
    }

    companion object {
        fun newInstance(): JournalEntryListFragment {
            return JournalEntryListFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement Callbacks.
        callbacks = context as Callbacks?
    }

    override fun onCreateView(inflater: LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // The pull-to-refresh gesture is turned off, so the layout serves only as a container.
        swipeRefreshLayout.isEnabled = false
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyTextView = view.findViewById(R.id.empty)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        //set actionBar
        (activity as BaseActivity).drawer!!.showBackButton(true)

        // A user-set title takes priority; an empty preference falls back to the string resource.
        var articleTitle = UserPreferences.getPreference("journal_entry_name_key")
        if(articleTitle.isEmpty()){
            articleTitle = this.getString(R.string.actionbar_journal_entries_list_text)
        }

        (requireActivity() as BaseActivity)
            .setCurrentScreenEventForAnalytics(articleTitle)
        (activity as BaseActivity).supportActionBar?.title = articleTitle
        setUpRecyclerView()

        // SwipeHelper asks for underlay buttons for each swiped position; each request gets one
        // Delete button bound to that position.
        val swipeHelper = object : SwipeHelper(recyclerView) {
            override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
                return listOf(deleteButton(position) )
            } }

        val itemTouchHelper = ItemTouchHelper(swipeHelper)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }


    fun setUpRecyclerView() {
        // Queries all JournalRecord objects with no filter; the flow emits InitialResults first
        // and then an update after each change.
        val journalsFlow = realm.query<JournalRecord>().asFlow()
        journalsJob?.cancel()
        journalsJob = coroutineScope.launch {
            journalsFlow.collect { changes: ResultsChange<JournalRecord> ->
                when (changes) {
                    is InitialResults -> {
                        journals = ArrayList(changes.list)
                    }
                    else -> {
                        // Every emission after the first replaces journals with a fresh copy of
                        // the current results.
                        journals = ArrayList(changes.list)
                    }
                }
            }
        }


        // Shows the list once the query's first results are in. Later flow emissions do not
        // rebuild the adapter or toggle the empty text. This job runs in coroutineScope, so
        // onDetach cancels it.
        coroutineScope.launch {
            // first() opens a separate subscription to the same flow, takes its first emission and
            // cancels it. For example, with zero stored records the list is hidden and the
            // no-results text is shown.
            journals = ArrayList(journalsFlow.first().list)
            withContext(Dispatchers.Main){
                if (journals.isEmpty()) {
                    recyclerView.visibility =  View.GONE
                    emptyTextView.visibility = View.VISIBLE
                    emptyTextView.text = getString(R.string.no_journal_results_list_text)
                } else {
                    recyclerView.visibility =  View.VISIBLE
                    emptyTextView.visibility = View.GONE
                    // The adapter receives the same ArrayList that journals refers to at this
                    // moment.
                    recyclerView.adapter = JournalAdapter(journals)
                }
            }
        }
    }

    private fun deleteButton(position: Int) : UnderlayButton {

        return UnderlayButton(requireContext(), "Delete", 14.0f, android.R.color.holo_red_light,
            object: UnderlayButtonClickListener {
                override fun onClick() {
                    // Uses the position captured when the button was built, read from the
                    // fragment's journals list, which the collector may have replaced since then.
                    val journal = journals.get(position)
                    coroutineScope.launch {
                        realm.write {
                            // Looks the record up again by id inside the transaction, so the
                            // object passed to delete comes from this write. If no record matches,
                            // find returns null and let skips the delete.
                            val itemToDelete = this.query<JournalRecord>("id == $0", journal.id).first().find()
                            itemToDelete?.let { delete(it) }
                        }
                        withContext(Dispatchers.Main) {
                            // Replaces the collector and, once the query's first results are in,
                            // sets a fresh adapter. The row is removed below from the adapter that
                            // is current before that swap.
                            setUpRecyclerView()
                            (recyclerView.adapter as? JournalAdapter)?.journals?.removeAt(position)
                            // Reuses the same position, so the removal animation matches the index
                            // dropped from the adapter's list just above.
                            recyclerView.adapter!!.notifyItemRemoved(position)
                        }
                    }
                }
        })
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
        // Stops the collector, any first-result job still waiting, and any delete still in
        // progress.
        coroutineScope.cancel()
    }

    // region VIEW HOLDER
    private inner class JournalHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener{

        /**
         * Set by bind before the row is shown, and read by onClick.
         */
        private lateinit var jRecord: JournalRecord
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init{
            itemView.setOnClickListener(this)
        }

        fun bind(jRecord: JournalRecord) {
            this.jRecord = jRecord
            // When the switch_app preference is on, the row gets the gradient background and dark
            // title text. The placeholder image below is chosen separately through isAppSwitched.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                itemView.findViewById<View>(R.id.gradient_LL).setGradientBackground()
                titleTextView.setDarkTextColor()
            }
            titleTextView.text = this.jRecord.title
            descrTextView.text = this.jRecord.descr
            //bind image
            itemImage.loadImageFromUrl(this.jRecord.formatImageUrl,
                if( UserPreferences.isAppSwitched()) R.drawable.default_switched_image
                else R.drawable.default_image)

        }

        /**
         * Hands the bound record to the host. Nothing is sent after onDetach, because callbacks is
         * null by then.
         */
        override fun onClick(v: View){
            callbacks?.onItemSelected(jRecord)
        }
    }

    //recycler view adapter
    private inner class JournalAdapter(var journals: ArrayList<JournalRecord>) : RecyclerView.Adapter<JournalHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JournalHolder {
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return JournalHolder(view)
        }

        /**
         * Reads by index from the adapter's own list, which deleteButton shortens with removeAt.
         */
        override fun onBindViewHolder(holder: JournalHolder, position: Int){
            val jRecord = journals[position]
            holder.bind(jRecord)
        }

        /**
         * The count follows the adapter's list, so it drops by one after a delete's removeAt.
         */
        override fun getItemCount() = journals.size
    }
    // endregion
}
