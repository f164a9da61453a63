/*
 * Shows a three-column grid of video clip thumbnails and opens a viewer on the one tapped. The
 * list comes from ContentTypeViewModel. `makeAPICall` builds the query, and the
 * `contentListLiveData` observer set up in `onViewCreated` turns each response into a loading,
 * error or success outcome. On success, only clips with an mp4 URL are kept in `clips`, a new
 * adapter is built, and the holders' click handler sends that same list to
 * `VideoClipViewerFragment`. Pull-to-refresh, wired in `onStart`, repeats the fetch through the
 * same observer.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.drawer.Drawer
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.ContentTypeViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * Used only as the log tag when an HTTP failure is logged.
 */
private const val TAG = "VideoClipListFragment"
class VideoClipListFragment : Fragment() {
    /**
     * Scoped to this fragment rather than its view, and created on first access, so the last
     * response outlives a re-created view.
     */
    private val contentViewModel: ContentTypeViewModel by lazy {
        ViewModelProvider(this)[ContentTypeViewModel::class.java]
    }

    /**
     * Replaced on every successful response and read by `ClipHolder.onClick`, so a tap always
     * hands the latest filtered list to the viewer.
     */
    var clips = emptyList<Content>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Guards the first fetch. When the view is re-created for the same instance, such as returning
     * from the back stack, no new request is made, and the observer receives the last stored
     * response instead.
     */
    private var firstQuery: Boolean = true

    private inner class ClipHolder(
        view: View
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private var clip: Content? = null
        private val itemImage: ImageView = itemView.findViewById(R.id.photo_image)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(clip: Content) {
            this.clip = clip
            // Falls back to `default_not_available` when the thumbnail cannot be loaded from
            // `formatVideoUrl`.
            itemImage.loadImageFromUrl(clip.formatVideoUrl, R.drawable.default_not_available)
        }

        /**
         * The adapter is built from the same list as `clips`, so the adapter position indexes it
         * directly; tapping the third cell sends position 2.
         */
        override fun onClick(v: View?) {
            val args = Bundle()
            args.putParcelableArrayList("intent_clips", ArrayList(clips))
            args.putInt("intent_selected", this.absoluteAdapterPosition)
            val pictureViewFragment = VideoClipViewerFragment.newInstance(args)
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, pictureViewFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    private inner class ClipAdapter(var clips: List<Content>) :
        RecyclerView.Adapter<ClipHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipHolder {
            // `attachToRoot` is false because RecyclerView attaches the item view itself.
            val view = layoutInflater.inflate(R.layout.photo_thumbnail, parent, false)
            return ClipHolder(view)
        }

        override fun getItemCount() = clips.size


        override fun onBindViewHolder(holder: ClipHolder, position: Int) {
            val clip = clips[position]
            holder.bind(clip)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var drawer: Drawer
        // The host must be a `BaseActivity` with a non-null drawer, otherwise this line throws.
        drawer = (activity as BaseActivity).drawer!!
        drawer.showBackButton(true)
        val title: String
        // A content type of 3 selects the featured title. Any other value, including a missing key
        // (read as 0), uses the saved `clip_name_key` name, or the default title when that name is
        // empty.
        if (requireArguments().getInt("intent_content_type") == 3) {
            // this block will execute for the featured clips.
            title = getString(R.string.actionbar_featured_clips_list_text)
        } else {
            // this block will execute for the regular clips.
            title = UserPreferences.getPreference("clip_name_key").ifEmpty {
                getString(R.string.actionbar_clips_list_text)
            }
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(title)
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.title = title
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }

        // Bound to `viewLifecycleOwner`, so the observer is removed with the view and a re-created
        // view registers a fresh one.
        contentViewModel.contentListLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (swipeRefreshLayout.isRefreshing) {
                // Runs for every status, so a refresh spinner stops even on a LOADING update.
                swipeRefreshLayout.isRefreshing = false
            }

            if (response.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (response.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                val e = response.exception
                // Only HTTP failures carry a status code to log; any other failure gets the
                // unexpected-error title instead.
                if (e is HttpException) {
                    e.printStackTrace()
                    val errorCode = e.code()
                    val errorMessage = e.message()
                    UtilMethods.printLogInfo(
                        TAG,
                        "Fetched Failed: $errorCode  ${errorMessage ?: ""} "
                    )

                    displayErrorMessage(requireActivity(),
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )
                } else {
                    response.exception!!.printStackTrace()
                    displayErrorMessage(requireActivity(),
                        getString(R.string.unexpected_error_title),
                        getString(R.string.content_get_error)
                    )
                }
            } else if (response.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                // A null payload becomes empty, which leads to the no-content message below.
                clips = response.data ?: emptyList()
                // Keep only clips with an mp4 video
                clips = clips.filter { it.formatVideoUrl.contains(".mp4") }
                if (clips.isNotEmpty()) {
                    // A new adapter is built on each success instead of updating the old one.
                    recyclerView.adapter = ClipAdapter(clips)
                } else {
                    displayErrorMessage(requireActivity(),
                        getString(R.string.no_content_title),
                        getString(R.string.no_video_list_text)
                    )
                }

            }
        }
        )
    }
    override fun onStart() {
        super.onStart()
        // Set in `onStart`, after the view exists, so `swipeRefreshLayout` is initialized.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                // Offline, no response will arrive to stop the spinner, so it is stopped here.
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
    }

    private fun makeAPICall() {
        // `content_type` is set first, so a `content_type` key in the intent options overwrites it
        // when merged.
        val options = mutableMapOf(
            "content_type" to "videos"
        )
        if (arguments?.containsKey("intent_options") == true) {
            getQueryOptions(requireArguments()).also {
                // The cast assumes the parsed options hold only string keys and values.
                options.putAll(it as MutableMap<String, String>)
            }
        }
        contentViewModel.fetchContentList(options)
    }

    companion object {
        /**
         * The bundle must be set before the fragment is shown, because `onViewCreated` calls
         * `requireArguments`, which throws when there are none.
         */
        fun newInstance(bundle: Bundle): VideoClipListFragment {
            val fragment = VideoClipListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
