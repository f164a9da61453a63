/*
 * Shows every CustomlistRecord stored in Realm as a RecyclerView list, with an add button, an
 * options menu, and swipe-revealed Delete and Edit buttons on each row. Each onResume shows a
 * loading indicator and calls setUpRecyclerView. That call starts a Realm query-flow collector on
 * an IO coroutine scope that keeps replacing the customlist field. About 100 ms later it either
 * builds a fresh adapter from that field or shows the empty text, on the main thread. Delete
 * writes to Realm, then reruns setup and trims the current adapter, while Edit and row taps open
 * other activities with the record ID; the shared scope lives until onDetach cancels it.
 */
package co.alvivik.liveyourlist.ui.fragments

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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.ui.activities.CustomlistActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistAddActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistEditActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistInstructionsActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistJournalEntriesActivity
import co.alvivik.liveyourlist.ui.adapters.SwipeHelper
import co.alvivik.liveyourlist.ui.adapters.SwipeHelper.UnderlayButton
import co.alvivik.liveyourlist.ui.adapters.SwipeHelper.UnderlayButtonClickListener
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setImageMediumTintList
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.InitialResults
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.UtilMethods

class CustomlistListFragment : Fragment() {

    lateinit var recyclerView : RecyclerView
    @Volatile lateinit var customlist : ArrayList<CustomlistRecord>
    lateinit var emptyTextView : TextView
    private lateinit var swipeRefreshLayout : SwipeRefreshLayout
    private lateinit var addBtn: FloatingActionButton
    /**
     * Not tied to the view lifecycle; collectors, delayed UI updates and deletes all run here
     * until onDetach cancels it.
     */
    val coroutineScope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Holds the current collector so the next setUpRecyclerView can cancel it; null before the
     * first call.
     */
    private var collectJob: Job? = null

    companion object {
        /**
         * Returns a new fragment with the bundle attached as its arguments.
         */
        fun newInstance(bundle: Bundle): CustomlistListFragment {
            var fragment = CustomlistListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(R.layout.fragment_customlist_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // Pull-to-refresh stays off; the list reloads from onResume instead.
        swipeRefreshLayout.isEnabled = false
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyTextView= view.findViewById(R.id.empty)
        // The adapter is attached later, by setUpRecyclerView.
        recyclerView.layoutManager = LinearLayoutManager(context)

        addBtn = view.findViewById<FloatingActionButton>(R.id.addFAB)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same "switch_app" preference also selects row styling in CustomListHolder.bind.
        val switchApp = UserPreferences.getBooleanPreference("switch_app")
        if(switchApp) {
            addBtn.setImageMediumTintList()
        }
        
        val itemTouchHelperCallback: ItemTouchHelper.Callback =
            object : SwipeHelper(recyclerView) {
                // Called with the adapter position of a swiped row; each button captures that
                // position.
                override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
                        val underlayButtons: MutableList<UnderlayButton> = ArrayList()
                        // Buttons are added Delete first, then Edit, and handed to SwipeHelper in
                        // this order.
                        underlayButtons.add(deleteButton(position))
                        underlayButtons.add(editButton(position))

                    return underlayButtons
                }
            }

        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

    }

    override fun onStart() {
        super.onStart()

        // The add screen is a separate activity; coming back triggers onResume, which reloads the
        // list.
        addBtn.setOnClickListener{
            val intent = CustomlistAddActivity.newIntent(requireActivity())
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden by the delayed coroutine in setUpRecyclerView.
        UtilMethods.showLoading(requireContext())
        setUpRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clears any items already in the menu before inflating this fragment's own.
        menu.clear()
        inflater.inflate(R.menu.opt_customlists, menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the two handled items; anything else goes to the superclass.
        return when(item.itemId) {
            R.id.menu_journal_entries -> {
                val intent = CustomlistJournalEntriesActivity.newIntent(requireActivity())
                startActivity(intent)
                true
            }

            R.id.menu_instructions -> {
                val intent = CustomlistInstructionsActivity.newIntent(requireActivity())
                startActivity(intent)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
    /**
     * Reloads the list on every call. Each call replaces the previous collector in coroutineScope,
     * and it runs until the next call or until onDetach cancels the scope. Every results event
     * fills customlist with the current records.
     */
    fun setUpRecyclerView() {
        // "TRUEPREDICATE" matches every record; the flow emits the initial results and then one
        // event per change.
        val query = realm.query<CustomlistRecord>("TRUEPREDICATE").asFlow()
        // Cancelling first keeps a single collector writing to customlist.
        collectJob?.cancel()
        collectJob = coroutineScope.launch {
            query.collect {
                // Both branches do the same. Later emissions only replace the field, and the
                // adapter keeps the list it was given, so the rows change only when
                // setUpRecyclerView runs again.
                when (it) {
                    is InitialResults -> {
                        customlist = ArrayList(it.list)
                    }
                    else -> {
                        customlist = ArrayList(it.list)

                    }
                }
            }
        }

        // give the query flow time to deliver its initial results
        coroutineScope.launch {
            // TimeUnit.MILLISECONDS.toMillis(100) is simply 100 ms. The check below reads
            // customlist as it is then. If this call's first emission has not arrived yet, it
            // holds the previous call's list or is still uninitialized.
            delay(TimeUnit.MILLISECONDS.toMillis(100))
            withContext(Dispatchers.Main) {
                UtilMethods.hideLoading()

                // Reading a lateinit field before its first assignment throws, so isInitialized is
                // checked first and counts as empty.
                if (!::customlist.isInitialized || customlist.isEmpty()) {
                    emptyTextView.text = getString(R.string.no_custom_list_text)
                    recyclerView.visibility = View.GONE
                    emptyTextView.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE
                    // The adapter keeps this ArrayList instance; later reassignments of customlist
                    // do not reach it.
                    recyclerView.adapter = CustomListAdapter(customlist)
                }
            }
        }
    }

    private fun editButton(position : Int) : UnderlayButton {
        // The ID is read when the buttons are built, from the adapter, which exists once any row
        // is shown.
        val customlistId = (recyclerView.adapter as CustomListAdapter).customlists[position].ID
        return UnderlayButton(
            requireContext(),
            "Edit",
            14.0f,
            android.R.color.holo_green_light,
            object : UnderlayButtonClickListener {
                override fun onClick() {
                   // Edit
                    val intent = CustomlistEditActivity.newIntent(requireActivity())
                    // The record ID is taken from the displayed adapter's list when the buttons are
                    // built. The edit screen gets the same extra key as the detail screen.
                    intent.putExtra("intent_customlist_id", customlistId)
                    startActivity(intent)
                }
            }
        )
    }

    private fun deleteButton(position: Int) : UnderlayButton {
        return UnderlayButton(
            requireContext(),
            "Delete",
            14.0f,
            android.R.color.holo_red_light,
            object : UnderlayButtonClickListener {
                override fun onClick() {
                    // Unlike Edit, the record is taken from the customlist field at click time,
                    // not from the adapter's list.
                    val cList = customlist[position]
                    coroutineScope.launch {
                        realm.write {
                            // The record is looked up again inside the write block so the delete
                            // acts on the transaction's own object. If no record has that ID,
                            // find() gives null and nothing is deleted.
                            val recordFromRealm = query<CustomlistRecord>("ID == $0", cList.ID).first().find()
                            recordFromRealm?.let { delete(it) }
                        }
                        withContext(Dispatchers.Main) {
                            // Setup replaces the adapter only after its delay. Until then the row
                            // is removed from the current adapter so it disappears at once. For
                            // rows 0, 1, 2 with position 1, the old rows 0 and 2 remain and item 1
                            // is reported removed.
                            setUpRecyclerView()
                            val adapter = recyclerView.adapter as CustomListAdapter
                            adapter.customlists = adapter.customlists.filterIndexed { i, _ -> i != position }
                            adapter.notifyItemRemoved(position)
                        }
                    }
                }
            }
        )
    }

    /**
     * Inner class so it can use the fragment's layoutInflater; customlists is a var so delete can
     * swap in the filtered list.
     */
    private inner class CustomListAdapter(var customlists : List<CustomlistRecord>) : RecyclerView.Adapter<CustomListHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomListHolder {
            val view = layoutInflater.inflate(R.layout.list_item_customlist, parent, false)

            return CustomListHolder(view)
        }

        override fun getItemCount(): Int {
            return customlists.size
        }

        override fun onBindViewHolder(holder: CustomListHolder, position: Int) {
            val customlist = customlists[position]
            holder.bind(customlist)
        }
    }

    private inner class CustomListHolder(view: View)
        : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Views are found once per holder and reused on every bind.
         */
        private val nameTextView = itemView.findViewById(R.id.name) as TextView
        private val descrTextView = itemView.findViewById(R.id.descr) as TextView
        private val itemImage = itemView.findViewById(R.id.image) as ImageView
        /**
         * Set by bind and read by onClick; a row can only be tapped after it has been bound.
         */
        private lateinit var customlist: CustomlistRecord

        init {
            itemView.setOnClickListener(this)
        }
        fun bind(customlist: CustomlistRecord) {
            this.customlist = customlist
            val switchApp = UserPreferences.getBooleanPreference("switch_app")
            if(switchApp) {
                val itemCV: View = itemView.findViewById<View>(R.id.gradient_LL)
                itemCV.setGradientBackground()
                nameTextView.setDarkTextColor()
                itemImage.setImageMediumTintList()
            }
            nameTextView.text = customlist.name
            descrTextView.text = customlist.descr
        }
        override fun onClick(v: View)
        {
            // Sends the tapped record's ID under the same extra key the edit screen uses.
            val intent = CustomlistActivity.newIntent(requireActivity())
            intent.putExtra("intent_customlist_id", customlist.ID)
            startActivity(intent)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the collector and any pending delayed or delete coroutines; a cancelled scope does
        // not start new ones.
        coroutineScope.cancel()
    }
}
