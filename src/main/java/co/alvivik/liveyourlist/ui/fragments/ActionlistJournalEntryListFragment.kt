/*
 * Shows a read-only journal of action lists. When the view is created, it queries every
 * ActionlistRecord sorted by title and turns each list, and each of its archived entries that has
 * at least one answer, into an ActionlistJournalRecord. The result appears in a RecyclerView, or
 * as an empty-state text when nothing qualifies. One coroutine collects the Realm flow on the IO
 * dispatcher and completes a deferred after the first result set; a second coroutine waits on that
 * deferred and hands the list to JournalAdapter on the main thread. Tapping a row passes its
 * record to the host activity through Callbacks.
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
import co.alvivik.liveyourlist.data.ActionlistRecord
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setImageMediumTintList
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.InitialResults
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionlistJournalEntryListFragment : Fragment() {
    /**
     * The scope has its own Job. onDestroyView cancels only the children, so the scope stays
     * usable for a later view; onDetach cancels the scope itself.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyTextView: TextView
    /**
     * This is set in onAttach and cleared in onDetach, so holders reach the host only while the
     * fragment is attached.
     */
    private var callbacks: Callbacks? = null

    /**
     * The host activity must implement this interface. onAttach casts the context directly, so a
     * host without it throws ClassCastException at attach time.
     */
    interface Callbacks {
        fun onItemSelected(jRecord: ActionlistJournalRecord)
    }

    companion object {

        fun newInstance(): ActionlistJournalEntryListFragment {
            return ActionlistJournalEntryListFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as Callbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // Swipe-to-refresh is turned off because this screen loads its data once per view and
        // offers no refresh action.
        swipeRefreshLayout.isEnabled = false
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyTextView = view.findViewById(R.id.empty)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val baseActivity = activity as BaseActivity

        // drawer is asserted non-null, so a BaseActivity whose drawer is null throws
        // NullPointerException here.
        baseActivity.drawer!!.showBackButton(true)

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_actionlist_journal_entries_list_text))

        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_actionlist_journal_entries_list_text))

        // Filled on the IO thread by the collector and read on the main thread by the block below,
        // once the initial results are in.
        val list = ArrayList<ActionlistJournalRecord>()
        // This is completed once the first InitialResults batch has been converted, and the
        // display coroutine suspends on it. A later complete call would return false and leave it
        // unchanged, so the display runs at most once per view.
        val initialLoaded = CompletableDeferred<Unit>()
        val actionListsFlow = realm.query<ActionlistRecord>().sort("title").asFlow()
        coroutineScope.launch {
            // collect suspends for as long as the flow lives, so this coroutine runs until the
            // scope's children are cancelled. Only the initial snapshot is used; later
            // UpdatedResults fall into the else branch, so database changes do not alter an
            // already displayed list.
            actionListsFlow.collect { changes: ResultsChange<ActionlistRecord> ->
                when (changes) {
                    is InitialResults -> {
                        // Build journal entries from each list and its archived answers
                        for (mRecord in changes.list) {
                            val jRecord = ActionlistJournalRecord()
                            jRecord.name = mRecord.title
                            jRecord.date = mRecord.date
                            jRecord.descr = mRecord.descr
                            jRecord.question1 = mRecord.question1
                            jRecord.question2 = mRecord.question2
                            jRecord.question3 = mRecord.question3
                            jRecord.question4 = mRecord.question4
                            jRecord.question5 = mRecord.question5
                            // The live entry is added only when at least one of its five answers
                            // is not "". For example, answers "", "yes", "", "", "" add a row,
                            // while all five blank add nothing. Either way, the list's archive
                            // entries below are still examined.
                            if (mRecord.answer1 != "" || mRecord.answer2 != "" || mRecord.answer3 != "" ||
                                mRecord.answer4 != "" || mRecord.answer5 != "") {
                                jRecord.answer1 = mRecord.answer1
                                jRecord.answer2 = mRecord.answer2
                                jRecord.answer3 = mRecord.answer3
                                jRecord.answer4 = mRecord.answer4
                                jRecord.answer5 = mRecord.answer5

                                list.add(jRecord)
                            }

                            // Each archived entry becomes its own row. It takes the parent's name,
                            // description and questions, but its own date and answers. Rows follow
                            // the title sort, and within one list the live entry comes before its
                            // archive entries, which keep archive order.
                            for (mRecordArchive in mRecord.archive) {
                                val jRecordArchive = ActionlistJournalRecord()
                                jRecordArchive.name = jRecord.name
                                jRecordArchive.date = mRecordArchive.date
                                jRecordArchive.descr = jRecord.descr
                                jRecordArchive.question1 = jRecord.question1
                                jRecordArchive.question2 = jRecord.question2
                                jRecordArchive.question3 = jRecord.question3
                                jRecordArchive.question4 = jRecord.question4
                                jRecordArchive.question5 = jRecord.question5
                                if (mRecordArchive.answer1 != "" || mRecordArchive.answer2 != "" || mRecordArchive.answer3 != "" ||
                                    mRecordArchive.answer4 != "" || mRecordArchive.answer5 != "") {
                                    jRecordArchive.answer1 = mRecordArchive.answer1
                                    jRecordArchive.answer2 = mRecordArchive.answer2
                                    jRecordArchive.answer3 = mRecordArchive.answer3
                                    jRecordArchive.answer4 = mRecordArchive.answer4
                                    jRecordArchive.answer5 = mRecordArchive.answer5

                                    list.add(jRecordArchive)
                                }
                            }
                        }
                        initialLoaded.complete(Unit)
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }

        // The list is read only once, after the collector has added the initial results.
        coroutineScope.launch {
            // This waits until the collector has finished the initial pass, so the adapter is
            // never given a half-built list.
            initialLoaded.await()
            // Views may only be touched on the main thread. If the view is destroyed first,
            // cancelChildren in onDestroyView cancels this coroutine before it reaches the views.
            withContext(Dispatchers.Main) {
                if (list.isEmpty()) {
                    emptyTextView.text = getString(R.string.no_journal_results_list_text)
                    recyclerView.visibility = View.GONE
                    emptyTextView.visibility = View.VISIBLE
                }
                else {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE

                    // The adapter keeps a reference to this same list and reads item count and
                    // positions from it.
                    val adapter = JournalAdapter(list)
                    recyclerView.adapter = adapter
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This cancels both the collector and the display coroutine for the old view, so neither
        // writes into a destroyed layout, while the scope stays alive for onViewCreated on a new
        // view.
        coroutineScope.coroutineContext.cancelChildren()
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
        coroutineScope.cancel()
    }

    private inner class JournalHolder(view: View)
        : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * bind sets this for every row before the row can be tapped, so onClick reports the record
         * currently bound to this holder.
         */
        private lateinit var jRecord: ActionlistJournalRecord
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private val nameTextView: TextView = itemView.findViewById(R.id.title)
        private val dateTextView: TextView = itemView.findViewById(R.id.subtitle)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(jRecord: ActionlistJournalRecord) {
            this.jRecord = jRecord

            // When the "switch_app" preference is true, the row gets the gradient background and
            // the alternate colors for the title, date text and icon.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                val linearLayout = itemView.findViewById<View>(R.id.gradient_LL)
                linearLayout.setGradientBackground()
                nameTextView.setDarkTextColor()
                dateTextView.setMediumTextColor()
                itemImage.setImageMediumTintList()
            }

            nameTextView.text = this.jRecord.name
            dateTextView.text = this.jRecord.date
            descrTextView.text = this.jRecord.descr
            // Every journal row shows the same default list image, whatever its record holds.
            itemImage.setImageResource(R.drawable.default_list)
        }

        override fun onClick(v: View) {
            // The safe call makes a tap do nothing once onDetach has cleared callbacks.
            callbacks?.onItemSelected(jRecord)
        }
    }

    private inner class JournalAdapter(var journals: ArrayList<ActionlistJournalRecord>)
        : RecyclerView.Adapter<JournalHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JournalHolder {
            // list_item_four supplies the image, title, subtitle, descr and gradient_LL views that
            // JournalHolder looks up by id.
            val view = layoutInflater.inflate(R.layout.list_item_four, parent, false)
            return JournalHolder(view)
        }

        override fun getItemCount() = journals.size

        override fun onBindViewHolder(holder: JournalHolder, position: Int) {
            // The position indexes the list in the order the collector built it: by title, then
            // live entry, then archive entries.
            val jRecord = journals[position]
            holder.bind(jRecord)
        }
    }
}
