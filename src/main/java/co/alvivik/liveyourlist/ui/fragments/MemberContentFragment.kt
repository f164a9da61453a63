/*
 * Shows the member content screen: the layout is themed and its buttons are shown or hidden from
 * UserPreferences flags, the member is fetched through AccountViewModel, and its content tags fill
 * a spinner. Views are bound in onCreateView, configured in onViewCreated, which also starts the
 * fetch, and given listeners in onStart. The spinner listener rewrites the shared parameters
 * Bundle, and every content button except tracking passes that Bundle as "intent_options" with a
 * screen title. The call-to-action bar opens a URL that is also read from preferences.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Member
import co.alvivik.liveyourlist.data.MemberTag
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.ui.activities.ActionlistListActivity
import co.alvivik.liveyourlist.ui.activities.ArticleActivity
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.JournalActivity
import co.alvivik.liveyourlist.ui.activities.LessonActivity
import co.alvivik.liveyourlist.ui.activities.TipActivity
import co.alvivik.liveyourlist.ui.activities.TrackMyListActivity
import co.alvivik.liveyourlist.ui.activities.VideoActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.viewmodels.AccountViewModel

import retrofit2.HttpException

import unnamed.UtilMethods

class MemberContentFragment : Fragment() {

    companion object {

        /**
         * Takes no arguments, so the fragment gets no arguments Bundle and reads all its settings
         * from UserPreferences.
         */
        fun newInstance(): MemberContentFragment {
            return MemberContentFragment()
        }
    }

    private val accountViewModel by lazy {
        ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    private lateinit var tagSpanner: Spinner
    /**
     * Empty until a successful fetch replaces it; the spinner listener looks up the selected name
     * here to find the tag id.
     */
    private var memberTags: List<MemberTag> = emptyList()

    private var title2TextView: TextView? = null
    private var title3TextView: TextView? = null

    private lateinit var descrTextView:TextView
    private var videosBtn: Button? = null
    private var articlesBtn: Button? = null
    private var journalsBtn: Button? = null
    private var lessonsBtn: Button? = null
    private var trackingsBtn: Button? = null
    private var tipsBtn: Button? = null
    private var actionlistsBtn: Button? = null

    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Read in onViewCreated and checked again on click, so an empty value makes the call-to-action
     * bar do nothing.
     */
    private var callToActionUrl: String = ""
    /**
     * One Bundle is reused for every button click, so its contents are always those written by the
     * most recent spinner selection, and it stays empty until the first selection.
     */
    private var parameters = Bundle()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_member_content, container, false)

        // Each cast throws ClassCastException if the layout gives that id to a view of another
        // type.
        descrTextView = view!!.findViewById<View>(R.id.descr) as TextView
        videosBtn = view.findViewById<View>(R.id.videos_btn) as Button
        articlesBtn = view.findViewById<View>(R.id.articles_btn) as Button
        journalsBtn = view.findViewById<View>(R.id.journals_btn) as Button
        lessonsBtn = view.findViewById<View>(R.id.lessons_btn) as Button
        trackingsBtn = view.findViewById<View>(R.id.trackings_btn) as Button
        tipsBtn = view.findViewById<View>(R.id.tips_btn) as Button
        actionlistsBtn = view.findViewById<View>(R.id.actionlists_btn) as Button

        tagSpanner = view.findViewById(R.id.tagSP)

        actionBarView = view.findViewById<View>(R.id.callActionBar) as View
        actionBarTextView = view.findViewById<View>(R.id.callActionBarText) as TextView
        title2TextView = view.findViewById<View>(R.id.title2) as TextView
        title3TextView = view.findViewById<View>(R.id.title3) as TextView

        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // When set, the scroll view gets a gradient, and the buttons, the two titles and the
        // call-to-action text get dark styling.
        val switchAppFlag = UserPreferences.getBooleanPreference("switch_app")
        if (switchAppFlag){
            // requireView() works here because onCreateView has already returned the inflated
            // view.
            val rootView = requireView().findViewById<View>(R.id.scroll_view)
            rootView.setGradientBackground()

            videosBtn!!.setDarkButton()
            articlesBtn!!.setDarkButton()
            journalsBtn!!.setDarkButton()
            lessonsBtn!!.setDarkButton()
            trackingsBtn!!.setDarkButton()
            tipsBtn!!.setDarkButton()
            actionlistsBtn!!.setDarkButton()

            title2TextView!!.setDarkTextColor()
            title3TextView!!.setDarkTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(
            R.string.actionbar_member_content_text))
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_member_content_text))

        // Review mode stretches the journals button to full width with zero margins, hides lessons
        // and tracking, and later also hides the action list button and the call-to-action bar.
        val reviewModeEnabled = UserPreferences.getBooleanPreference("review_mode_key")
        if (reviewModeEnabled){
            val scaleForWidth = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            scaleForWidth.setMargins(0, 0, 0, 0)
            journalsBtn!!.layoutParams = scaleForWidth

            lessonsBtn!!.visibility = View.GONE
            trackingsBtn!!.visibility = View.GONE
        }

        val actionlistActivation =
            UserPreferences.getBooleanPreference("actionlist_activation_key")
        // Example: with review mode on and activation on, the result is false and the action list
        // button is hidden.
        val isEnabledActionlist = !reviewModeEnabled && actionlistActivation
        if (isEnabledActionlist) {
            // A stored name that is empty falls back to the default string resource, so the button
            // never shows blank text.
            var actionlist_name = UserPreferences.getPreference("actionlist_name_key") as CharSequence
            if (actionlist_name.isEmpty()) actionlist_name =
                    getString(R.string.member_button_actionlists)
            actionlistsBtn!!.text = actionlist_name
        } else {
            actionlistsBtn!!.visibility = View.GONE
        }

        val tipActivation = UserPreferences.getBooleanPreference("tip_activation_key")
        // With tips off, the tracking button takes the full width in place of the hidden tips
        // button; in review mode the tracking button is already hidden.
        if (!tipActivation) {
            val scaleForWidth = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            scaleForWidth.setMargins(0, 0, 0, 0)
            trackingsBtn!!.layoutParams = scaleForWidth
            tipsBtn!!.visibility = View.GONE
        } else {
            var tip_name = UserPreferences.getPreference("tip_name_key") as CharSequence
            if (tip_name.isEmpty()) tip_name = getString(R.string.member_button_tips)
            tipsBtn!!.text = tip_name
        }

        descrTextView.text = UserPreferences.getPreference("member_descr_key")

        // The bar shows only outside review mode and only when the stored call-to-action text is
        // non-empty.
        if (reviewModeEnabled) {
            actionBarView.visibility = View.GONE
        } else {
            if ((UserPreferences.getPreference("member_callactiontext_key") as CharSequence).isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text =
                        UserPreferences.getPreference("member_callactiontext_key")
            }
        }

        callToActionUrl = UserPreferences.getPreference("member_callactionurl_key")
        // The loading indicator stays up through LOADING payloads and is hidden on ERROR or
        // SUCCESS.
        UtilMethods.showLoading(requireContext())
        // The fetch runs every time the view is created, keyed by the stored auth key under "id".
        accountViewModel.fetchMember(mutableMapOf("id" to UserPreferences.getPreference("authkey")))
        // Observing with viewLifecycleOwner ties the observer to this view, so it is dropped when
        // the view is destroyed.
        accountViewModel.memberLiveData.observe(viewLifecycleOwner){ payload ->
            if (payload.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (payload.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                // HTTP failures log the status code and message; any other failure only prints its
                // stack trace.
                if (payload.exception is HttpException) {
                    val e = payload.exception as HttpException
                    e.printStackTrace()

                    val errorCode = e.code()
                    val errorMessage = e.message() ?: ""
                    UtilMethods.printLogInfo("MemberContentFragment", "Tag Data Failed: $errorCode  $errorMessage ")
                } else {
                    // Asserts that an ERROR payload without an HttpException still carries an
                    // exception.
                    payload.exception!!.printStackTrace()
                }
                // Both error branches end with the same toast, so the user sees one message
                // whatever the cause.
                UtilMethods.showToast(requireContext(), "Server Error. Tag Data Failed!!")

            } else if (payload.status == ApiPayload.Status.SUCCESS) {
                val member: Member = payload.data!!
                memberTags = member.memberTags
                val tagNames = ArrayList<String>()
                for (tag in memberTags) {
                    // Only tags whose name is not blank and whose category is exactly "Content"
                    // are listed.
                    if (tag.name.trim().isNotEmpty() && tag.category == "Content") {
                        tagNames.add(tag.name)
                    }
                }
                // The sort runs before "All" is added, so "All" always sits at position 0.
                // Example: tags "Sleep" and "Food" give ["All", "Food", "Sleep"].
                tagNames.sort()
                tagNames.add(0, "All")
                val adapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_spinner_item,
                    tagNames
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // A new adapter is built on every successful payload, replacing the spinner's
                // previous list.
                tagSpanner.adapter = adapter
                tagSpanner.setSelection(0)
                UtilMethods.hideLoading()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The listener is assigned again on each onStart, replacing the one set before.
        tagSpanner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val item = parent.getItemAtPosition(position).toString()
                var memberTag:MemberTag? = null

                // The match is by name across all memberTags, not only the listed Content tags;
                // with duplicate names findAny may return any one of them.
                val memberTagOptional = memberTags.stream().filter { memberTag -> memberTag.name == item }.findAny()
                if (memberTagOptional.isPresent) {
                    memberTag = memberTagOptional.get() // The matching MemberTag
                }

                // Clearing first means the Bundle holds only one key: "member_content" = "true"
                // for position 0, otherwise "tag_id".
                parameters.clear()
                if (tagSpanner.selectedItemPosition == 0) {
                    parameters.putString("member_content", "true")
                } else {
                    // Relies on every entry after position 0 having come from memberTags, so a
                    // matching tag is expected to exist.
                    parameters.putString("tag_id", memberTag!!.id)
                }
            }


            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // The video, article, journal, lesson, tip and action list buttons all send a screen title
        // plus the shared parameters.
        videosBtn!!.setOnClickListener {
            val intent: Intent = VideoActivity.newIntent(requireActivity())
            intent.putExtra("intent_title", getString(R.string.actionbar_mem_videos_text))
            intent.putExtra("intent_options", parameters)
            startActivity(intent)
        }
        articlesBtn!!.setOnClickListener {
            val intent: Intent = ArticleActivity.newIntent(requireActivity())
            intent.putExtra("intent_title", getString(R.string.actionbar_mem_articles_text))
            intent.putExtra("intent_options", parameters)
            startActivity(intent)
        }
        journalsBtn!!.setOnClickListener {
            val intent: Intent = JournalActivity.newIntent(requireActivity())
            intent.putExtra("intent_title", getString(R.string.actionbar_mem_journals_text))
            intent.putExtra("intent_options", parameters)
            startActivity(intent)
        }
        lessonsBtn!!.setOnClickListener {
            val intent: Intent = LessonActivity.newIntent(requireActivity())
            intent.putExtra("intent_title", getString(R.string.actionbar_mem_lessons_text))
            intent.putExtra("intent_options", parameters)
            startActivity(intent)
        }
        // Tracking opens without a title or parameters, so the spinner selection has no effect on
        // it.
        trackingsBtn!!.setOnClickListener { startActivity(TrackMyListActivity.newIntent(requireActivity())) }
        tipsBtn!!.setOnClickListener {
            val intent: Intent = TipActivity.newIntent(requireActivity())
            intent.putExtra("intent_title", getString(R.string.actionbar_mem_tips_text))
            intent.putExtra("intent_options", parameters)
            startActivity(intent)
        }
        actionlistsBtn!!.setOnClickListener {
            val intent: Intent = ActionlistListActivity.newIntent(requireActivity())
            intent.putExtra("intent_title", getString(R.string.actionbar_mem_actionlists_text))
            intent.putExtra("intent_options", parameters)
            startActivity(intent)
        }
        // The browser opens only when both the URL and the bar's current text are non-empty.
        actionBarView.setOnClickListener {
            if (!TextUtils.isEmpty(callToActionUrl)
                && !TextUtils.isEmpty(actionBarTextView.text.toString())
            ) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(callToActionUrl)
                    )
                )
            }
        }
    }

}
