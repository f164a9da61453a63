/*
 * Lists a podcast's episodes, parsed from its RSS feed, under the channel image and an optional
 * call-to-action bar. When intent_content_type is 4, the Content comes in the arguments and its
 * feed is fetched at once. For any other type, the content is first requested through
 * ContentTypeViewModel, and the feed is fetched when that request succeeds. Both routes end in the
 * rssChannel LiveData of PodcastEpisodeListViewModel, whose observer stores the channel, sets the
 * title, favorite state and image, and builds an EpisodeAdapter over at most 50 items. Tapping a
 * row hands the episode and its Content to the host through Callbacks, and pull-to-refresh clears
 * the rows and fetches the feed again.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.PodcastActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.setMediumTintList
import co.alvivik.liveyourlist.utilities.setWhiteTintList
import co.alvivik.liveyourlist.viewmodels.ContentTypeViewModel
import co.alvivik.liveyourlist.viewmodels.PodcastEpisodeListViewModel

import com.prof18.rssparser.RssParser
import com.prof18.rssparser.RssParserBuilder
import com.prof18.rssparser.model.RssChannel
import com.prof18.rssparser.model.RssItem

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.HttpException

import unnamed.UtilMethods

private const val TAG = "PodcastEpisodeListFragment"

/**
 * Fragment showing a list of podcast episodes.
 */
class PodcastEpisodeListFragment : Fragment() {

    /**
     * Both view models are scoped to this fragment, so their LiveData outlives a view rebuilt from
     * the back stack and redelivers the last value to the new observers.
     */
    private val contentViewModel by lazy {
        ViewModelProvider(this).get(ContentTypeViewModel::class.java)
    }

    private val episodeViewModel by lazy {
        ViewModelProvider(this).get(PodcastEpisodeListViewModel::class.java)
    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: EpisodeAdapter


    private lateinit var channelImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Set in onCreateOptionsMenu. updateUI reads it, so the options menu must exist before the
     * first channel is delivered.
     */
    private lateinit var favoriteMenuItem: MenuItem

    private var callbacks: Callbacks? = null
    private lateinit var parser: RssParser
    /**
     * Holds the latest parsed feed. EpisodeHolder falls back to its image for episodes that have
     * none.
     */
    private lateinit var channel: RssChannel
    /**
     * Set either from the arguments or from a successful API response. The refresh listener, the
     * action-bar listener, the menu and the rows all read it.
     */
    private lateinit var podcast: Content

    /**
     * Kept on the instance rather than the view, so for content type 4 the feed is fetched once
     * per fragment even if the view is created again.
     */
    private var firstQuery = true

    /**
     * Required interface for hosting activities.
     */
    interface Callbacks {
        fun onEpisodeSelected(episode: RssItem, podcast: Content)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Callbacks, or this cast throws ClassCastException.
        callbacks = context as Callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, which is where favoriteMenuItem is set.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_podcast_episode_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        channelImage = view.findViewById(R.id.image)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)

        // add a list divider
        val dividerItemDecoration = DividerItemDecoration(
            recyclerView.context,
            DividerItemDecoration.VERTICAL
        )
        recyclerView.addItemDecoration(dividerItemDecoration)

        // Every feed request gets 60-second connect, read and write timeouts. The interceptor
        // sends the device language as Accept-Language, for example en for an English locale, and
        // sets a fixed User-Agent.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val languageCode: String = Locale.getDefault().language
                val request: Request = chain.request().newBuilder()
                    .header("Accept-Language", languageCode)
                    .header("User-Agent", "123")
                    .build()
                chain.proceed(request)
            }.build()

        // The parser fetches through this client and decodes feeds as UTF-8.
        parser = RssParserBuilder(
            callFactory = okHttpClient,
            charset = Charsets.UTF_8
        ).build()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as BaseActivity
        val drawer = activity.drawer
        // The host must be a BaseActivity with a drawer, or this throws.
        drawer!!.showBackButton(true)

        // switched app uses a gradient background
        if (UserPreferences.getBooleanPreference("switch_app")) {
            val container = view.findViewById<View>(R.id.gradient_LL)
            container.setGradientBackground()

            val textView = actionBarTextView
            textView.setMediumBackgroundColor()
        }

        val content_type = requireArguments().getInt("intent_content_type")
        if (content_type == 4) {
            if (firstQuery) {
                firstQuery = false

                // API 33 added the typed getParcelable, and older versions use the untyped call. A
                // missing value becomes an empty Content.
                podcast = if (Build.VERSION.SDK_INT >= 33) {
                    requireArguments().getParcelable("intent_content", Content::class.java) ?: Content()
                }
                else {
                    requireArguments().getParcelable("intent_content") ?: Content()
                }

                episodeViewModel!!.fetchFeed(parser, podcast.getFormatRSSUrl())
            }
        }
        else {
            // For the other content types the request is sent on every view creation, and the
            // observer below turns its result into a feed fetch.
            makeAPICall()
            contentViewModel.contentLiveData.observe(viewLifecycleOwner) { dataPayload ->

                if (swipeRefreshLayout.isRefreshing) {
                    // Any delivered payload, LOADING included, stops a running pull-to-refresh
                    // spinner.
                    swipeRefreshLayout.isRefreshing = false
                }

                when (dataPayload.status) {
                    ApiPayload.Status.SUCCESS -> {
                        // An empty id means the request found no podcast, so the no-content
                        // message is shown instead of fetching a feed.
                        if (dataPayload.data!!.id.isNotEmpty()) {
                            podcast = dataPayload.data!!
                            episodeViewModel.fetchFeed(parser, podcast.getFormatRSSUrl())
                        }
                        else {
                            val title = getString(R.string.no_content_title)
                            val message = getString(R.string.no_podcast_text)
                            UtilMethods.hideLoading()
                            displayErrorMessage(requireActivity(), title, message)
                        }
                    }

                    ApiPayload.Status.ERROR -> {
                        UtilMethods.hideLoading()

                        if (dataPayload.exception is HttpException) {
                            (dataPayload.exception as HttpException).printStackTrace()

                            val statusCode = (dataPayload.exception as HttpException).code()
                            val errorMessage = (dataPayload.exception as HttpException).message() ?: ""
                            val message = "Fetched Failed: $statusCode  $errorMessage "
                            UtilMethods.printLogInfo("PodcastEpisodeListFragment", message)

                            // Content type 1 opens a favorite, and a 401 or 404 for it means the
                            // favorite can no longer be loaded. Confirming the dialog removes that
                            // favorite by its intent_id query option and leaves the screen. Any
                            // other HTTP error shows the generic content error.
                            if ((requireArguments().getInt("intent_content_type") == 1) &&
                                (statusCode == 401 || statusCode == 404)
                            ) {
                                val context = requireContext()
                                val alertBuilder = AlertDialogHelper(context, context.getString(R.string.no_content_title), context.getString(R.string.no_favorite_list_text))
                                alertBuilder.positiveButton("Ok") {
                                    val queryMap = getQueryOptions(requireArguments())
                                    val id = queryMap["intent_id"] as String? ?: ""
                                    UserPreferences.removeFavorite(id)

                                    val activity = requireActivity() as BaseActivity
                                    activity.backPressed()
                                }
                                alertBuilder.create().show()
                            }
                            else {
                                // Handle HttpException (contains HTTP error information)
                                displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                            }

                        } else {
                            (dataPayload.exception)!!.printStackTrace()

                            // Handle other exceptions
                            displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                        }
                    }

                    ApiPayload.Status.LOADING -> {
                        // loading ui
                        println("Data is loading...")
                    }
                }
            }
        }

        // Pull-to-refresh stays disabled until the first channel arrives and re-enables it. The
        // loading indicator stays up until the first channel arrives or an error is reported.
        swipeRefreshLayout.isEnabled = false
        val context = requireContext()
        UtilMethods.showLoading(context)
        // Null channels are ignored. Each non-null channel is stored for the rows, rebuilds the
        // list, hides loading and re-enables refresh. Because fetchFeed runs only after podcast is
        // set, podcast is known by the time the refresh listener can fire.
        episodeViewModel.rssChannel!!.observe(viewLifecycleOwner) { channel ->
            channel?.let {
                this.channel = it
                updateUI(it)
                UtilMethods.hideLoading()
                swipeRefreshLayout.isRefreshing = false
                swipeRefreshLayout.isEnabled = true
            }
        }

        // A feed error shows a dialog whose OK leaves the screen. The host must be a
        // PodcastActivity for the cast inside.
        episodeViewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            message?.let {
                UtilMethods.hideLoading()
                val alertBuilder = AlertDialogHelper(context, context.getString(R.string.unexpected_error_title), it)
                alertBuilder.positiveButton("Ok") {
                    val activity = requireActivity() as PodcastActivity
                    activity.backPressed()
                }
                alertBuilder.create().show()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        swipeRefreshLayout.setOnRefreshListener {
            val context = requireContext()
            // Without a connection the refresh is cancelled with a toast. Otherwise the rows are
            // emptied at once and the feed is fetched again, and the next channel builds a new
            // adapter. The adapter exists here because refresh is enabled only after updateUI has
            // built it.
            if (!UtilMethods.isConnectedToInternet(context)) {
                UtilMethods.showLongToast(context, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                adapter.clearEpisode()
                episodeViewModel.fetchFeed(parser, podcast.getFormatRSSUrl())
            }
        }

        actionBarView.setOnClickListener {
            // The bar opens its URL in BrowserActivity only when both the URL and its text are
            // present.
            if (!TextUtils.isEmpty(podcast.formatActionBarUrl)) {
                if (!TextUtils.isEmpty(podcast.actionBarText)) {
                    val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(podcast.formatActionBarUrl))
                    startActivity(intent)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.opt_podcast, menu)
        favoriteMenuItem = menu.findItem(R.id.menu_item_favorite)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.menu_item_podcast -> {
                // The tap does nothing until podcast is set, or when the podcast has no web URL.
                if (::podcast.isInitialized && !TextUtils.isEmpty(podcast.getFormatWebUrl())) {
                    val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(podcast.getFormatWebUrl()))
                    startActivity(intent)
                }
                true
            }

            R.id.menu_item_favorite -> {
                // Before podcast is set the tap is consumed and nothing changes. Otherwise the
                // checked state flips, the podcast is added to or removed from the stored
                // favorites, and the icon tint follows.
                if (!::podcast.isInitialized) return true
                item.isChecked = !item.isChecked
                if (item.isChecked) {
                    val favoriteContent = FavoriteContent(AppType.APPSERVER.appId, podcast.id, FAVORITETYPES.PODCAST, podcast.title, podcast.formatImageUrl)
                    UserPreferences.addFavorite(favoriteContent)
                }
                else {
                    UserPreferences.removeFavorite(podcast.id)
                }
                setFavoriteMenuItem(item)

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that row taps after detach reach no activity.
        callbacks = null
    }

    /**
     * Prepare API fetch
     */
    private fun makeAPICall() {
        // Without intent_options nothing is requested, and the content observer never receives a
        // payload.
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            val queryMap = getQueryOptions(requireArguments())
            (queryMap as MutableMap<String, String>)["content_type"] = "podcasts"

            // The query is always tagged as podcasts. An intent_id selects a single content fetch,
            // and otherwise a list fetch is made. The cast above expects getQueryOptions to return
            // a map that is mutable at runtime.
            if (queryMap.containsKey("intent_id")) {
                contentViewModel.fetchContent(queryMap)
            }
            else {
                contentViewModel.fetchContentList(queryMap)
            }
        }
    }

    /**
     * Update UI with the fetched RSS channel
     */
    private fun updateUI(channel: RssChannel) {

        val content_type = requireArguments().getInt("intent_content_type")
        // The title depends on the content type: 1 uses the favorite-list title and 2 the featured
        // title. Any other type uses the channel title, or the podcast title when the channel's is
        // empty.
        val screenTitle = when (content_type) {
            1 -> {
                getString(R.string.actionbar_podcast_favorite_list_text)
            }

            2 -> {
                getString(R.string.actionbar_featured_content_text)
            }

            else -> {
                channel.title.let {
                    if (it!!.isEmpty()) {
                        podcast.title
                    }
                    else {
                        it
                    }
                }
            }
        }

        // Analytics screen
        val activity = requireActivity() as BaseActivity
        activity.setCurrentScreenEventForAnalytics(screenTitle)

        // setup AppBar
        val appBar = activity.getSupportActionBar()
        appBar?.setTitle(screenTitle)

        // The favorite check and its tint are refreshed from the stored favorites for each new
        // channel.
        val isFavorite = UserPreferences.isFavorite(podcast.id)
        favoriteMenuItem.setChecked(isFavorite)
        setFavoriteMenuItem(favoriteMenuItem)

        // The action bar is hidden in review mode or when the podcast has no action-bar text.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        }
        else if (podcast.actionBarText.isEmpty()) {
            actionBarView.visibility = View.GONE
        }
        else {
            actionBarView.visibility = View.VISIBLE
            actionBarTextView.text = podcast.actionBarText
        }

        // The header image is the channel image URL when it is non-empty, then the podcast's
        // imageUrl, and otherwise an empty string.
        val sImageUrl = if ((channel.image?.url != null) && (channel.image!!.url != "")) {
            channel.image!!.url
        }
        else if (podcast.imageUrl.isNotEmpty()) {
            podcast.imageUrl
        }
        else ""

        channelImage.loadImageFromUrl(sImageUrl?: "",
            if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image)

        // At most the first 50 items are shown: a feed of 120 items gives 50 rows and one of 10
        // gives 10. A new adapter replaces the old one for every channel.
        adapter = EpisodeAdapter(channel.items.take(50))
        recyclerView!!.adapter = adapter
    }

    private fun setFavoriteMenuItem(favoriteMenuItem: MenuItem) {
        // Checked icons get the medium tint and unchecked ones white. The menu item must have an
        // icon.
        val icon = favoriteMenuItem.getIcon()
        if (favoriteMenuItem.isChecked()) {
            icon!!.setMediumTintList()
        }
        else {
            icon!!.setWhiteTintList()
        }
    }

    /**
     * Holds list data
     */
    private inner class EpisodeHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener  {

        private var titleTextView: TextView
        private var dateTextView: TextView
        private var descrTextView: TextView
        private var itemImage: ImageView

        /**
         * The episode from the last bind, read by onClick.
         */
        private lateinit var episode: RssItem

        init {
            titleTextView = itemView.findViewById(R.id.title)
            dateTextView = itemView.findViewById(R.id.date)
            descrTextView = itemView.findViewById(R.id.descr)
            itemImage = itemView.findViewById(R.id.image)

            itemView.setOnClickListener(this)

        }

        fun bind(episode: RssItem) {
            this.episode = episode

            // switched app text colors
            if (UserPreferences.getBooleanPreference("switch_app")) {
                titleTextView.setDarkTextColor()
                dateTextView.setMediumTextColor()
            }

            titleTextView.text = episode.title

            var sDate = episode.pubDate ?: ""
            if (sDate != "") {
                // RSS pubDate values look like "Wed, 02 Oct 2002 13:00:00 GMT". The first 16
                // characters, trimmed, give "Wed, 02 Oct 2002", which matches the pattern below. A
                // date in any other shape is shown as the feed gives it.
                sDate = sDate.take(16).trim()
                // RSS dates use English day and month names
                val formatter = DateTimeFormatter.ofPattern("E, d MMM yyyy", Locale.ENGLISH)
                // For example, Wed, 02 Oct 2002 parses to 2002-10-02 and is shown as 10/02/2002. A
                // parse failure shows the full, untrimmed pubDate.
                sDate = try {
                    val date = LocalDate.parse(sDate, formatter)
                    val outputFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
                    outputFormatter.format(date).toString()
                } catch (e: DateTimeParseException) {
                    episode.pubDate ?: ""
                }
            }
            dateTextView.text = sDate

            // The episode description is rendered as HTML; a missing one shows as empty.
            val sDescription = episode.description ?: ""
            descrTextView.text = HtmlCompat.fromHtml(sDescription, HtmlCompat.FROM_HTML_MODE_LEGACY)

            // The row image is the episode image first, then the channel image, then the podcast
            // image. When none is set, the empty URL is passed with the not-available drawable.
            var sImageUrl = ""
            if ((episode.image != null) && (episode.image != "")){
                sImageUrl = episode.image!!
            }
            else if ((channel.image?.url != null) && (channel.image!!.url != "")) {
                sImageUrl = channel.image!!.url!!
            }
            else if (podcast.imageUrl.isNotEmpty()) {
                sImageUrl = podcast.imageUrl
            }

            itemImage.loadImageFromUrl( sImageUrl, R.drawable.default_not_available)
        }

        override fun onClick(v: View) {
            // Null after onDetach, so a late tap is dropped.
            callbacks?.onEpisodeSelected(episode, podcast)
        }
    }

    /**
     * List adapter
     */
    private inner class EpisodeAdapter (var episodes: List<RssItem>) : RecyclerView.Adapter<EpisodeHolder>() {

        override fun getItemCount(): Int {
            return episodes.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeHolder {
            val view = layoutInflater.inflate(R.layout.list_item_podcast_episode, parent, false)
            return EpisodeHolder(view)
        }

        override fun onBindViewHolder(holder: EpisodeHolder, position: Int) {
            holder.bind(episodes[position])

            // Binding the last row hides the loading indicator, in addition to the hide done when
            // the channel arrives.
            if ((position == itemCount-1) ) {
                UtilMethods.hideLoading()
            }
        }

        /**
         * Used by pull-to-refresh so the old rows vanish while the feed reloads.
         */
        fun clearEpisode() {
            episodes = listOf<RssItem>()
            notifyDataSetChanged()
        }

    }

    companion object {

        /**
         * The arguments carry intent_content_type and, depending on it, intent_content or
         * intent_options.
         */
        fun newInstance(bundle: Bundle): PodcastEpisodeListFragment {
            val fragment = PodcastEpisodeListFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
