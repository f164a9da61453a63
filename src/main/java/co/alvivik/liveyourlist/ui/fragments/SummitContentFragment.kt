/*
 * Shows one summit's details and its speaker list, taking the summit from a ContentViewModel that
 * is scoped to the host activity. onAttach stores the host as Callbacks. onCreateView inflates the
 * layout and caches its views. onViewCreated applies optional light styling, names the screen, and
 * observes mContent. Each emitted value becomes the current summit, and updateUI refills every
 * view from it. onStart wires the video click, and tapping a speaker row reports that speaker plus
 * the current summit back to the host.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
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
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Summit
import co.alvivik.liveyourlist.data.SummitSpeakerContent
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumLineDivider
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import unnamed.UtilMethods

class SummitContentFragment: Fragment() {
    /**
     * Assigned only by the mContent observer, so updateUI, the video click and speaker clicks all
     * read the summit from the latest emission.
     */
    private lateinit var summit: Summit
    private lateinit var titleTextView: TextView
    private lateinit var noteTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var summitImage: ImageView
    private lateinit var hostImage: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView

    /**
     * Nullable so row clicks can use a safe call. It is filled in onAttach.
     */
    private var callbacks: Callbacks? = null

    interface Callbacks {
        fun onSpeakerSelected(speakerContent: SummitSpeakerContent, summit: Summit)
    }

    companion object {
        fun newInstance(): SummitContentFragment {
            return SummitContentFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Callbacks; otherwise this cast throws
        // ClassCastException when the fragment is attached.
        callbacks = context as Callbacks
    }

    /**
     * The views are cached in fields here because onViewCreated, onStart and updateUI reuse them
     * later without looking them up again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val contentView = inflater.inflate(R.layout.fragment_summit_content, container, false)

        titleTextView = contentView.findViewById(R.id.title) as TextView
        descrTextView = contentView.findViewById(R.id.descr) as TextView
        noteTextView = contentView.findViewById(R.id.note) as TextView
        videoView = contentView.findViewById(R.id.video_view)
        videoPlayerImage = contentView.findViewById(R.id.video_image)
        summitImage = contentView.findViewById(R.id.image_view) as ImageView
        hostImage = contentView.findViewById(R.id.profile_image) as ImageView

        recyclerView = contentView.findViewById(R.id.recycler_view)
        // The layout manager is set once here; the adapter is attached later, in updateUI, when a
        // summit with speakers arrives.
        recyclerView.layoutManager  = LinearLayoutManager(context)

        emptyTextView  = contentView.findViewById(R.id.empty)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the boolean preference "switch_app" is true, the scroll area, title bar, divider
        // and text colors are restyled. Otherwise the layout's own styling stays.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            setLightBackgroundColor(requireView().findViewById(R.id.scroll_view))
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            requireView().findViewById<View>(R.id.divider).setMediumLineDivider()
            titleTextView.setDarkTextColor()
            noteTextView.setMediumTextColor()
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_summit_content_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_summit_content_text)

        // Scoping to requireActivity() returns the same ContentViewModel instance the activity and
        // its other fragments use, so content set there shows up here.
        val contentViewModelProvider = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates when this view is destroyed, so updateUI
        // only touches views that exist.
        contentViewModelProvider.mContent.observe(viewLifecycleOwner, Observer {
            // The observed value is cast to Summit and throws if it holds any other type.
            it as Summit
            summit = it
            updateUI()
        })
    }

    override fun onStart() {
        super.onStart()

        // A tap does nothing while the video URL is empty. Otherwise the URL is parsed into a Uri
        // and handed to VideoPlayerActivity.
        videoView.setOnClickListener {
            if  (summit.formatContentVideoUrl.isNotEmpty()) {
                val uri = Uri.parse(summit.formatContentVideoUrl)
                startActivity(VideoPlayerActivity.newIntent(requireContext(), uri))
            }
        }
    }

    /**
     * Either the still image or the video thumbnail is shown, never both. An empty
     * formatContentVideoUrl shows summitImage loaded from formatImageUrl. A non-empty one hides
     * summitImage, shows videoView, and draws the thumbnail into videoPlayerImage.
     */
    private fun updateUI() {
        titleTextView.text = summit.title
        descrTextView.text = summit.summitMsg
        noteTextView.text = summit.notes

        if (TextUtils.isEmpty(summit.formatContentVideoUrl)) {
            summitImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            summitImage.loadImageFromUrl(summit.formatImageUrl, R.drawable.default_not_available)
        } else {
            summitImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(summit.formatContentVideoUrl, videoPlayerImage)
        }

        hostImage.loadImageFromUrl(summit.formatImageHostUrl, R.drawable.default_profile)

        // Entries with an empty id or an empty profile id are dropped, and the rest are put in
        // SummitSpeakerContent's natural order. For example, three entries where one has an empty
        // profile id give two rows.
        val speakerList =  summit.speakerContents.filter { it.id.isNotEmpty() && it.profile.id.isNotEmpty() }.sorted()
        if (speakerList.isNotEmpty()) {
            // A new adapter is built on every emission, so the list always matches the latest
            // summit.
            val speakerAdapter = SummitSpeakerAdapter(speakerList)
            recyclerView.adapter = speakerAdapter
            recyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
        } else {
            // With no usable speakers, the list is hidden and the no-speakers message is shown in
            // its place.
            recyclerView.visibility = View.GONE
            emptyTextView.text = getString(R.string.no_speakers_text)
            emptyTextView.visibility = View.VISIBLE
        }
    }

    private inner class SummitSpeakerHolder(view: View)
        : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Holds the speaker from the last bind, so a click reports the row currently shown.
         */
        private lateinit var speaker: SummitSpeakerContent
        private val titleTextView: TextView = itemView.findViewById(R.id.title) as TextView
        private val descrTextView: TextView = itemView.findViewById(R.id.descr) as TextView
        private val itemImage: ImageView = itemView.findViewById(R.id.image) as ImageView
        init {
            itemView.setOnClickListener(this)
        }

        fun bind(speaker: SummitSpeakerContent) {
            this.speaker = speaker

            // The styling is applied on each bind because holders are recycled between rows.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                itemView.findViewById<View>(R.id.gradient_LL).setGradientBackground()
                titleTextView.setDarkTextColor()
            }

            titleTextView.text = speaker.profile.name
            descrTextView.text = speaker.videoDescr
            itemImage.loadImageFromUrl(speaker.profile.formatProfileImageUrl, R.drawable.default_profile)
        }

        override fun onClick(v: View) {
            // The current summit is sent along, so the host gets both the speaker and its summit.
            callbacks?.onSpeakerSelected(speaker, summit)
        }
    }

    private inner class SummitSpeakerAdapter(var speakers: List<SummitSpeakerContent>)
        : RecyclerView.Adapter<SummitSpeakerHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummitSpeakerHolder {
            // Each row uses list_item_three, inflated with the fragment's layoutInflater and not
            // attached to the parent.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return SummitSpeakerHolder(view)
        }

        override fun getItemCount() = speakers.size

        override fun onBindViewHolder(holder: SummitSpeakerHolder, position: Int) {
            val speaker = speakers[position]
            holder.bind(speaker)
        }
    }

}
