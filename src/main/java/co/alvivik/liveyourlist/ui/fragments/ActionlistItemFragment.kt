/*
 * Shows one action item that the host activity publishes through the activity-scoped
 * ContentViewModel: its title, its description, an optional call-to-action bar that opens
 * BrowserActivity, and either a video thumbnail that opens VideoPlayerActivity or an image with an
 * optional audio player. Every change to mContent2 replaces item and reruns updateUI, which
 * decides which of these views are visible. The ExoPlayer is built in onCreateView, prepared in
 * onResume, stopped in onPause and onStop, and released in onDestroy. The click listeners set in
 * onStart read item, so they depend on mContent2 having emitted at least once.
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
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerControlView
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ActionItem
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import androidx.fragment.app.Fragment
import unnamed.UtilMethods

class ActionlistItemFragment: Fragment() {


    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoView: View
    private lateinit var itemImage: ImageView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var audioPlayerView: PlayerControlView
    /**
     * Null before initializePlayer runs and after releasePlayer, which is why every use goes
     * through a safe call.
     */
    private var mPlayer: ExoPlayer? = null

    private lateinit var item: ActionItem

    companion object {
        fun newInstance(): ActionlistItemFragment {
            return ActionlistItemFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_actionlist_item, container, false)

        titleTextView = view.findViewById(R.id.title) as TextView
        descrTextView = view.findViewById(R.id.descr) as TextView
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        itemImage = view.findViewById(R.id.image_view) as ImageView

        audioPlayerView = view.findViewById(R.id.audio_player_view) as PlayerControlView
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        // The fragment instance can outlive its view, so a player left over from an earlier
        // onCreateView is released before a new one is bound to the new control view.
        releasePlayer()
        initializePlayer()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With the "switch_app" preference on, the alternate colours and backgrounds are applied
        // once per view creation.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        // Falls back to the built-in action list title when the stored name is empty, and uses the
        // same text for analytics and the action bar.
        var screenName = UserPreferences.getPreference("actionlist_name_key")
        if (screenName.isEmpty()) {
            screenName = getString(R.string.actionbar_actionlist_text)
        }
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(screenName)
        (activity as BaseActivity).supportActionBar?.title = screenName

        // The view model is scoped to the activity, so the item comes from whatever the activity
        // or its other fragments put into mContent2; observing with viewLifecycleOwner stops
        // updates once this view is destroyed.
        ViewModelProvider(requireActivity()).get(ContentViewModel::class.java).mContent2.observe(viewLifecycleOwner) {
            // The cast throws if mContent2 holds anything other than an ActionItem.
            item = it as ActionItem
            updateUI()
        }
    }

    override fun onStart() {
        super.onStart()
        videoView.setOnClickListener {
            if (item.formatVideoUrl.isNotEmpty()){
                requireContext()?.let {
                    context->
                    val videoPlayerIntent = VideoPlayerActivity.newIntent(context, Uri.parse(item.formatVideoUrl))
                    startActivity(videoPlayerIntent)
                }
            }
        }
        actionBarView.setOnClickListener {
            // Both the URL and the label must be non-empty; updateUI checks only the label when
            // deciding whether to show the bar.
            if (!TextUtils.isEmpty(item.formatActionBarUrl)
                && !TextUtils.isEmpty(item.actionBarText)) {
                requireContext()?.let {
                    context->
                    val browserIntent = BrowserActivity.newIntent(context, Uri.parse(item.formatActionBarUrl))
                    startActivity(browserIntent)
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After stop() in onPause the player is idle, and prepare reloads the media item it still
        // holds, so the audio can be played again on return.
        mPlayer?.prepare()
    }

    private fun stopPlayer() {
        mPlayer?.stop()
    }

    private fun releasePlayer() {
        mPlayer?.release()
        mPlayer = null
    }


    override fun onPause() {
        super.onPause()
        stopPlayer()
    }
    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }


    private fun initializePlayer() {
        mPlayer = ExoPlayer.Builder(requireContext())
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    DefaultDataSource.Factory(
                        requireContext(),
                        DefaultHttpDataSource.Factory()
                            .setAllowCrossProtocolRedirects(true)
                    )
                )
            )
            .build()

        audioPlayerView.player = mPlayer
        // Only one track is loaded at a time, so the next and previous buttons are hidden.
        audioPlayerView.setShowNextButton(false)
        audioPlayerView.setShowPreviousButton(false)
    }


    private fun updateUI() {
        titleTextView.text = item.text
        descrTextView.text = item.descr

        // In review mode the action bar stays hidden whatever the item holds.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            if (item.actionBarText.isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = item.actionBarText
            }
        }

        // A video URL wins: when one is present the image and the audio player are hidden and any
        // audio is stopped, so the audio URL is only used for items without video.
        if (TextUtils.isEmpty(item.formatVideoUrl)) {
            itemImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            if (TextUtils.isEmpty(item.formatAudioUrl)) {
                audioPlayerView.visibility = View.GONE
                stopPlayer()
            } else {
                audioPlayerView.visibility = View.VISIBLE
                mPlayer?.let {
                    // play() followed at once by playWhenReady = false leaves the audio loaded but
                    // paused, so it starts only when the user presses play.
                    val mediaItem = MediaItem.fromUri(Uri.parse(item.formatAudioUrl))
                    it.setMediaItem(mediaItem)
                    it.prepare()
                    it.play()
                    it.playWhenReady = false
                }
            }

            // The placeholder drawable depends on whether the app is switched, and matches the
            // alternate theme applied in onViewCreated.
            itemImage?.loadImageFromUrl(
                item.formatImageUrl,
                if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else  R.drawable.default_image)
        } else {
            itemImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            audioPlayerView.visibility = View.GONE
            stopPlayer()

            UtilMethods.displayVideoImage(item.formatVideoUrl, videoPlayerImage)
        }
    }
}
