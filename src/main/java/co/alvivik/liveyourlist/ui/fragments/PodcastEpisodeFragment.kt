/*
 * Plays one podcast episode and shows its image and title. An ExoPlayer is built and attached to a
 * PlayerControlView as soon as the view is inflated. The fragment then waits for the
 * activity-scoped ContentViewModel to publish an episode through mContent2. Each published value
 * refreshes the image and title, and either loads its audio into the player or hides the controls.
 * The player is re-prepared on each resume and is stopped and released in onDestroy, after which
 * mPlayer is null and the ?. calls skip it.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerControlView
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import com.prof18.rssparser.model.RssItem

class PodcastEpisodeFragment : Fragment() {
    private lateinit var titleTextView: TextView
    /**
     * Nullable so that the stop, prepare and release calls can be skipped with ?. before the
     * player exists or after it has been released.
     */
    private var mPlayer: ExoPlayer? = null
    private lateinit var audioPlayerView: PlayerControlView
    private lateinit var episode: RssItem
    private lateinit var episodeImage: ImageView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_podcast_episode, container, false)
        episodeImage = view.findViewById(R.id.image_view)
        titleTextView = view.findViewById(R.id.titleTV)
        // The control view must be found before initializePlayer runs, because that method
        // attaches the player to it.
        audioPlayerView = view.findViewById(R.id.audio_player_view)
        initializePlayer()

        return view
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        if (UserPreferences.getBooleanPreference("switch_app")) {
            val scroll = requireView().findViewById<View>(R.id.scroll_view)
            scroll.setGradientBackground()
            titleTextView.setDarkTextColor()
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_podcast_episode_selected_text))
        (activity as BaseActivity).supportActionBar?.title =
                getString(R.string.actionbar_podcast_episode_selected_text)

        // Scoped to the activity, so an episode chosen elsewhere in the same activity reaches this
        // fragment. Values posted to mContent2 must be RssItem instances for the cast below to
        // succeed.
        val viewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
        viewModel.mContent2.observe(viewLifecycleOwner) { item ->
            episode = item as RssItem
            updateUI()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-prepares the current media item, so an episode that was stopped or failed can be
        // played again when the screen comes back.
        mPlayer?.prepare()
    }


    private fun stopPlayer() {
        mPlayer?.stop()
    }

    private fun releasePlayer() {
        mPlayer?.release()
        // Nulling the field stops a released player from being used, and a second call finds
        // nothing to release.
        mPlayer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPlayer()
        releasePlayer()
    }

    private fun initializePlayer() {
        // Cross-protocol redirects are allowed, so an audio URL that redirects between http and
        // https still loads.
        val dataSourceFactory = DefaultDataSource.Factory(
                requireContext(),
                DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        )

        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        // onCreateView can run again while the fragment instance survives, so any earlier player
        // is released before a new one replaces it.
        releasePlayer()
        mPlayer = ExoPlayer.Builder(requireContext())
                .setMediaSourceFactory(mediaSourceFactory)
                .build()

        audioPlayerView.player = mPlayer
        audioPlayerView.setShowNextButton(false)
        audioPlayerView.setShowPreviousButton(false)
    }

    private fun updateUI() {
        // The image comes from the episode's own image first, then the intent_imageurl argument,
        // then an empty string. The default drawable passed below depends on whether the app is
        // switched.
        val imageUrl = when {
            episode.image != null -> episode.image
            requireArguments().containsKey("intent_imageurl") -> requireArguments().getString(
                    "intent_imageurl"
            )
            else -> ""
        }
        episodeImage.loadImageFromUrl(
                imageUrl ?: "",
                if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
        )

        titleTextView.text = episode.title

        // TextUtils.isEmpty is true for both null and empty, so the !! below cannot throw. Without
        // audio the controls are hidden and any earlier episode is stopped.
        if (TextUtils.isEmpty(episode.audio)) {
            audioPlayerView.visibility = View.GONE
            stopPlayer()
        } else {
            audioPlayerView.visibility = View.VISIBLE
            mPlayer?.apply {
                val mediaItem = MediaItem.fromUri(Uri.parse(episode.audio!!))
                setMediaItem(mediaItem)

                // Calling play() and then setting playWhenReady to false leaves the new episode
                // loaded but paused until the user presses play in the control view.
                prepare()
                play()
                playWhenReady = false
            }

        }
    }

    companion object {
        fun newInstance(bundle: Bundle): PodcastEpisodeFragment {
            return PodcastEpisodeFragment().apply {
                arguments = bundle
            }
        }
    }
}
