/*
 * Lists the signed-in user's own tracks, fetched once through TrackMyListViewModel.fetchMyTracks
 * with an empty query and sorted by formatted item number. The LiveData observer hides the loading
 * dialog, shows error or no-content messages, or installs a new adapter. Tapping a row passes that
 * track's formatted item number to the host through Callbacks. The host must implement Callbacks
 * and be a BaseActivity with a drawer.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Track
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.viewmodels.TrackMyListViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * Log tag used when an HTTP failure is reported.
 */
private const val TAG = "TrackMyListFragment"

class TrackMyListFragment : Fragment() {
    /**
     * Implemented by the host activity. The String passed in is the track's formatItemNumber.
     */
    interface Callbacks {
        fun onItemSelected(itemId: String)
    }

    companion object {
        fun newInstance(bundle: Bundle): TrackMyListFragment {
            val fragment = TrackMyListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var callbacks: Callbacks? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private val trackListViewModel: TrackMyListViewModel by lazy {
        ViewModelProvider(this).get(TrackMyListViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement Callbacks.
        callbacks = context as Callbacks
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }

    /**
     * Lives on the fragment instance, not the view. A view recreated from the back stack does not
     * refetch; it shows the LiveData's last payload again.
     */
    private var firstQuery = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val drawer = (activity as BaseActivity).drawer!!
        drawer.showBackButton(true)

        // setup toolbar analytics
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(
                getString(R.string.actionbar_item_track_my_tracks_text)
        )

        (activity as BaseActivity).supportActionBar?.setTitle(
                getString(R.string.actionbar_item_track_my_tracks_text)
        )

        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }

        // Get live data from view model
        trackListViewModel.trackListLiveData.observe(viewLifecycleOwner, Observer<ApiPayload<List<Track>>> { payload ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }

            when {
                // LOADING only prints, and the dialog shown before the fetch stays up.
                payload.status === ApiPayload.Status.LOADING -> println("Data is loading...")
                payload.status === ApiPayload.Status.ERROR -> {
                    // Hide progress
                    UtilMethods.hideLoading()


                    // return@Observer leaves the lambda, so an HttpException skips the
                    // unexpected-error branch below.
                    if (payload.exception is HttpException) {
                        (payload.exception as HttpException).printStackTrace()
                        val code = (payload.exception as HttpException).code()
                        val message = (payload.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo(TAG, "Fetched Failed: $code  $message ")
                        displayErrorMessage(
                                requireActivity(),
                                getString(R.string.error_title),
                                getString(R.string.content_get_error)
                        )
                        return@Observer
                    }

                    // Show Error message
                    payload.exception!!.printStackTrace()
                    displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error)
                    )
                }
                payload.status === ApiPayload.Status.SUCCESS -> {
                    // Hide progress
                    UtilMethods.hideLoading()

                    // Null data is treated as an empty list and leads to the no-content message.
                    val postTrackList = payload.data
                            ?: emptyList()

                    if (postTrackList.isNotEmpty()) {

                        // formatItemNumber is a String, so the order is lexicographic: "10" sorts
                        // before "9".
                        val sortedTrackList = postTrackList.sortedBy { postTrack ->
                            postTrack.formatItemNumber
                        }

                        // A new adapter is installed on every successful payload.
                        val adapter = TrackAdapter(sortedTrackList)
                        recyclerView.adapter = adapter

                    } else {
                        displayErrorMessage(
                                requireActivity(),
                                getString(R.string.no_content_title),
                                getString(R.string.no_track_list_text)
                        )
                    }
                }
            }

        })
    }

    override fun onStart() {
        super.onStart()

        // Fetch data from internet When swipe down
        swipeRefreshLayout.setOnRefreshListener {

            // Check Internet Connection
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                // Without this the spinner would keep turning, since no fetch runs and no payload
                // arrives to stop it.
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so taps after detach do nothing through the ?. call in onClick.
        callbacks = null
    }

    private fun makeAPICall() {
        // Sends an empty query map, so no filter options are passed.
        trackListViewModel.fetchMyTracks(mutableMapOf())
    }

    /**
     * Holds the last bound track in track; bind must run before onClick reads it.
     */
    private inner class TrackHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private lateinit var track: Track
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(track: Track) {
            this.track = track

            // Restyled on each bind when "switch_app" is true, because the holders are recycled.
            if (UserPreferences.getBooleanPreference("switch_app")) {

                val gradientView = itemView.findViewById<View>(R.id.gradient_LL)
                gradientView.setGradientBackground()
                titleTextView.setDarkTextColor()

            }

            titleTextView.text = track.formatItemNumber
            descrTextView.text = track.message

            // The card placeholder is used for type "Card", and the book placeholder for any other
            // type.
            val defaultDrawable =
                    if (track.type == "Card") R.drawable.default_track_card else R.drawable.default_track_book

            itemImage.loadImageFromUrl(
                    track.formatImageUrl,
                    defaultDrawable
            )
        }

        override fun onClick(v: View) {
            callbacks?.onItemSelected(track.formatItemNumber)
        }
    }

    private inner class TrackAdapter(var tracks: List<Track>) : RecyclerView.Adapter<TrackHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackHolder {
            // Inflates through the fragment's layoutInflater.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return TrackHolder(view)
        }

        override fun getItemCount(): Int = tracks.size

        override fun onBindViewHolder(holder: TrackHolder, position: Int) {
            val track = tracks[position]

            holder.bind(track)
        }

    }
}
