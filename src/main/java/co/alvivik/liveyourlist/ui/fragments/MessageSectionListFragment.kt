/*
 * Shows one message's sections as a vertical list. The message comes either ready-made in the
 * arguments (content type 4) or from a network fetch through ContentTypeViewModel. onViewCreated
 * picks the source, sets the action bar title and observes two LiveData streams. A SUCCESS payload
 * on either stream assigns the shared `message` field and calls updateUI, which fills the title
 * and call-to-action bar and installs LessonSectionAdapter over the sorted sections. Each
 * MessageSectionHolder hides every block of a row whose text is blank. The action bar click set in
 * onStart reads the same `message`.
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
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.Section
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.viewmodels.ContentTypeViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * Reads its arguments Bundle, set through newInstance: an int under "intent_content_type" plus
 * either a Content under "intent_content" or query options. requireArguments throws if no Bundle
 * was set.
 */
class MessageSectionListFragment : Fragment() {
    private lateinit var scrollView: NestedScrollView
    private lateinit var titleTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var recyclerView: RecyclerView

    /**
     * Set from the arguments or from a successful payload, and replaced on each later success.
     * Both updateUI and the action bar click read it.
     */
    private lateinit var message: Content

    /**
     * Scoped to this fragment and created on first access, which is the makeAPICall or observe
     * call in onViewCreated.
     */
    private val contentViewModel: ContentTypeViewModel by lazy {
        ViewModelProvider(this)[ContentTypeViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(
            R.layout.fragment_message_section_list,
            container,
            false)

        scrollView = view.findViewById(R.id.nestedScrollView)
        titleTextView = view.findViewById(R.id.title)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        recyclerView = view.findViewById(R.id.recycler_view)
        // The layout manager is set here, so updateUI only has to attach an adapter once data is
        // ready.
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When "switch_app" is true, the root, title bar, title and action bar text are restyled
        // through the utility extension helpers. Otherwise the layout's own styling stays.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            requireView().findViewById<View>(R.id.view_LL).setGradientBackground()

            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        // Assumes the host is a BaseActivity with a non-null drawer; the `!!` throws otherwise.
        val drawer = (activity as BaseActivity).drawer
        drawer!!.showBackButton(true)

        var actionBarTitle = ""
        // Types 2 and 4 use fixed string resources. Any other value, including 0 when the key is
        // absent (getInt's default), uses "intent_title", or an empty title if that is missing.
        when (requireArguments().getInt("intent_content_type")) {
            2 -> {
                actionBarTitle = getString(R.string.actionbar_featured_content_text)
            }
            4 -> {
                actionBarTitle = getString(R.string.actionbar_message_selected_text)
            }
            else -> {
                actionBarTitle = requireArguments().getString("intent_title").orEmpty()
            }
        }
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(actionBarTitle)
        (activity as BaseActivity).supportActionBar?.title = actionBarTitle

        // For type 4 no request is made. API 33 and up uses the typed getParcelable overload. A
        // missing entry becomes a default-constructed Content, so updateUI still runs.
        if (requireArguments().getInt("intent_content_type") == 4) {
            message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable("intent_content", Content::class.java) ?: Content()
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getParcelable<Content>("intent_content") ?: Content()
            }

            updateUI()
        }
        else {
            // The loading indicator appears only when "intent_options" exists, because makeAPICall
            // only starts a request in that case.
            if (requireArguments().containsKey("intent_options")) {
                UtilMethods.showLoading(requireContext())
            }
            makeAPICall()

            // This list stream is fed by fetchContentList. LOADING is only printed. ERROR and
            // SUCCESS both hide the loading indicator before reporting.
            contentViewModel.contentListLiveData.observe(getViewLifecycleOwner()) { payload ->
                if (payload.status === ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (payload.status === ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()
                    // A Retrofit HttpException logs its HTTP code and message and shows the
                    // generic error title. Any other exception gets the unexpected-error title.
                    // The `!!` below requires ERROR payloads to carry an exception.
                    if (payload.exception is HttpException) {
                        // Handle HTTP exceptions
                        val exception = payload.exception as HttpException
                        exception.printStackTrace()

                        val errorCode = exception.code()
                        val errorMessage = exception.message() ?: ""
                        UtilMethods.printLogInfo("MessageSectionListFragment",
                            "Fetched Failed: " + "$errorCode  $errorMessage ")

                        displayErrorMessage(requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error))
                    }
                    else {
                        // Handle other exceptions
                        val exception = payload.exception
                        exception!!.printStackTrace()

                        displayErrorMessage(requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error))
                    }
                }
                else if (payload.status === ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // Only the first item of the list is shown. An empty list shows the no-content
                    // dialog and leaves `message` as it was.
                    if (payload.data!!.isNotEmpty()) {
                        message = payload.data!![0]
                        updateUI()

                    } else {
                        displayErrorMessage(requireActivity(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_message_data_text))
                    }
                }
            }

            // This single-item stream is fed by fetchContent and mirrors the list handling above.
            contentViewModel.contentLiveData.observe(getViewLifecycleOwner()) { payload ->
                if (payload.status === ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (payload.status === ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()
                    if (payload.exception is HttpException) {
                        // Handle HTTP exceptions
                        val exception = payload.exception as HttpException
                        exception.printStackTrace()

                        val errorCode = exception.code()
                        val errorMessage = exception.message() ?: ""
                        UtilMethods.printLogInfo("MessageSectionListFragment",
                            "Fetched Failed: " + "$errorCode  $errorMessage ")

                        displayErrorMessage(requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error))
                    } else {
                        // Handle other exceptions
                        val exception = payload.exception
                        exception!!.printStackTrace()

                        displayErrorMessage(requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_get_error))
                    }
                }
                else if (payload.status === ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // An item whose id is empty counts as no content, even though the payload
                    // succeeded.
                    if (payload.data!!.id.isNotEmpty()) {
                        message = payload.data!!
                        updateUI()

                    } else {
                        displayErrorMessage(requireActivity(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_message_data_text))
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The listener is set again on every start. A tap opens BrowserActivity only when both the
        // URL and the bar text are non-empty; otherwise it does nothing.
        actionBarView.setOnClickListener {
            if (!TextUtils.isEmpty(message.formatActionBarUrl)
                && !TextUtils.isEmpty(message.actionBarText)) {
                val intent = BrowserActivity.newIntent(requireContext(),
                    Uri.parse(message.formatActionBarUrl))
                startActivity(intent)
            }
        }
    }

    /**
     * Builds the query map from the arguments and tags it with content_type=messages. The key
     * "intent_id" decides the endpoint: with it, fetchContent answers on contentLiveData; without
     * it, fetchContentList answers on contentListLiveData. The cast requires getQueryOptions to
     * return a mutable map.
     */
    private fun makeAPICall() {
        if (arguments!=null && requireArguments().containsKey("intent_options")) {
            val param = getQueryOptions(requireArguments()) as MutableMap<String, String>

            param["content_type"] = "messages"

            if (param.containsKey("intent_id")) {
                contentViewModel.fetchContent(param)
            } else {
                contentViewModel.fetchContentList(param)
            }
        }
    }

    private fun updateUI() {
        titleTextView.text = message.title

        // Review mode hides the action bar whatever its text. Otherwise the bar shows only when
        // actionBarText is non-empty.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            if (message.actionBarText.isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = message.actionBarText
            }
        }

        // With no sections, a dialog is shown and any earlier adapter stays in place.
        if (message.sections.isEmpty()) {
            displayErrorMessage(requireActivity(),
                getString(R.string.no_content_title),
                getString(R.string.no_message_section_list_text))

        } else {
            // sorted() uses Section's natural ordering, so row order depends on how Section
            // compares itself, not on the order received.
            val sections = message.sections.sorted()
            recyclerView.adapter = LessonSectionAdapter(sections)
        }
    }

    /**
     * An inner class, so rows can reach the fragment's scrollView, requireContext and
     * startActivity.
     */
    private inner class MessageSectionHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Stored on every bind. The click listener below captures the bind parameter instead.
         */
        private var section: Section? = null

        private val headlineTextView = itemView.findViewById<TextView>(R.id.headlineTV)
        private val titleTextView = itemView.findViewById<TextView>(R.id.titleTV)
        private val textTextView = itemView.findViewById<TextView>(R.id.textTV)
        private val videoPlayerView = itemView.findViewById<View>(R.id.video_view)
        private val videoPlayerImage = itemView.findViewById<ImageView>(R.id.video_image)
        private val sectionImage = itemView.findViewById<ImageView>(R.id.image_view)
        private val questionTextView = itemView.findViewById<TextView>(R.id.question_text)
        private val answerTextView = itemView.findViewById<TextView>(R.id.answer_text)

        fun bind(section: Section) {
            this.section = section

            if (UserPreferences.getBooleanPreference("switch_app")) {
                headlineTextView.setDarkTextColor()
                titleTextView.setDarkTextColor()
            }

            // Headline
            if (section.headline.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.headline_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.headline_view).visibility = View.VISIBLE
                headlineTextView.text = section.headline
            }

            // Title
            if (section.title.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.title_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.title_view).visibility = View.VISIBLE
                titleTextView.text = section.title
            }

            // Text
            if (section.text.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.text_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.text_view).visibility = View.VISIBLE
                textTextView.text = section.text
            }

            // Video
            if (section.formatVideoUrl.trim().isEmpty()) {
                videoPlayerView.visibility = View.GONE
            } else {
                videoPlayerView.visibility = View.VISIBLE

                // Display the video placeholder image
                UtilMethods.displayVideoImage(section.formatVideoUrl, videoPlayerImage)

                // Registered only when a video URL is present. A recycled row without video keeps
                // its old listener, but the video view is hidden.
                videoPlayerView.setOnClickListener {
                    val intent = VideoPlayerActivity.newIntent(requireContext(),
                        Uri.parse(section.formatVideoUrl))
                    startActivity(intent)
                }
            }

            // Image
            if (section.formatImageUrl.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.imageLL).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.imageLL).visibility = View.VISIBLE
                // The fallback drawable follows isAppSwitched, matching the alternate styling.
                sectionImage.loadImageFromUrl(section.formatImageUrl, if (UserPreferences.isAppSwitched())
                    R.drawable.default_switched_image else R.drawable.default_image)

            }

            // Question & Answer
            if (section.question.trim().isEmpty() || section.answer.trim().isEmpty()) {
                itemView.findViewById<View>(R.id.askexpert_view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.askexpert_view).visibility = View.VISIBLE
                questionTextView.text = section.question
                answerTextView.text = section.answer
            }

            // Runs on every bind, so focus returns to the outer scroll view whenever a row is
            // bound.
            scrollView.requestFocus()
        }
    }

    private inner class LessonSectionAdapter(var sections: List<Section>) :
        RecyclerView.Adapter<MessageSectionHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageSectionHolder {
            // Uses the fragment's layoutInflater with attachToRoot false; the RecyclerView
            // attaches the row itself.
            val view = layoutInflater.inflate(R.layout.list_item_section, parent, false)

            return MessageSectionHolder(view)
        }

        override fun getItemCount() = sections.size

        override fun onBindViewHolder(holder: MessageSectionHolder, position: Int) {
            // Only the last row gets a 200-pixel bottom margin. All other rows are reset to 0,
            // because a recycled holder may still carry 200. With 3 sections, position 2 gets 200
            // and positions 0 and 1 get 0. The params are reassigned only when the margin changes,
            // to trigger a relayout.
            if (position == itemCount-1) {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams

                layoutParams.bottomMargin = 200

                holder.itemView.layoutParams = layoutParams
            } else {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                if (layoutParams.bottomMargin != 0) {
                    layoutParams.bottomMargin = 0
                    holder.itemView.layoutParams = layoutParams
                }
            }

            val section = sections[position]
            holder.bind(section)
        }
    }

    companion object {

        /**
         * Stores the bundle as the fragment's arguments, so it is kept across recreation and read
         * by onViewCreated and makeAPICall.
         */
        fun newInstance(bundle: Bundle): MessageSectionListFragment {
            return MessageSectionListFragment().apply {
                arguments = bundle
            }
        }
    }
}
