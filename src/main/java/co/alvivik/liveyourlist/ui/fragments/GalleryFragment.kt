/*
 * Shows one gallery: its description, an optional call-to-action bar and a three-column grid of
 * photo thumbnails. When the "intent_content_type" argument is 4, the gallery is read directly
 * from the arguments, and pull-to-refresh is turned off. Otherwise makeAPICall asks
 * ContentTypeViewModel for either one item or a list, and two observers store the result in the
 * `gallery` field. Both paths end in updateUI, which sets the action bar title, description,
 * call-to-action and grid adapter from that field. Tapping a thumbnail opens
 * PhotoViewerDialogFragment with the same sorted photo list and the tapped position.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.GalleryPhoto
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.utilities.*
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.ContentTypeViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

private const val TAG = "GalleryFragment"

class GalleryFragment : Fragment() {

    /**
     * The gallery on screen, assigned from the arguments or from a fetched result and then read by
     * updateUI, the call-to-action click and every thumbnail click.
     */
    private lateinit var gallery : Content
    private lateinit var descrTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private val contentViewModel: ContentTypeViewModel by lazy {
        ViewModelProvider(this).get(ContentTypeViewModel::class.java)
    }

    companion object{
        fun newInstance(bundle : Bundle): GalleryFragment {
            val fragment = GalleryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(co.alvivik.liveyourlist.R.layout.fragment_photo_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)!!
        descrTextView = view.findViewById(R.id.descr)!!
        recyclerView = view.findViewById(R.id.recycler_view)!!
        // Three thumbnails per row.
        recyclerView.layoutManager = GridLayoutManager(context, 3)

        actionBarView = view.findViewById(R.id.callActionBar)!!
        actionBarTextView = view.findViewById(R.id.callActionBarText)!!
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);

        val switchApp = UserPreferences.getBooleanPreference("switch_app")
        if(switchApp) {
            this.requireView().findViewById<View>(co.alvivik.liveyourlist.R.id.gradient_LL).setGradientBackground()
            actionBarTextView.setMediumBackgroundColor()
        }

        //Set show back arrow
        (activity as BaseActivity).drawer!!.showBackButton(true)

        // The same argument is read again in updateUI to choose the action bar title.
        val contentTypeDefined = requireArguments().getInt("intent_content_type")
        if(contentTypeDefined == 4){
            // With the gallery passed in, refreshing is disabled since there is no request to
            // repeat.
            swipeRefreshLayout.isEnabled = false
            // From API 33 (TIRAMISU) the typed getParcelable overload is used and older versions
            // use the untyped one with a cast; a missing parcelable falls back to an empty
            // Content().
            gallery = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable("intent_content", Content::class.java)
            }else{
                requireArguments().getParcelable("intent_content") as Content?
            } ?: Content()

            updateUI()
        }else {
            // The blocking loader shown here is hidden by either observer once an ERROR or SUCCESS
            // payload arrives.
            UtilMethods.showLoading(requireContext())
            makeAPICall()

            // List results: every update stops a running refresh spinner, and on SUCCESS only the
            // first element is shown, so a list of three galleries displays galleries[0].
            contentViewModel.contentListLiveData.observe(viewLifecycleOwner) { payload ->
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }

                if (payload.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (payload.status == ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()
                    // Handle error and show error message
                    if (payload.exception is HttpException) {
                        // Handle HTTP error
                        val httpException = payload.exception as HttpException
                        httpException.printStackTrace()

                        UtilMethods.printLogInfo("GalleryFragment", "Fetched Failed: ${httpException.code()}  ${httpException.message() ?: ""} ")
                        displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))

                    } else {
                        // Handle other throwable types
                        payload.exception!!.printStackTrace()
                        displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                    }
                } else if (payload.status == ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // A SUCCESS payload is expected to carry data; the !! throws otherwise.
                    val galleries = payload.data!!
                    if (galleries.isNotEmpty()) {
                        gallery = galleries[0]
                        updateUI()
                    } else{
                        // An empty list is reported as no gallery data instead of leaving the
                        // screen blank.
                        displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(R.string.no_gallery_data_text))
                    }
                }
            }

            // Single-item results follow the same pattern, but a Content whose id is empty is
            // treated as no gallery.
            contentViewModel.contentLiveData.observe(viewLifecycleOwner) { payload ->
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }

                if (payload.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (payload.status == ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()
                    // Handle error and show error message
                    if (payload.exception is HttpException) {
                        // Handle HTTP error
                        val httpException = payload.exception as HttpException
                        httpException.printStackTrace()

                        UtilMethods.printLogInfo("GalleryFragment", "Fetched Failed: ${httpException.code()}  ${httpException.message() ?: ""} ")
                        displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))

                    } else {
                        // Handle other throwable types
                        payload.exception!!.printStackTrace()
                        displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                    }
                } else if (payload.status == ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    if(payload.data!!.id.isNotEmpty()) {
                        gallery = payload.data!!
                        updateUI()
                    } else{
                        displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(R.string.no_gallery_data_text))
                    }
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()

        // Pull-to-refresh checks connectivity first; offline, it shows a toast and stops the
        // spinner itself because no payload will arrive to stop it.
        swipeRefreshLayout.setOnRefreshListener {
            // Set the action that should be happened on pull/refresh
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }

        //Handle action bar event
        actionBarView.setOnClickListener {
            // The browser opens only when both the formatted URL and the bar text are non-empty.
            if( !TextUtils.isEmpty(gallery.formatActionBarUrl) && !TextUtils.isEmpty(gallery.actionBarText)){
                startActivity(BrowserActivity.newIntent(requireContext(),
                        Uri.parse(gallery.formatActionBarUrl) ))
            }
        }
    }

    private fun makeAPICall(){
        // Nothing is requested unless the arguments contain "intent_options".
        if(arguments != null && requireArguments().containsKey("intent_options")){
            val extras = requireArguments()
            // The cast to MutableMap lets content_type be added to whatever getQueryOptions
            // returns.
            val optionsMap: MutableMap<String, String> = getQueryOptions(extras) as MutableMap<String, String>

            // content_type is always forced to "galleries", overriding any value from the options.
            optionsMap["content_type"] = "galleries"

            // An "intent_id" key selects the single-item request, whose result reaches
            // contentLiveData; without it the list request feeds contentListLiveData.
            if (optionsMap.containsKey("intent_id")) {
                contentViewModel.fetchContent(optionsMap)
            } else {
                contentViewModel.fetchContentList(optionsMap)
            }
        }


    }

    private fun updateUI(){
        val contentTypeDefined = requireArguments().getInt("intent_content_type")
        // Type 2 uses the featured-content string, type 4 the gallery title, and any other type an
        // empty title; the trailing !! requires gallery.title to be non-null for type 4.
        val titleDefined = when(contentTypeDefined){
            2 -> getString(R.string.actionbar_featured_content_text)
            4 -> gallery.title
            else -> ""
        }!!

        var actionBar : ActionBar? = (activity as BaseActivity).supportActionBar
        if (actionBar != null) {
            actionBar.title = titleDefined
        }
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(titleDefined)

        descrTextView.text = gallery.descr

        val reviewMode = UserPreferences.getBooleanPreference("review_mode_key")
        // Review mode hides the call-to-action bar whatever the gallery contains.
        if(reviewMode){
            actionBarView.visibility = View.GONE
        } else{
            if (gallery.actionBarText.isEmpty()) {
                actionBarView.visibility = View.GONE
            }else{
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = gallery.actionBarText
            }
        }

        // Photos are sorted by GalleryPhoto's natural ordering, and onClick sorts the same way
        // again, so an adapter position matches the index in the list sent to the viewer.
        recyclerView.adapter = PhotoAdapter(gallery.photos.sorted())
    }

    /**
     * Inner class so the click handler can read `gallery` and reach the fragment's activity.
     */
    private inner class PhotoHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        private var photo: GalleryPhoto? = null

        /**
         * The !! throws if the thumbnail layout has no photo_image view.
         */
        private val itemImage: ImageView = itemView.findViewById(R.id.photo_image)!!

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(photo: GalleryPhoto) {
            this.photo = photo

            // default_not_available is the placeholder used when the URL gives no image.
            itemImage.loadImageFromUrl(photo.url, R.drawable.default_not_available);
        }

        /**
         * Passes the whole sorted list plus the tapped position, then replaces fragment_container
         * and adds the transaction to the back stack so Back returns to the grid.
         */
        override fun onClick(v: View?) {
            var bundle = Bundle()
            bundle.putParcelableArrayList("intent_photos", ArrayList<GalleryPhoto>(gallery.photos.sorted()))
            bundle.putInt("intent_selected", absoluteAdapterPosition)
            var fragment = PhotoViewerDialogFragment.newInstance(bundle)
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * The list is fixed at construction, and updateUI builds a new adapter for each update instead
     * of changing this one.
     */
    private inner class PhotoAdapter(var photos: List<GalleryPhoto>) : RecyclerView.Adapter<PhotoHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            val view = layoutInflater.inflate(R.layout.photo_thumbnail, parent, false)
            return PhotoHolder(view)
        }

        override fun getItemCount(): Int {
            return photos.size
        }

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            holder.bind(photos[position])
        }
    }

}
