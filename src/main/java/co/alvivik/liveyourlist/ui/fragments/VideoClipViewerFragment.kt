/*
 * Shows a swipeable pager of video clips taken from the fragment arguments, opening at a chosen
 * index. onViewCreated reads the clip list and selected index and hands the list to ClipAdapter,
 * whose ClipHolder binds one Content to a VideoView. The VideoView loops the clip, scales itself
 * to fill its area and toggles mute when tapped. Mute state lives in each holder's isMute, and
 * volume changes go through the MediaPlayer that the prepared callback stores. A website button
 * opens the clip's action URL in BrowserActivity unless the review mode preference is set.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.utilities.UserPreferences

import java.util.concurrent.TimeUnit

import kotlin.math.ln

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.UtilMethods

class VideoClipViewerFragment : Fragment() {
    private lateinit var clipsViewPager: ViewPager2
    private lateinit var clips: ArrayList<Content>

    companion object {
        // The bundle should carry "intent_clips" and "intent_selected", because onViewCreated
        // reads both through requireArguments, which throws if no arguments were set.
        fun newInstance(bundle: Bundle): VideoClipViewerFragment = VideoClipViewerFragment().apply {
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view =  inflater.inflate(R.layout.fragment_clip_viewer, container, false)
        clipsViewPager= view.findViewById(R.id.viewPagerClips)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).drawer!!.showBackButton(true)

        // API 33 and later use the typed overload, and older versions use the deprecated untyped
        // one. A missing list becomes empty, so the pager shows no pages.
        clips = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelableArrayList("intent_clips", Content::class.java) ?: arrayListOf()
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelableArrayList("intent_clips") ?: arrayListOf()
        }
        // getInt gives 0 when the key is absent. Passing false to setCurrentItem jumps to the page
        // without a scroll animation.
        val selected = requireArguments().getInt("intent_selected")

        clipsViewPager.adapter = ClipAdapter(clips)
        clipsViewPager.setCurrentItem(selected, false)
    }

    private inner class ClipAdapter(var clips: List<Content>) : RecyclerView.Adapter<ClipHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipHolder {
            val view = layoutInflater.inflate(R.layout.list_item_clips, parent, false)
            return ClipHolder(view)
        }

        override fun getItemCount(): Int = clips.size

        override fun onBindViewHolder(holder: ClipHolder, position: Int) = holder.bind(clips[position])
    }

    inner class ClipHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val videoView: VideoView = itemView.findViewById(R.id.videoView)
        private val titleTextView: TextView = itemView.findViewById(R.id.txtTitle)
        private val descrTextView: TextView = itemView.findViewById(R.id.txtDesc)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val volumeImageView: ImageView = itemView.findViewById(R.id.shoundIV)
        private val websiteImageButton: ImageButton = itemView.findViewById(R.id.websiteBtn)
        private var video: Content? = null
        private var mediaPlayer: MediaPlayer? = null
        var isMute: Boolean = false

        fun bind(video: Content) {
            this.video = video
            // Holders are recycled, so the previous clip's player is dropped until this clip
            // prepares. isMute is not reset, so a reused holder keeps the mute state of its
            // earlier clip.
            mediaPlayer = null
            titleTextView.text = video.title
            descrTextView.text = video.actionClipDescr

            videoView.setVideoPath(video.formatVideoUrl)

            videoView.setOnPreparedListener { mp: MediaPlayer ->
                progressBar.visibility = View.GONE
                mediaPlayer = mp
                mp.start()
                // A mute tapped while the clip was loading applies now.
                if (isMute) setVolume(0)
                videoView.setBackgroundResource(0)

                // Scale the view so the video fills it without distortion
                val scaleX = mp.videoWidth / mp.videoHeight.toFloat()
                val targetScaleX = videoView.width / videoView.height.toFloat()
                val calculatedScaleX = scaleX / targetScaleX

                // Both scales are reset first because a recycled view may still hold the previous
                // clip's scale.
                videoView.scaleX = 1.0f
                videoView.scaleY = 1.0f
                when {
                    calculatedScaleX >= 1.0f -> videoView.scaleX = calculatedScaleX
                    // A video that reports 0x0 gives 0/0 = NaN, which fails the >= test and would
                    // otherwise fall to the else branch.
                    calculatedScaleX.isNaN() -> videoView.scaleX = 1.0f
                    else -> videoView.scaleY = 1.0f / calculatedScaleX
                }
            }
            // Restarting the same player at completion makes the clip loop.
            videoView.setOnCompletionListener {
                mediaPlayer!!.start()
            }

            // Returning true tells VideoView the error is handled, so it shows no error dialog of
            // its own.
            videoView.setOnErrorListener { _: MediaPlayer, _: Int, _: Int ->
                progressBar.visibility = View.GONE
                UtilMethods.showToast(requireContext(), "Video Load Error")
                true
            }
            videoView.setOnClickListener {
                if (isMute)
                    unmute()
                else
                    mute()
                // The flag flips only after the action chosen from its old value has run.
                isMute = !isMute
            }
            websiteImageButton.setOnClickListener{
                // When review mode is on, the button does nothing.
                if(UserPreferences.getBooleanPreference("review_mode_key")){
                    return@setOnClickListener
                }
                if(!TextUtils.isEmpty(video.formatActionBarUrl)){
                    startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(video.formatActionBarUrl)))
                }
            }
        }

        fun mute() {
            volumeImageView.setImageResource(R.drawable.ic_mute)
            volumeImageView.visibility = View.VISIBLE

            // The coroutine only waits two seconds and then switches to Main, because views must
            // be changed on the UI thread.
            CoroutineScope(Dispatchers.IO).launch {
                delay(TimeUnit.SECONDS.toMillis(2))
                withContext(Dispatchers.Main) {
                    volumeImageView.visibility = View.GONE
                }
            }

            setVolume(0)
        }

        fun unmute() {
            volumeImageView.setImageResource(R.drawable.ic_volume)
            volumeImageView.visibility = View.VISIBLE

            CoroutineScope(Dispatchers.IO).launch {
                delay(TimeUnit.SECONDS.toMillis(2))
                withContext(Dispatchers.Main) {
                    volumeImageView.visibility = View.GONE
                }
            }

            setVolume(100)
        }

        // Maps a 0..100 amount onto a logarithmic volume curve
        private fun setVolume(amount: Int) {
            // amount 0 gives 1 - ln(100)/ln(100) = 0 (silent). amount 50 gives 1 - 3.912/4.605 ≈
            // 0.151. amount 100 fails takeIf, so it uses 0.0 and the volume is 1.
            val volumeLevel = ln((100 - amount).toDouble() ).takeIf { amount < 100 } ?: 0.0
            val volume = (1 - volumeLevel / ln(100.0)).toFloat()
            // Before the prepared listener has stored the player, the prepared listener applies it.
            mediaPlayer?.setVolume(volume, volume)
        }
    }
}
