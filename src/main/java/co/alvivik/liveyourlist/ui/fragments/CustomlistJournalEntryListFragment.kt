/*
 * Shows a read-only list of journal entries taken from custom lists stored in Realm, and passes a
 * tapped entry to the hosting activity. In onViewCreated, one coroutine reads the first snapshot
 * of custom lists. It turns each list's current answers and each archived answer set into an
 * ActionlistJournalRecord in the shared jRecords list, then completes initialLoaded. A second
 * coroutine waits on that signal and, on the main thread, shows either the empty message or a
 * JournalAdapter over the same list. onAttach must run before any click so that callbacks is set,
 * and onDetach cancels both coroutines.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ActionlistJournalRecord
import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.getRealm
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setImageMediumTintList
import co.alvivik.liveyourlist.utilities.setMediumTextColor

import io.realm.kotlin.notifications.InitialResults


import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomlistJournalEntryListFragment : Fragment() {

    /**
     * The host activity must implement this, because onAttach casts the context to it and a host
     * without it throws ClassCastException.
     */
    interface Callbacks {
        fun onItemSelected(jRecord: ActionlistJournalRecord)
    }

    companion object {
        fun newInstance(): CustomlistJournalEntryListFragment {
            return CustomlistJournalEntryListFragment()
        }
    }

    /**
     * This is null after onDetach, so clicks then do nothing because of the safe call in onClick.
     */
    private var callbacks: Callbacks? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyTextView: TextView

    /**
     * Both coroutines launched in onViewCreated share this Job, so cancelling it in onDetach stops
     * the Realm collection and any pending UI update.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as Callbacks
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
        coroutineScope.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // Swipe-to-refresh is switched off, so the list loads only once per view.
        swipeRefreshLayout.isEnabled = false
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyTextView = view.findViewById(R.id.empty)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.activity as BaseActivity).drawer!!.showBackButton(true)

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_customlist_journal_entries_list_text))
        (this.activity as BaseActivity).supportActionBar?.apply {
            setTitle(getString(R.string.actionbar_customlist_journal_entries_list_text))
        }

        // The collector coroutine writes this list, and the UI coroutine reads it only after
        // initialLoaded completes, which orders the writes before the read.
        val jRecords = ArrayList<ActionlistJournalRecord>()
        val realm = getRealm()
        val initialLoaded = CompletableDeferred<Unit>()

        // Sorting by name groups the output by list in name order, and within a list the current
        // entry comes before its archived entries, in archive order.
        val customListsFlow = realm.query(CustomlistRecord::class)
            .sort("name")
            .asFlow()
        coroutineScope.launch {
            customListsFlow.collect { change ->
                if (change is InitialResults) {
                    for (c in change.list) {
                        if (c.hasJournal) {
                            val aE = ActionlistJournalRecord()
                            aE.name = c.name
                            aE.date = c.date
                            aE.descr = c.descr
                            aE.question1 = c.question1
                            aE.question2 = c.question2
                            // A record is added only if at least one answer is non-empty. For
                            // example, answer1 "" with answer2 "yes" is kept, while both "" is
                            // dropped.
                            if (c.answer1 != "" || c.answer2 != "") {
                                aE.answer1 = c.answer1
                                aE.answer2 = c.answer2
                                jRecords.add(aE)
                            }
                            // Archived answers are checked even when the current entry was
                            // dropped. Each one reuses the list's name, descr and questions but
                            // keeps its own date and answers.
                            for (aEA in c.archive) {
                                val aEA1 = ActionlistJournalRecord()
                                aEA1.name = aE.name
                                aEA1.date = aEA.date
                                aEA1.descr = aE.descr
                                aEA1.question1 = aE.question1
                                aEA1.question2 = aE.question2
                                if (aEA.answer1 != "" || aEA.answer2 != "") {
                                    aEA1.answer1 = aEA.answer1
                                    aEA1.answer2 = aEA.answer2
                                    jRecords.add(aEA1)
                                }
                            }
                        }
                    }
                    // This completes only on InitialResults, so if no such change arrives, the UI
                    // coroutine stays suspended until the scope is cancelled.
                    initialLoaded.complete(Unit)
                }
            }
        }
        coroutineScope.launch {
            // wait for the initial results before showing the list
            initialLoaded.await()
            // View changes must run on the main thread, while this scope runs on IO.
            withContext(Dispatchers.Main) {
                if (jRecords.isEmpty()) {
                    emptyTextView.text = getString(R.string.no_journal_results_list_text)
                    recyclerView.visibility = View.GONE
                    emptyTextView.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE
                    // The adapter keeps a reference to jRecords itself, not a copy.
                    recyclerView.adapter = JournalAdapter(jRecords)
                }
            }
        }
    }

    private inner class JournalHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private val nameTextView: TextView = itemView.findViewById(R.id.title)
        private val dateTextView: TextView = itemView.findViewById(R.id.subtitle)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)

        /**
         * This is set on each bind, so a recycled holder reports the record it currently shows.
         */
        private lateinit var jRecord: ActionlistJournalRecord

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(jRecord: ActionlistJournalRecord) {
            this.jRecord = jRecord

            // When the "switch_app" preference is true, the row gets a gradient background and
            // alternate colours; otherwise the layout's own styling is left as is.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                itemView.findViewById<View>(R.id.gradient_LL).setGradientBackground()
                nameTextView.setDarkTextColor()
                dateTextView.setMediumTextColor()
                itemImage.setImageMediumTintList()
            }

            nameTextView.text = this.jRecord.name
            dateTextView.text = this.jRecord.date
            descrTextView.text = this.jRecord.descr
            // Every row shows the same default image, whatever list it came from.
            itemImage.setImageResource(R.drawable.default_list)
        }

        override fun onClick(v: View?) {
            callbacks?.onItemSelected(jRecord)
        }
    }

    private inner class JournalAdapter(var journals: ArrayList<ActionlistJournalRecord>) : RecyclerView.Adapter<JournalHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JournalHolder {

            // This uses the fragment's layoutInflater, inflating the row without attaching it, as
            // RecyclerView requires.
            val view: View = layoutInflater.inflate(R.layout.list_item_four, parent, false)

            return JournalHolder(view)
        }

        override fun getItemCount(): Int = journals.size

        override fun onBindViewHolder(holder: JournalHolder, position: Int) {
            // position ranges from 0 to journals.size − 1, as reported by getItemCount.
            journals[position].let { holder.bind(it) }
        }
    }
}
