/*
 * Shows a list of events loaded through EventViewModel, with pull-to-refresh, a loading indicator,
 * error dialogs and an empty-state message. onViewCreated requests a fetch and observes the view
 * model's LiveData, which moves through LOADING, ERROR and SUCCESS payloads, while onStart sends
 * the refresh gesture down the same makeAPICall path. makeAPICall builds query options from the
 * fragment arguments when they carry "intent_options" and otherwise sends an empty map. On success
 * an EventAdapter wraps the list, and each EventHolder binds one row and opens EventActivity when
 * tapped.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Event
import co.alvivik.liveyourlist.ui.activities.EventActivity
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.setDarkBackgroundColor
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setLightTextColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.EventViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

private const val TAG = "EventListFragment"

class EventListFragment : Fragment() {

    companion object {
        /**
         * The bundle becomes the fragment arguments, which makeAPICall later reads for
         * "intent_options".
         */
        fun newInstance(bundle: Bundle): EventListFragment {
            val fragment = EventListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var emptyTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Lazy, so the provider is first queried when a fetch or observe needs it, by which point the
     * fragment is attached.
     */
    private val eventViewModel by lazy { ViewModelProvider(this).get(EventViewModel::class.java) }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyTextView = view.findViewById(R.id.empty)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The same text is set again in the empty SUCCESS branch, so the empty state reads the
        // same both ways.
        emptyTextView.text = getString(R.string.no_events_text)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetch is requested before observing; LiveData hands a new observer its latest value,
        // so a payload posted in between is still delivered.
        makeAPICall()

        val eventListLiveData = eventViewModel.getEventListLiveData()
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed and the lateinit
        // views are not touched afterwards.
        eventListLiveData.observe(viewLifecycleOwner, Observer { payload: ApiPayload<List<Event>> ->
            if (swipeRefreshLayout.isRefreshing)
                swipeRefreshLayout.isRefreshing = false

            if (payload.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
                UtilMethods.showLoading(requireContext())
            } else if (payload.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()

                // HTTP failures log their status code and message before the generic error dialog
                // is shown.
                if (payload.exception is HttpException) {
                    val exception = payload.exception as HttpException
                    exception.printStackTrace()
                    val code = exception.code()
                    val errorMessage = exception.message() ?: ""
                    UtilMethods.printLogInfo(TAG, "Fetched Failed: $code  $errorMessage ")
                    displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                } else {
                    // Assumes every non-HTTP ERROR payload carries an exception; a null one throws
                    // here.
                    payload.exception!!.printStackTrace()
                    displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                }
            } else if (payload.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                // A SUCCESS payload must carry non-null data, or this throws.
                val eventList = payload.data!!

                if (eventList.isNotEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE
                    // Each success installs a fresh adapter, replacing any previous list rather
                    // than updating it.
                    recyclerView.adapter = EventAdapter(eventList)
                } else {
                    recyclerView.visibility = View.GONE
                    emptyTextView.text = getString(R.string.no_events_text)
                    emptyTextView.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Registered here, after onCreateView has set the views; each onStart replaces the
        // previous listener.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                // No fetch runs when offline, so no payload would arrive to stop the spinner; it
                // is cleared by hand.
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
    }

    private fun makeAPICall() {
        // The null check comes first because requireArguments throws when no arguments were set.
        if ((arguments != null) && (requireArguments().containsKey("intent_options"))) {
            val optionsMap = getQueryOptions(requireArguments())
            eventViewModel.fetchEvents(optionsMap)
        } else {
            // With no options the fetch gets an empty map rather than null.
            val optionsMap = mutableMapOf<String, String>()
            eventViewModel.fetchEvents(optionsMap)
        }
    }

    private inner class EventHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Set in bind; onClick relies on bind having run for this holder.
         */
        private lateinit var event: Event

        private val nameTextView: TextView = itemView.findViewById(R.id.name)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val timeLocationTextView: TextView = itemView.findViewById(R.id.time_location)
        private val monthTextView: TextView = itemView.findViewById(R.id.month)
        private val dayTextView: TextView = itemView.findViewById(R.id.day)
        private val dayView: View = itemView.findViewById(R.id.day_LL)


        init {
            itemView.setOnClickListener(this)
        }

        fun bind(event: Event) {
            this.event = event

            // Themed colours are applied only when the preference is on; bind never resets them
            // when it is off.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                // Set Gradient
                val parentView = itemView.findViewById<View>(R.id.gradient_LL)
                parentView.setGradientBackground()

                // Set MediumTextColor
                monthTextView.setMediumTextColor()

                // Set DarkBackgroundColor
                setDarkBackgroundColor(dayView)

                // Set LightTextColor
                setLightTextColor(dayTextView)

                // Set DarkTextColor
                nameTextView.setDarkTextColor()

                // Set MediumTextColor
                timeLocationTextView.setMediumTextColor()
            }

            dayTextView.text = event.day.toString()
            monthTextView.text = event.month
            nameTextView.text = event.name
            descrTextView.text = event.descr
            // The string resource is filled with time then location, in that order.
            timeLocationTextView.text = String.format(getString(R.string.event_list_line), event.time, event.location)
        }

        override fun onClick(v: View?) {
            // Opens the event's detail activity
            val intent = EventActivity.newIntent(requireActivity())
            // Putting the event into the intent requires Event to be Parcelable or Serializable.
            intent.putExtra("intent_event", event)
            intent.putExtra("intent_content_type", 4)
            startActivity(intent)
        }
    }

    private inner class EventAdapter(var events: List<Event>) : RecyclerView.Adapter<EventHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
            // Uses the fragment's own layoutInflater, with the parent given only for layout
            // params.
            val view = layoutInflater.inflate(R.layout.list_item_event, parent, false)
            return EventHolder(view)
        }

        override fun getItemCount(): Int {
            return events.size
        }

        override fun onBindViewHolder(holder: EventHolder, position: Int) {
            // RecyclerView passes positions from 0 until getItemCount, so the index stays in
            // range.
            holder.bind(events[position])
        }
    }


}
