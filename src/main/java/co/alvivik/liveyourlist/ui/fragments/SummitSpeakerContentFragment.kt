/*
 * Shows one summit speaker's page: profile, video, contact and social links, free and VIP gift
 * offers, and up to five journal questions whose answers are saved to Realm. The fragment is built
 * with a Bundle holding two parcelables, the speaker content and its summit. onCreateView binds
 * every widget into the lateinit fields. onViewCreated applies the optional theme, reads both
 * parcelables and calls updateUI, which fills the views and preloads any saved JournalRecord.
 * onStart then attaches click handlers that read speakerContent and summit, so those fields must
 * be set before any click.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.net.toUri
import androidx.fragment.app.Fragment

import co.alvivik.liveyourlist.getRealm
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.data.Summit
import co.alvivik.liveyourlist.data.SummitSpeakerContent
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.ui.drawer.Drawer
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.UserPreferences

import io.realm.kotlin.ext.query

import unnamed.UtilMethods

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SummitSpeakerContentFragment : Fragment() {

    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var videoDescrTextView: TextView
    private lateinit var registerButton: Button
    private lateinit var titleTextView: TextView
    private lateinit var nameTextView: TextView
    private lateinit var businessTextView: TextView
    private lateinit var bioTextView: TextView
    private lateinit var profileImage: ImageView
    private lateinit var emailButton: ImageButton
    private lateinit var facebookButton: ImageButton
    private lateinit var twitterButton: ImageButton
    private lateinit var instagramButton: ImageButton
    private lateinit var youtubeButton: ImageButton
    private lateinit var linedinButton: ImageButton
    private lateinit var journalDescrTextView: TextView

    private lateinit var question1TextView: TextView
    private lateinit var question2TextView: TextView
    private lateinit var question3TextView: TextView
    private lateinit var question4TextView: TextView
    private lateinit var question5TextView: TextView

    /**
     * The five answer fields are prefilled by updateUI from a stored JournalRecord and read back
     * by the submit handler; field N pairs with question N and journalN.
     */
    lateinit var answer1EditText: EditText
    lateinit var answer2EditText: EditText
    lateinit var answer3EditText: EditText
    lateinit var answer4EditText: EditText
    lateinit var answer5EditText: EditText

    /**
     * Each container wraps one question and its answer; updateUI hides it with GONE when the
     * matching journalN text is empty.
     */
    private lateinit var question1LL: View
    private lateinit var question2LL: View
    private lateinit var question3LL: View
    private lateinit var question4LL: View
    private lateinit var question5LL: View
    private lateinit var submitButton: Button
    private lateinit var freeGiftImage: ImageView
    private lateinit var freeGiftDescr: TextView
    private lateinit var vipGiftImage: ImageView
    private lateinit var vipGiftDescr: TextView
    private lateinit var websiteButton: Button
    private lateinit var freeGiftButton: Button
    private lateinit var vipGiftButton: Button

    /**
     * Both fields are assigned in onViewCreated from the fragment arguments; reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var speakerContent: SummitSpeakerContent
    lateinit var summit: Summit


    companion object {
        /**
         * The bundle must carry parcelables under "intent_summit_speaker_content" and
         * "intent_summit", because onViewCreated reads both with !! and throws
         * NullPointerException if either is missing.
         */
        fun newInstance(bundle: Bundle): SummitSpeakerContentFragment {
            val fragment = SummitSpeakerContentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


     override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
     ): View? {

        // Inflates with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        val view = inflater.inflate(R.layout.fragment_summit_speaker_content, container, false)

         videoView = view.findViewById(R.id.video_view)
         videoPlayerImage = view.findViewById(R.id.video_image)
         videoDescrTextView = view.findViewById(R.id.video_descr)
         registerButton = view.findViewById(R.id.register_btn)

         titleTextView = view.findViewById(R.id.title)
         nameTextView = view.findViewById(R.id.name)
         businessTextView = view.findViewById(R.id.business)
         bioTextView = view.findViewById(R.id.bio)
         profileImage = view.findViewById(R.id.profile_image)

         emailButton = view.findViewById(R.id.emailIB)
         facebookButton = view.findViewById(R.id.facebookIB)
         twitterButton = view.findViewById(R.id.twitterIB)
         instagramButton = view.findViewById(R.id.instagramIB)
         youtubeButton =  view.findViewById(R.id.youtubeIB)
         linedinButton = view.findViewById(R.id.linkedinIB)

         journalDescrTextView = view.findViewById(R.id.journal_descr)

        question1TextView = view.findViewById(R.id.question1)
        question2TextView = view.findViewById(R.id.question2)
        question3TextView = view.findViewById(R.id.question3)
        question4TextView = view.findViewById(R.id.question4)
        question5TextView = view.findViewById(R.id.question5)

        answer1EditText = view.findViewById(R.id.answer1)
        answer2EditText = view.findViewById(R.id.answer2)
        answer3EditText = view.findViewById(R.id.answer3)
        answer4EditText = view.findViewById(R.id.answer4)
        answer5EditText = view.findViewById(R.id.answer5)

        question1LL = view.findViewById(R.id.question1LL)
        question2LL = view.findViewById(R.id.question2LL)
        question3LL = view.findViewById(R.id.question3LL)
        question4LL = view.findViewById(R.id.question4LL)
        question5LL = view.findViewById(R.id.question5LL)

        submitButton = view.findViewById(R.id.submit_btn)
        freeGiftImage = view.findViewById(R.id.free_image_view)


        freeGiftDescr = view.findViewById(R.id.free_descr)
        vipGiftImage = view.findViewById(R.id.vip_image_view)
        vipGiftDescr = view.findViewById(R.id.vip_descr)

        websiteButton = view.findViewById(R.id.website_btn)
        freeGiftButton = view.findViewById(R.id.free_btn)
        vipGiftButton = view.findViewById(R.id.vip_btn)


        return view

    }

    /**
     * Runs after onCreateView, so every lateinit view field is already bound when theming starts
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is true, the page is restyled with the light
        // background, darker text, bordered answer fields and dark buttons. Otherwise the layout's
        // own styling stays.
        val switchApp = UserPreferences.getBooleanPreference("switch_app")
        if (switchApp) {
            val bgLL = requireView().findViewById<View>(R.id.view_LL)
            setLightBackgroundColor(bgLL)

            val toolbarLL = requireView().findViewById<View>(R.id.titlebar)
            toolbarLL.setBottomBoarderBackground()

            titleTextView.setMediumTextColor()
            nameTextView.setDarkTextColor()
            registerButton.setDarkButton()

            setBorderBackground(answer1EditText)
            setBorderBackground(answer2EditText)
            setBorderBackground(answer3EditText)
            setBorderBackground(answer4EditText)
            setBorderBackground(answer5EditText)
            submitButton.setDarkButton()

            val bannerLL = requireView().findViewById<View>(R.id.banner_LL)
            bannerLL.setMediumBackgroundColor()
            websiteButton.setDarkButton()
            freeGiftButton.setDarkButton()
            vipGiftButton.setDarkButton()
        }

        var drawer : Drawer? = null
        // The host activity must be a BaseActivity, or the cast throws ClassCastException. The !!
        // below throws if that activity has no drawer.
        drawer = (activity as BaseActivity).drawer
        drawer!!.let {
            it.showBackButton(true)

        }

        // track analytics screen name
        var screenName = getString(R.string.actionbar_summit_speaker_content_text)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(screenName)

        (activity as BaseActivity).supportActionBar?.let {
            supportActionBar ->
            supportActionBar.title = getString(R.string.actionbar_summit_speaker_content_text)
        }

        // From API 33 (TIRAMISU) the typed getParcelable overload is used; older versions fall
        // back to the deprecated untyped call. In both branches !! turns a missing argument into a
        // crash.
        speakerContent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("intent_summit_speaker_content", SummitSpeakerContent::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<SummitSpeakerContent>("intent_summit_speaker_content")!!
        }

        summit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("intent_summit", Summit::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Summit>("intent_summit")!!
        }


        // Called only after both speakerContent and summit are assigned, because updateUI reads
        // both.
        updateUI()

    }


    /**
     * Listeners are attached in onStart, so they are set again on every start. setOnClickListener
     * replaces the earlier listener, so handlers never stack.
     */
    override fun onStart() {
        super.onStart()

        // The register button is visible only when updateUI finds no video, a non-VIP summit and a
        // passed end date. Its dialog sends the user to the VIP register URL in the in-app
        // browser.
        registerButton.setOnClickListener {
            val builder = AlertDialogHelper(
                requireContext(),
                R.string.summit_speaker_no_vip_title.takeIf { it != 0 }?.let { getString(it) },
                R.string.summit_speaker_no_vip_videos_text.takeIf { it != 0 }?.let { getString(it) })
            builder.positiveButton(
                "Details",
                fun() {
                    val uri = speakerContent.vipGift.getFormatVipGiftRegisterUrl().toUri()
                    startActivity(BrowserActivity.newIntent(requireContext(), uri))
                }
            )
            builder.negativeButton(
                "Cancel",
                fun() {
                }
            )
            builder.create()
                .show()


        }

        videoView.setOnClickListener {
            // The formatted video URL is checked again here; with an empty URL a tap does nothing,
            // although updateUI already hides the video area in that case.
            if (speakerContent.getFormatVideoUrl().length > 0) {
                val uri = speakerContent.getFormatVideoUrl().toUri()
                startActivity(VideoPlayerActivity.newIntent(requireContext(), uri))
            }
        }

        emailButton.setOnClickListener {
            // Each contact and social button follows the same rule: an empty address or URL shows
            // the profile_no_media toast instead of starting an activity.
            if (speakerContent.profile.email.length == 0) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
            } else {
                val email =  speakerContent.profile.email
                // A mailto: URI with ACTION_SENDTO limits the chooser to apps that handle mail
                // composition.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                startActivity(Intent.createChooser(intent, "Send mail..."))
            }
        }

        facebookButton.setOnClickListener {
            if (speakerContent.profile.formatFacebookUrl.length == 0) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
            } else {
                try {
                    var facebookUrl = speakerContent.profile.formatFacebookUrl
                    // The profile URL is wrapped in an app-specific scheme URI. If no installed
                    // app handles it, startActivity throws ActivityNotFoundException, and the
                    // catch opens the plain URL in BrowserActivity instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=$facebookUrl")));
                } catch (e: Exception) {
                    val uri = speakerContent.profile.formatFacebookUrl.toUri()
                    startActivity(BrowserActivity.newIntent(requireContext(), uri))
                }
            }
        }

        twitterButton.setOnClickListener {
            if (speakerContent.profile.formatTwitterUrl.length == 0) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, speakerContent.profile.formatTwitterUrl.toUri())
                    // setPackage limits the intent to that one app, so startActivity throws when
                    // that app is absent and the catch branch runs.
                    intent.setPackage("com.twitter.android")
                    startActivity(intent)
                } catch (e: Exception) {
                    // if Twitter app not available then open it in web browser
                    val uri = speakerContent.profile.formatTwitterUrl.toUri()
                    startActivity(BrowserActivity.newIntent(requireContext(), uri))
                }
            }
        }

        instagramButton.setOnClickListener {
            if (speakerContent.profile.formatInstagramUrl.length == 0) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, speakerContent.profile.formatInstagramUrl.toUri())
                    intent.setPackage("com.instagram.android")
                    startActivity(intent)
                } catch (e: Exception) {
                    // if Instagram app not available then open it in web browser
                    val uri = speakerContent.profile.formatInstagramUrl.toUri()
                    startActivity(BrowserActivity.newIntent(requireContext(), uri))
                }
            }
        }

        youtubeButton.setOnClickListener {
            if (speakerContent.profile.formatYoutubeUrl.length == 0) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, speakerContent.profile.formatYoutubeUrl.toUri())
                    intent.setPackage("com.google.android.youtube")
                    startActivity(intent)
                } catch (e: Exception) {
                    // if YouTube app not available then open it in web browser
                    val uri = speakerContent.profile.formatYoutubeUrl.toUri()
                    startActivity(BrowserActivity.newIntent(requireContext(), uri))
                }
            }

        }

        linedinButton.setOnClickListener {
            if (speakerContent.profile.formatLinkedinUrl.length == 0) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, speakerContent.profile.formatLinkedinUrl.toUri())
                    intent.setPackage("com.linkedin.android")
                    startActivity(intent)
                } catch (e: Exception) {
                    // if LinkedIn app not available then open it in web browser
                    val uri = speakerContent.profile.formatLinkedinUrl.toUri()
                    startActivity(BrowserActivity.newIntent(requireContext(), uri))
                }
            }

        }

        submitButton.setOnClickListener {

            // The keyboard is hidden before the asynchronous save starts, so it is gone whether or
            // not the write succeeds.
            hideKeyboard(requireActivity())

            // The Realm write runs on an IO coroutine rather than the main thread. A toast
            // confirms the save once the write has completed.
            val appContext = requireContext().applicationContext
            CoroutineScope(Dispatchers.IO).launch {

                // Everything inside write runs as one Realm write transaction. The lookup and the
                // update or insert either commit together or not at all.
                getRealm().write {

                    // Journal records share their id with the speaker content, so each speaker
                    // content has at most one record. first().find() returns null when none exists
                    // yet.
                    var journalRecord = this.query<JournalRecord>("id == $0", speakerContent.id).first().find()
                    // When a record exists, only answers whose question text is non-empty are
                    // overwritten; the others keep their stored values. Title, description and
                    // question texts are not refreshed here.
                    if (journalRecord != null) {
                        if (speakerContent.journal1.length > 0) {
                            journalRecord.answer1 = answer1EditText.text.toString()
                        }
                        if (speakerContent.journal2.length > 0) {
                            journalRecord.answer2 = answer2EditText.text.toString()
                        }
                        if (speakerContent.journal3.length > 0) {
                            journalRecord.answer3 = answer3EditText.text.toString()
                        }
                        if (speakerContent.journal4.length > 0) {
                            journalRecord.answer4 = answer4EditText.text.toString()
                        }
                        if (speakerContent.journal5.length > 0) {
                            journalRecord.answer5 = answer5EditText.text.toString()
                        }

                    } else {
                        // A new record copies the questions and description. Its title joins the
                        // summit title and the speaker name with ": ", so summit "Growth" and
                        // speaker "Sam" give "Growth: Sam".
                        journalRecord = JournalRecord().apply {
                            id = speakerContent.id
                            title = "${summit.title}: ${speakerContent.profile.name}"
                            descr = speakerContent.journalDescr
                            question1 = speakerContent.journal1
                            question2 = speakerContent.journal2
                            question3 = speakerContent.journal3
                            question4 = speakerContent.journal4
                            question5 = speakerContent.journal5

                            // Answers to empty questions stay unset, matching the hidden question
                            // containers that updateUI produced.
                            if (speakerContent.journal1.length > 0) {
                                answer1 = answer1EditText.text.toString()
                            }
                            if (speakerContent.journal2.length > 0) {
                                answer2 = answer2EditText.text.toString()
                            }
                            if (speakerContent.journal3.length > 0) {
                                answer3 = answer3EditText.text.toString()
                            }
                            if (speakerContent.journal4.length > 0) {
                                answer4 = answer4EditText.text.toString()
                            }
                            if (speakerContent.journal5.length > 0) {
                                answer5 = answer5EditText.text.toString()
                            }
                        }
                        // The JournalRecord built above is an unmanaged object; copyToRealm stores
                        // it in the open transaction, and without this call nothing would be
                        // saved.
                        copyToRealm(journalRecord)
                    }
                }
                // The toast is shown on the main thread, and only after the write block has
                // returned.
                withContext(Dispatchers.Main) {
                    appContext.getString(R.string.journal_saved).let {
                        UtilMethods.showLongToast(appContext, it)
                    }
                }
            }
        }

        // The website button follows the same empty-URL toast rule but always opens the in-app
        // browser, with no external app attempt.
        websiteButton.setOnClickListener {
            if (speakerContent.profile.formatWebsiteUrl.length == 0) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
            } else {
                val uri = speakerContent.profile.formatWebsiteUrl.toUri()
                startActivity(BrowserActivity.newIntent(requireContext(), uri))
            }
        }

        freeGiftButton.setOnClickListener {
            if (speakerContent.freeGift.getFormatFreeGiftUrl().length == 0) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
            } else {
                val uri = speakerContent.freeGift.getFormatFreeGiftUrl().toUri()
                startActivity(BrowserActivity.newIntent(requireContext(), uri))
            }
        }

        vipGiftButton.setOnClickListener {
            // A VIP summit opens the VIP gift URL directly. A non-VIP summit instead offers
            // registration through a dialog, or shows the toast when there is no register URL.
            if (summit.isVIP) {
                if (speakerContent.vipGift.getFormatVIPGiftUrl().length == 0) {
                    UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
                } else {
                    val uri = speakerContent.vipGift.getFormatVIPGiftUrl().toUri()
                    startActivity(BrowserActivity.newIntent(requireContext(), uri))
                }

            } else {
                if (speakerContent.vipGift.getFormatVipGiftRegisterUrl().length == 0) {
                    UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
                } else {

                    val builder = AlertDialogHelper(
                        requireContext(),
                        R.string.summit_speaker_no_vip_title.takeIf { it != 0 }?.let { getString(it) },
                        R.string.summit_speaker_no_vip_text.takeIf { it != 0 }?.let { getString(it) })
                    builder.positiveButton(
                        "Details",
                        fun() {
                            val uri = speakerContent.vipGift.getFormatVipGiftRegisterUrl().toUri()
                            startActivity(BrowserActivity.newIntent(requireContext(), uri))
                        }
                    )
                    builder.negativeButton(
                        "Cancel",
                        fun() {
                        }
                    )
                    builder.create()
                        .show()
                }
            }
        }

    }

    /**
     * Fills every section from speakerContent and summit and hides sections that have no data. It
     * is called from onViewCreated, so the fragment's view is non-null and the view?. lookups find
     * their targets.
     */
    private fun updateUI() {

        titleTextView.text = speakerContent.profile.title
        nameTextView.text = speakerContent.profile.name
        businessTextView.text = speakerContent.profile.businessName

        if (speakerContent.profile.bio.length > 0) {
            bioTextView.text = speakerContent.profile.bio
        }
        else {
            // An empty bio hides the whole bio_area, not just the text view.
            view?.findViewById<View>(R.id.bio_area)?.visibility = View.GONE
        }

        // The placeholder drawable follows the app-switched preference, so loading and failed
        // images match the active theme.
        val placeholderImage = if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
        profileImage.loadImageFromUrl(
            speakerContent.profile.formatProfileImageUrl,
            placeholderImage
        )

        // A non-empty video URL hides the register button and loads a thumbnail into
        // videoPlayerImage. Without a video the whole video area is hidden.
        if (speakerContent.getFormatVideoUrl().length > 0) {
            view?.findViewById<View>(R.id.register_btn)?.visibility = View.GONE
            val videoUrl = speakerContent.getFormatVideoUrl()
            UtilMethods.displayVideoImage(videoUrl, videoPlayerImage)

        } else {
            view?.findViewById<View>(R.id.video_area)?.visibility = View.GONE

            // The register button is shown only for a non-VIP summit when today is strictly after
            // its end date. With an end date of the 10th, it shows on the 11th but stays hidden on
            // the 10th itself.
            val localDate = LocalDate.now()
            if (!summit.isVIP) {
                if (localDate.isAfter(summit.getEndDate)) {
                    view?.findViewById<View>(R.id.register_btn)?.visibility = View.VISIBLE
                }
                else {
                    view?.findViewById<View>(R.id.register_btn)?.visibility = View.GONE
                }
            } else {
                view?.findViewById<View>(R.id.register_btn)?.visibility = View.GONE
            }
        }

        videoDescrTextView.text = speakerContent.videoDescr

        // user journal to display in journal area
        val realm = getRealm()
       // This read runs on the calling thread, outside any write. Any answers already saved for
       // this speaker content fill the answer fields.
       val journalRecord = realm.query<JournalRecord>("id == $0", speakerContent.id).first().find()
        if (journalRecord != null) {

            answer1EditText.setText(journalRecord.answer1)
            answer2EditText.setText(journalRecord.answer2)
            answer3EditText.setText(journalRecord.answer3)
            answer4EditText.setText(journalRecord.answer4)
            answer5EditText.setText(journalRecord.answer5)

        } else {

            // Without a saved record, the fields are cleared explicitly, so no text from an
            // earlier display of this view remains.
            answer1EditText.setText("")
            answer2EditText.setText("")
            answer3EditText.setText("")
            answer4EditText.setText("")
            answer5EditText.setText("")
        }


        // An empty journal description hides only its text view; whether the whole journal area is
        // hidden is decided further down.
        if (speakerContent.journalDescr.length > 0) {

            journalDescrTextView.text = speakerContent.journalDescr

        } else {

            journalDescrTextView.visibility = View.GONE
        }


        // TextUtils.isEmpty treats null and "" alike. A non-empty question is formatted with the
        // journal_question_label string, and its answer field gets a click listener that makes it
        // focusable.
        if (TextUtils.isEmpty(speakerContent.journal1)) {
            question1LL.visibility = View.GONE
        } else {
            question1LL.visibility = View.VISIBLE
            question1TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), speakerContent.journal1)

            // The click routes through allowEditTextFocus, because the scroll parent may block its
            // children from taking focus until that method changes it.
            answer1EditText.setOnClickListener {
                allowEditTextFocus(answer1EditText)
            }

        }

        if (TextUtils.isEmpty(speakerContent.journal2)) {
            question2LL.visibility = View.GONE
        } else {
            question2LL.visibility = View.VISIBLE
            question2TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), speakerContent.journal2)

            answer2EditText.setOnClickListener {
                allowEditTextFocus(answer2EditText)
            }
        }

        if (TextUtils.isEmpty(speakerContent.journal3)) {
            question3LL.visibility = View.GONE

        } else {
            question3LL.visibility = View.VISIBLE
            question3TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), speakerContent.journal3)

            answer3EditText.setOnClickListener {
                allowEditTextFocus(answer3EditText)
            }
        }

        if (TextUtils.isEmpty(speakerContent.journal4)) {
            question4LL.visibility = View.GONE
        } else {
            question4LL.visibility = View.VISIBLE
            question4TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), speakerContent.journal4)

            answer4EditText.setOnClickListener {
                allowEditTextFocus(answer4EditText)
            }
        }

        if (TextUtils.isEmpty(speakerContent.journal5)) {
            question5LL.visibility = View.GONE
        } else {
            question5LL.visibility = View.VISIBLE
            question5TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), speakerContent.journal5)
            answer5EditText.setOnClickListener {
                allowEditTextFocus(answer5EditText)
            }
        }

        // The journal area is hidden only when all five questions are empty; one non-empty
        // question keeps it visible.
        if (speakerContent.journal1.length == 0 && speakerContent.journal2.length == 0 && speakerContent.journal3.length == 0 && speakerContent.journal4.length == 0 && speakerContent.journal5.length == 0) {

            view?.findViewById<View>(R.id.journal_area)?.visibility = View.GONE
        }

        // The free gift section depends on its description. With an empty description the section
        // is hidden even if a URL exists. With a description but no image URL, only the image is
        // hidden.
        if (speakerContent.freeGift.descr.length == 0) {

            view?.findViewById<View>(R.id.free_area)?.visibility = View.GONE
        }
        else {

            if (speakerContent.freeGift.getFormatFreeGiftImageUrl().length > 0) {

                // The placeholder is chosen again with the same app-switched rule used for the
                // profile image.
                val placeholderImage = if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
                freeGiftImage.loadImageFromUrl(speakerContent.freeGift.getFormatFreeGiftImageUrl(), placeholderImage)

            } else {

                freeGiftImage.visibility = View.GONE
            }

            freeGiftDescr.text = speakerContent.freeGift.descr
        }

        // The VIP gift section follows the same rules as the free gift: no description hides the
        // area, no image URL hides the image.
        if (speakerContent.vipGift.descr.length == 0) {

            view?.findViewById<View>(R.id.vip_area)?.visibility = View.GONE
        } else {

            if (speakerContent.vipGift.getFormatVipGiftImageUrl().length > 0) {

                val placeholderImage = if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
                vipGiftImage.loadImageFromUrl(speakerContent.vipGift.getFormatVipGiftImageUrl(), placeholderImage)

            } else {

               vipGiftImage.visibility = View.GONE
            }

            vipGiftDescr.text = speakerContent.vipGift.descr
        }

    }

    /**
     * Sets scrollview_parent to FOCUS_BEFORE_DESCENDANTS, so the parent is offered focus first but
     * its children can still take it, and then asks the tapped field for focus. This code does not
     * set the parent back afterwards, so the change lasts for every later tap.
     */
    private fun allowEditTextFocus(et: EditText) {

        // add this to make clickable edittext
        view?.findViewById<ViewGroup>(R.id.scrollview_parent)?.descendantFocusability =
            ViewGroup.FOCUS_BEFORE_DESCENDANTS

        et.requestFocus()
    }
}
