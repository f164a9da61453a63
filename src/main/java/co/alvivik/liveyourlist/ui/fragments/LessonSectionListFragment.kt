/*
 * Shows one lesson as a scrolling list of its sections. Each section can have text, a video
 * thumbnail, an image, an inline audio player and up to five journal questions whose answers are
 * saved to Realm. The lesson arrives either whole in the fragment arguments (content type 4) or
 * through a view-model fetch whose LiveData observers assign the lesson and call updateUI, which
 * rebuilds the adapter. Each section holder owns its own ExoPlayer, so the lifecycle callbacks
 * stop those players on pause and stop, and release them on destroy.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.data.Section
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.viewmodels.ContentTypeViewModel
import io.realm.kotlin.UpdatePolicy
import retrofit2.HttpException
import unnamed.UtilMethods
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads its setup from argument keys: "intent_content_type" picks the title and where the lesson
 * comes from, "intent_content" carries a parcelled lesson, "intent_title" gives a fallback title,
 * and "intent_options" drives the fetch.
 */
class LessonSectionListFragment : Fragment() {
    companion object {
        /**
         * The bundle is attached as-is, so every key the fragment reads later must already be in
         * it when it is passed here.
         */
        fun newInstance(bundle: Bundle): LessonSectionListFragment {
            val fragment = LessonSectionListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var titleTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var scrollView: NestedScrollView
    private lateinit var recyclerView: RecyclerView
    /**
     * Scoped to this fragment, so the view model and its LiveData live as long as the fragment
     * instance rather than as long as its view.
     */
    private val contentViewModel: ContentTypeViewModel by lazy {
        ViewModelProvider(this)[ContentTypeViewModel::class.java]
    }
    /**
     * Assigned either from the arguments or from a successful fetch, each time just before
     * updateUI. It is read again later by the action-bar click handler and by the journal save.
     */
    lateinit var lesson: Content
    // Every section holder created, so players of holders that are not laid out can be released.
    private val sectionHolders = mutableListOf<LessonSectionHolder>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_lesson_section_list, container, false)
        scrollView = view.findViewById(R.id.nestedScrollView)
        titleTextView = view.findViewById(R.id.title)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The light theme is applied only when "switch_app" is set. Without it, the layout's own
        // colours stay.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            setLightBackgroundColor(requireView().findViewById(R.id.view_LL))
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        val drawer = (activity as BaseActivity).drawer
        drawer!!.showBackButton(true)

        // Content types 2 and 4 always use fixed string resources, and any other type uses
        // "intent_title". For example, type 7 with no title gives "".
        var title = when (requireArguments().getInt("intent_content_type")) {
            2 -> getString(R.string.actionbar_featured_content_text)
            4 -> getString(R.string.actionbar_lesson_selected_text)
            else -> requireArguments().getString("intent_title", "")
        }

        // set screen name for analytics.
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(title!!)

        // update action bar title
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.apply {
            // `this.title` is the action bar's property, and the plain `title` on the right is the
            // local variable computed above.
            this.title = title
        }

        // Type 4 means the whole lesson is passed in, so no fetch is made and no observers are
        // registered.
        if (requireArguments().getInt("intent_content_type") == 4) {
            // The class-typed getParcelable overload exists only from API 33. Older devices use
            // the deprecated untyped form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // A missing parcel becomes an empty Content, so updateUI still runs and, with no
                // sections, shows the no-sections message.
                lesson = requireArguments().getParcelable("intent_content", Content::class.java) ?: Content()
            } else {
                lesson = requireArguments().getParcelable<Content>("intent_content") ?: Content()
            }
            updateUI()
        } else {
            // start loading
            UtilMethods.showLoading(requireContext())

            // The fetch starts before the observers are attached. LiveData hands its latest value
            // to an observer when it starts observing, so a result that arrives first is not lost.
            makeAPICall()

            val contentListLiveData = contentViewModel.contentListLiveData
            // Handles the list fetch. Errors and results both hide the loading indicator, and only
            // the first lesson of a non-empty list is shown.
            contentListLiveData.observe(viewLifecycleOwner) { dataPayload ->
                if (dataPayload.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (dataPayload.status == ApiPayload.Status.ERROR) {
                    // Handle the error
                    UtilMethods.hideLoading()
                    // HTTP failures are logged with their status code and message. Any other
                    // exception takes the generic branch, which assumes the exception is non-null.
                    if (dataPayload.exception is HttpException) {
                        (dataPayload.exception as HttpException).printStackTrace()
                        val errorMessage = "Fetched Failed: ${(dataPayload.exception as HttpException).code()}  ${(dataPayload.exception as HttpException).message() ?: ""} "
                        UtilMethods.printLogInfo("LessonSectionListFragment", errorMessage)
                        displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                    } else {
                        dataPayload.exception!!.printStackTrace()
                        displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                    }
                } else if (dataPayload.status == ApiPayload.Status.SUCCESS) {
                    // Handle the successful data fetch
                    UtilMethods.hideLoading()

                    // An empty list counts as success with no data, so the user sees the no-lesson
                    // message instead of an error.
                    if (dataPayload.data!!.isNotEmpty()) {
                        lesson = dataPayload.data!![0]
                        updateUI()
                    } else {
                        displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(R.string.no_lesson_data_text))
                    }
                }
            }

            val contentLiveData = contentViewModel.contentLiveData
            // Handles the single-lesson fetch. This path has no list to check, so a blank id is
            // what marks a result that has no lesson.
            contentLiveData.observe(viewLifecycleOwner) { dataPayload ->
                if (dataPayload.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (dataPayload.status == ApiPayload.Status.ERROR) {
                    // Handle the error
                    UtilMethods.hideLoading()
                    if (dataPayload.exception is HttpException) {
                        (dataPayload.exception as HttpException).printStackTrace()
                        val errorMessage = "Fetched Failed: ${(dataPayload.exception as HttpException).code()}  ${(dataPayload.exception as HttpException).message() ?: ""} "
                        UtilMethods.printLogInfo("LessonSectionListFragment", errorMessage)
                        displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                    } else {
                        dataPayload.exception!!.printStackTrace()
                        displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                    }
                } else if (dataPayload.status == ApiPayload.Status.SUCCESS) {
                    // Handle the successful data fetch
                    UtilMethods.hideLoading()

                    // A payload whose Content has an empty id is treated the same as no lesson at
                    // all.
                    if (dataPayload.data!!.id.isNotEmpty()) {
                        lesson = dataPayload.data!!
                        updateUI()
                    } else {
                        displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(R.string.no_lesson_data_text))
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The link opens only when both the URL and the button text are non-empty. A URL with no
        // text leaves the click doing nothing.
        actionBarView.setOnClickListener {
            if (!TextUtils.isEmpty(lesson.formatActionBarUrl)) {
                if (!TextUtils.isEmpty(lesson.actionBarText)) {
                    startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(lesson.formatActionBarUrl)))
                }
            }
        }
    }

    /**
     * Hiding the keyboard here keeps it from staying open over whatever screen comes next.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard(requireActivity())
        // Players are only stopped here, not released, so returning to the fragment keeps the
        // prepared media.
        stopAudioPlayers()
    }

    override fun onStop() {
        super.onStop()
        stopAudioPlayers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released in onDestroy rather than in onDestroyView, so players survive view teardown
        // until the fragment itself is gone.
        releaseAudioPlayers()
    }

    /**
     * Without the "intent_options" argument, no fetch is made and the observers never receive a
     * result.
     */
    private fun makeAPICall() {
        // Fetch a single lesson or the lesson list, depending on the query options
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            // get api params
            val args = requireArguments()

            // The cast assumes getQueryOptions returns a mutable map, since a "content_type" entry
            // is written into it next.
            val queryOptions = getQueryOptions(args) as MutableMap<String, String>
            // Set after reading the options, so it overrides any "content_type" the arguments
            // carried.
            queryOptions["content_type"] = "lessons"

            // An "intent_id" option selects the single-lesson fetch, which feeds contentLiveData.
            // Without it, the list fetch runs and feeds contentListLiveData.
            if (queryOptions.containsKey("intent_id")) {
                contentViewModel.fetchContent(queryOptions)
            } else {
                contentViewModel.fetchContentList(queryOptions)
            }
        }
    }

    private fun updateUI() {
        hideKeyboard(requireActivity())

        // Stops audio in the holders of the current adapter before a new adapter replaces them.
        // Their players are released later from sectionHolders in onDestroy.
        stopAudioPlayers()

        titleTextView.text = lesson.title

        // Review mode always hides the action bar, whatever the lesson's actionBarText holds.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            if (lesson.actionBarText.isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = lesson.actionBarText
            }
        }

        // With no sections, the old adapter, if any, stays attached and only the message is shown.
        if (lesson.sections.isEmpty()) {
            displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(R.string.no_lesson_section_list_text))
        } else {
            // Show the list of lesson sections
            recyclerView.adapter = LessonSectionAdapter(lesson.sections.sorted())
        }
    }

    /**
     * findViewHolderForLayoutPosition returns null for positions that are not laid out. Casting
     * that null throws, which is caught and logged, so only the holders now on screen are stopped.
     */
    private fun stopAudioPlayers() {
        recyclerView.adapter?.apply {
            for (i in 0..< this.itemCount) {
                try {
                    (recyclerView.findViewHolderForLayoutPosition(i) as LessonSectionHolder).stopPlayer()
                } catch (e: Exception) {
                    UtilMethods.printStackTrace(e)
                }
            }
        }
    }

    private fun releaseAudioPlayers() {
        recyclerView.adapter?.apply {
            for (i in 0..< this.itemCount) {
                // As in stopAudioPlayers, only holders currently laid out are reached here. Failed
                // casts for other positions are logged and skipped; the rest are released below.
                try {
                    (recyclerView.findViewHolderForLayoutPosition(i) as LessonSectionHolder).releasePlayer()
                } catch (e: Exception) {
                    UtilMethods.printStackTrace(e)
                }
            }
        }
        // Reaches the holders the loop above could not, including off-screen and old-adapter
        // holders. Calling releasePlayer twice does nothing the second time because it clears
        // mPlayer.
        sectionHolders.forEach { it.releasePlayer() }
    }

    /**
     * Inner class, so it can use the fragment's requireContext, getString, startActivity,
     * scrollView and lesson.
     */
    private inner class LessonSectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds at most one player. Bind replaces it only for sections that have an audio URL.
         */
        private var mPlayer: ExoPlayer? = null
        /**
         * Read once when the holder is built, before onBindViewHolder changes the margin, so a
         * recycled holder can restore it after serving as the last item.
         */
        val defaultBottomMargin = (itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin
        private val headlineTextView: TextView = itemView.findViewById(R.id.headlineTV)
        private val titleTextView: TextView = itemView.findViewById(R.id.titleTV)
        private val textTextView: TextView = itemView.findViewById(R.id.textTV)
        private var videoPlayerView: View = itemView.findViewById(R.id.video_view)
        private var videoPlayerImage: ImageView = itemView.findViewById(R.id.video_image)
        private val sectionImage: ImageView = itemView.findViewById(R.id.image_view)
        private var audioPlayerView: PlayerControlView = itemView.findViewById(R.id.audio_player_view)
        private val question1TextView: TextView = itemView.findViewById(R.id.question1)
        private val question2TextView: TextView = itemView.findViewById(R.id.question2)
        private val question3TextView: TextView = itemView.findViewById(R.id.question3)
        private val question4TextView: TextView = itemView.findViewById(R.id.question4)
        private val question5TextView: TextView = itemView.findViewById(R.id.question5)
        val answer1EditText: EditText = itemView.findViewById(R.id.answer1)
        val answer2EditText: EditText = itemView.findViewById(R.id.answer2)
        val answer3EditText: EditText = itemView.findViewById(R.id.answer3)
        val answer4EditText: EditText = itemView.findViewById(R.id.answer4)
        val answer5EditText: EditText = itemView.findViewById(R.id.answer5)
        private val journalButton: Button = itemView.findViewById(R.id.journalBtn)
        private var questionTextView: TextView = itemView.findViewById(R.id.question_text)
        private var answerTextView: TextView = itemView.findViewById(R.id.answer_text)

        private var section: Section? = null

        fun bind(section: Section) {
            this.section = section

            if (UserPreferences.getBooleanPreference("switch_app")) {
                setLightBackgroundColor(itemView.findViewById(R.id.view_LL))
                headlineTextView.setDarkTextColor()
                titleTextView.setDarkTextColor()
                setBorderBackground(answer1EditText)
                setBorderBackground(answer2EditText)
                setBorderBackground(answer3EditText)
                setBorderBackground(answer4EditText)
                setBorderBackground(answer5EditText)
                journalButton.setDarkButton()
            }

            // Blank text, including whitespace-only text, hides the whole block. The else branch
            // makes it visible again, because a recycled holder may have hidden it earlier.
            if (section.headline.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.headline_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.headline_view).visibility = View.VISIBLE
                headlineTextView.text = section.headline
            }

            if (section.title.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.title_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.title_view).visibility = View.VISIBLE
                titleTextView.text = section.title
            }

            if (section.text.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.text_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.text_view).visibility = View.VISIBLE
                textTextView.text = section.text
            }

            // video player
            if (section.formatVideoUrl.trim().isEmpty()) {
                videoPlayerView.visibility = View.GONE
            } else {
                videoPlayerView.visibility = View.VISIBLE

                UtilMethods.displayVideoImage(section.formatVideoUrl, videoPlayerImage)

                // Each bind replaces the listener, so a recycled holder opens the URL of the
                // section it now shows.
                videoPlayerView.setOnClickListener {
                    startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(section.formatVideoUrl)))
                }
            }

            if (section.formatImageUrl.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.imageLL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.imageLL).visibility = View.VISIBLE
                // The placeholder drawable follows the app-switch preference, matching the light
                // or default theme.
                sectionImage.loadImageFromUrl(section.formatImageUrl, if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image)
            }

            // audio player
            if (section.formatAudioUrl.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.audio_player_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.audio_player_view).visibility = View.VISIBLE
                // Frees any player left from this holder's previous section before a new one is
                // built, so rebinding does not keep two players alive.
                releasePlayer()
                mPlayer  = ExoPlayer.Builder(requireContext()).build()
                audioPlayerView.player = mPlayer
                audioPlayerView.setShowNextButton(false)
                audioPlayerView.setShowPreviousButton(false)

                // play() sets playWhenReady to true, and the next line sets it back to false. The
                // media is therefore loaded and ready, but waits paused for the user to press
                // play.
                mPlayer?.apply {
                    this.setMediaItem(MediaItem.fromUri(Uri.parse(section.formatAudioUrl)))
                    this.prepare()
                    this.play()
                    this.playWhenReady = false
                }
            }

            // get journal record
            val realm = realm
            // Looks up the saved journal entry by section id. first().find() gives null when
            // nothing has been saved yet.
            val record: JournalRecord? = realm.query<JournalRecord>(JournalRecord::class, "id == $0", section.id).first().find()

            // Each answer field is either filled from the record or cleared, so a recycled holder
            // never shows another section's answers.
            if (section.question1.isEmpty()) {
                itemView.findViewById<View>(R.id.question1LL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.question1LL).visibility = View.VISIBLE
                question1TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question1)

                if (record != null) {
                    answer1EditText.setText(record.answer1)
                } else {
                    answer1EditText.setText("")
                }
            }

            if (section.question2.isEmpty()) {
                itemView.findViewById<View>(R.id.question2LL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.question2LL).visibility = View.VISIBLE
                question2TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question2)

                if (record != null) {
                    answer2EditText.setText(record.answer2)
                } else {
                    answer2EditText.setText("")
                }
            }

            if (section.question3.isEmpty()) {
                itemView.findViewById<View>(R.id.question3LL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.question3LL).visibility = View.VISIBLE
                question3TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question3)

                if (record != null) {
                    answer3EditText.setText(record.answer3)
                } else {
                    answer3EditText.setText("")
                }
            }

            if (section.question4.isEmpty()) {
                itemView.findViewById<View>(R.id.question4LL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.question4LL).visibility = View.VISIBLE
                question4TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question4)

                if (record != null) {
                    answer4EditText.setText(record.answer4)
                } else {
                    answer4EditText.setText("")
                }
            }

            if (section.question5.isEmpty()) {
                itemView.findViewById<View>(R.id.question5LL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.question5LL).visibility = View.VISIBLE
                question5TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question5)

                if (record != null) {
                    answer5EditText.setText(record.answer5)
                } else {
                    answer5EditText.setText("")
                }
            }

            // The save button appears only if at least one of the five questions is present.
            if (section.question1.isEmpty() && section.question2.isEmpty() && section.question3.isEmpty() && section.question4.isEmpty() && section.question5.isEmpty()) {
                itemView.findViewById<View>(R.id.journalbtnLL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.journalbtnLL).visibility = View.VISIBLE
                journalButton.setOnClickListener {
                    hideKeyboard(requireActivity())

                    // The Realm write runs off the main thread. The answers are read from the
                    // EditTexts when the coroutine runs, not when the button is tapped.
                    CoroutineScope(Dispatchers.IO).launch {
                        val realm = realm

                        realm.write {
                            val record = JournalRecord().apply {
                                this.id = section.id
                                // For example, lesson "Goals" with section "Start" is stored as
                                // "Goals: Start".
                                this.title = "${lesson.title}: ${section.title}"
                                this.descr = section.text
                                this.imageUrl = section.formatImageUrl
                                this.question1 = section.question1
                                this.question2 = section.question2
                                this.question3 = section.question3
                                this.question4 = section.question4
                                this.question5 = section.question5
                                // All five answers are saved even when some questions are hidden.
                                // Answers to hidden questions are saved as empty.
                                this.answer1 = if (section.question1.isEmpty()) "" else answer1EditText.text.toString()
                                this.answer2 = if (section.question2.isEmpty()) "" else answer2EditText.text.toString()
                                this.answer3 = if (section.question3.isEmpty()) "" else answer3EditText.text.toString()
                                this.answer4 = if (section.question4.isEmpty()) "" else answer4EditText.text.toString()
                                this.answer5 = if (section.question5.isEmpty()) "" else answer5EditText.text.toString()
                            }
                            // With UpdatePolicy.ALL, an existing object with the same primary key
                            // is overwritten instead of making the copy fail, so saving again
                            // replaces earlier answers.
                            copyToRealm(record, UpdatePolicy.ALL)
                        }

                        // Show the confirmation on the main thread
                        withContext(Dispatchers.Main) {
                            // By the time the write finishes, the fragment may be detached. A null
                            // context then skips the toast instead of throwing.
                            context?.let { UtilMethods.showLongToast(it, it.getString(R.string.journal_saved)) }
                        }
                    }
                }
            }

            // The expert block needs both a question and an answer. If either one is blank, the
            // whole block is hidden.
            if (section.question.trim().isEmpty() || section.answer.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.askexpert_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.askexpert_view).visibility = View.VISIBLE
                questionTextView.text = section.question
                answerTextView.text = section.answer
            }

            scrollView.requestFocus()
        }

        /**
         * Stopping keeps the player object, so it can be prepared again. Only releasePlayer frees
         * it.
         */
        fun stopPlayer() {
            mPlayer?.stop()
        }

        fun releasePlayer() {
            // Setting mPlayer to null afterwards makes later stop and release calls do nothing,
            // which lets releaseAudioPlayers call this more than once per holder.
            mPlayer?.release()
            mPlayer = null
        }
    }

    private inner class LessonSectionAdapter(
        var sections: List<Section>
    ) : RecyclerView.Adapter<LessonSectionHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonSectionHolder {
            val view = layoutInflater.inflate(R.layout.list_item_section, parent, false)
            // Every new holder is recorded so that releaseAudioPlayers can reach it even when it
            // is not laid out.
            return LessonSectionHolder(view).also { sectionHolders.add(it) }
        }

        override fun getItemCount() = sections.size

        override fun onBindViewHolder(holder: LessonSectionHolder, position: Int) {
            // Only the last row gets a 200-pixel bottom margin, for example position 4 of 5
            // sections. Every other row gets its stored default back, because holders are reused
            // across positions.
            if (position == itemCount-1) {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.bottomMargin = 200
                holder.itemView.layoutParams = layoutParams
            } else {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.bottomMargin = holder.defaultBottomMargin
                holder.itemView.layoutParams = layoutParams
            }
            holder.bind(sections[position])
        }
    }
}
