/*
 * Robolectric UI tests that open the app's content screens against TestHost's server and check
 * what those screens show or start. The checks cover laid-out texts, started intents, fragments in
 * fragment_container, Realm journal records, toasts, dialogs and favourites in UserPreferences.
 * Each test opens screens through open, which starts the host before building the activity. It
 * then uses list and clickRow to wait for rows and tap them, and texts to read the screen. Realm
 * and UserPreferences keep their data across tests and runs, so tests that check saved records
 * first delete the ones they will create.
 */
package co.alvivik.liveyourlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.data.Profile
import co.alvivik.liveyourlist.ui.activities.ArticleActivity
import co.alvivik.liveyourlist.ui.activities.AudioActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.DocumentActivity
import co.alvivik.liveyourlist.ui.activities.GalleryActivity
import co.alvivik.liveyourlist.ui.activities.JournalActivity
import co.alvivik.liveyourlist.ui.activities.JournalEntriesActivity
import co.alvivik.liveyourlist.ui.activities.LessonActivity
import co.alvivik.liveyourlist.ui.activities.MessageActivity
import co.alvivik.liveyourlist.ui.activities.PodcastActivity
import co.alvivik.liveyourlist.ui.activities.ProductActivity
import co.alvivik.liveyourlist.ui.activities.ProfileActivity
import co.alvivik.liveyourlist.ui.activities.QuestionActivity
import co.alvivik.liveyourlist.ui.activities.ResourceActivity
import co.alvivik.liveyourlist.ui.activities.SendEmailActivity
import co.alvivik.liveyourlist.ui.activities.TipActivity
import co.alvivik.liveyourlist.ui.activities.VideoActivity
import co.alvivik.liveyourlist.ui.activities.VideoClipActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.ui.fragments.PhotoViewerDialogFragment
import co.alvivik.liveyourlist.ui.fragments.PodcastEpisodeFragment
import co.alvivik.liveyourlist.ui.fragments.ProfileFragment
import co.alvivik.liveyourlist.ui.fragments.VideoClipViewerFragment
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.UtilMethods

/** Content lists and items, documents, galleries, podcasts, profiles, the video player and ActionClips. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {

    companion object {
        /**
         * Reads TestHost.server once, so it exists before the first screen loads content.
         */
        @BeforeClass @JvmStatic fun standIn() { TestHost.server }
    }

    /**
     * A getter, so each use fetches the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        // The host is started before every activity a test opens, including a second one in the
        // same test.
        TestHost.startHost(app)
        // setClass points the caller's intent at cls and returns it. setup() runs the activity
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()
    }

    private fun texts(activity: Activity): List<String> {
        // Measuring and laying out the window at exactly 1080 by 1920 gives views real sizes. A
        // RecyclerView then binds its visible rows, and their texts can be read.
        activity.window.decorView.let { it.measure(spec(1080), spec(1920)); it.layout(0, 0, 1080, 1920) }
        return TestHost.texts(activity.window.decorView).map { it.trim() }
    }

    private fun spec(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The shown list (the last laid-out RecyclerView in the container), once it holds rows. */
    private fun list(activity: Activity): RecyclerView {
        // Reassigned on every try, so a list that emptied or hid since the previous try no longer
        // counts.
        var found: RecyclerView? = null
        TestHost.idleUntil {
            texts(activity)
            found = views(activity.window.decorView).filterIsInstance<RecyclerView>()
                .lastOrNull { it.isShown && (it.adapter?.itemCount ?: 0) > 0 }
            found != null
        }
        // Fails with a NullPointerException when no shown list with rows turned up.
        return found!!
    }

    /**
     * The view itself first, then each child's subtree in child order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun clickRow(activity: Activity, index: Int) {
        // A holder exists only for rows bound in the last layout. Idling the main looper
        // afterwards runs what the click posted.
        list(activity).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the dialogs showing, once one shows [text]. */
    private fun dialogsShow(text: String): Boolean = TestHost.idleUntil {
        // Only dialogs still showing count, so a dialog dismissed earlier in the test cannot
        // satisfy the wait.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.any { text in TestHost.texts(it.window!!.decorView) }
    }

    /**
     * The first record with that id, or null when none is stored.
     */
    private fun record(id: String): JournalRecord? =
        getRealm().query(JournalRecord::class, "id == $0", id).first().find()

    /** Removes a record an earlier run left in the Realm file, so that the first save creates it. */
    private fun forget(id: String) = getRealm().writeBlocking { delete(query(JournalRecord::class, "id == $0", id).find()) }

    @Test
    fun videoListOpensTheVideoWhosePictureStartsThePlayer() {
        // Row 0 opens the first video's detail page.
        val activity = open(VideoActivity::class.java, VideoActivity.newIntent(app).putExtra("intent_title", "Videos"))
        clickRow(activity, 0)
        // The detail text is awaited because the page fills in after the row tap.
        TestHost.idleUntil { "Start Your List: how to put it to work this week." in texts(activity) }
        assertTrue(texts(activity).containsAll(listOf("Start Your List", "Start Your List: how to put it to work this week.")))

        activity.findViewById<View>(R.id.video_view).performClick()
        // Tapping the picture starts VideoPlayerActivity with the clip URL as its data. Building
        // that activity from the same intent checks that its web view loads the URL.
        val player = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals("https://example.invalid/video/start.mp4", player.dataString)
        val web = Robolectric.buildActivity(VideoPlayerActivity::class.java, player).setup().get()
            .findViewById<WebView>(R.id.web_view)
        assertEquals("https://example.invalid/video/start.mp4", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun audioShowsItsPlayerAndAProductItsPriceAndReviewPicture() {
        val audio = open(AudioActivity::class.java, AudioActivity.newIntent(app).putExtra("intent_title", "Audios"))
        clickRow(audio, 0)
        TestHost.idleUntil { "Morning Focus" in texts(audio) }
        // An audio item shows the audio player and hides the video view.
        assertEquals(View.VISIBLE, audio.findViewById<View>(R.id.audio_player_view).visibility)
        assertEquals(View.GONE, audio.findViewById<View>(R.id.video_view).visibility)

        val product = open(ProductActivity::class.java, ProductActivity.newIntent(app).putExtra("intent_title", "Products"))
        clickRow(product, 0)
        TestHost.idleUntil { "19.99" in texts(product) }
        assertTrue(texts(product).containsAll(listOf("The Live Your List Journal", "19.99")))
        // A product shows its price and the image2 view, while the audio player stays hidden.
        assertEquals(View.VISIBLE, product.findViewById<View>(R.id.image2).visibility)
        assertEquals(View.GONE, product.findViewById<View>(R.id.audio_player_view).visibility)
    }

    @Test
    fun journalAnswersAreSavedToRealmAndShownAgain() {
        val activity = open(JournalActivity::class.java, JournalActivity.newIntent(app).putExtra("intent_title", "Journals"))
        // Deleted after the screen opens but before the row is tapped, so the first menu save
        // creates the record.
        forget("journal-1")
        clickRow(activity, 0)
        TestHost.idleUntil { texts(activity).any { "What went well?" in it } }
        assertTrue(shadowOf(activity).optionsMenu.findItem(R.id.menu_item_journal).isVisible)
        activity.findViewById<EditText>(R.id.answer1).setText("Content test: a good walk")
        // The journal menu item saves the typed answer together with the item's title and first
        // question.
        shadowOf(activity).clickMenuItem(R.id.menu_item_journal)
        assertTrue(TestHost.idleUntil { record("journal-1")?.answer1 == "Content test: a good walk" })
        assertEquals("Daily Reflection", record("journal-1")!!.title)
        assertEquals("What went well?", record("journal-1")!!.question1) // the saved journal entry shows it
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() != null } // shown after the write
        assertEquals(app.getString(R.string.journal_save_message), ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.answer1).setText("Content test: a longer walk")
        // The second save has to leave the new text in the record that record() finds under the
        // same id.
        shadowOf(activity).clickMenuItem(R.id.menu_item_journal)
        assertTrue(TestHost.idleUntil { record("journal-1")?.answer1 == "Content test: a longer walk" })

        // A fresh screen must read the saved answer back into answer1.
        val again = open(JournalActivity::class.java, JournalActivity.newIntent(app).putExtra("intent_title", "Journals"))
        clickRow(again, 0)
        TestHost.idleUntil { again.findViewById<EditText>(R.id.answer1)?.text.toString() == "Content test: a longer walk" }
        assertEquals("Content test: a longer walk", again.findViewById<EditText>(R.id.answer1).text.toString())
    }

    @Test
    fun questionAsksTheCoachByEmail() {
        val activity = open(QuestionActivity::class.java, QuestionActivity.newIntent(app).putExtra("intent_title", "Questions"))
        clickRow(activity, 0)
        TestHost.idleUntil { "Ask the Coach" in texts(activity) }
        val menu = shadowOf(activity).optionsMenu
        assertTrue(menu.findItem(R.id.menu_item_question).isVisible)
        assertFalse(menu.findItem(R.id.menu_item_journal).isVisible)

        // The question menu item starts SendEmailActivity, with the coach's address and a
        // string-resource subject as extras.
        shadowOf(activity).clickMenuItem(R.id.menu_item_question)
        val email = shadowOf(app).nextStartedActivity
        assertEquals(SendEmailActivity::class.java.name, email.component!!.className)
        assertEquals("coach@example.invalid", email.getStringExtra("intent_email"))
        assertEquals(app.getString(R.string.question_email_subject), email.getStringExtra("intent_subject"))
    }

    @Test
    fun lessonShowsItsSectionsInOrderAndSavesASectionJournalAndAMessageWithoutSectionsSaysSo() {
        val lesson = open(LessonActivity::class.java, LessonActivity.newIntent(app).putExtra("intent_title", "Lessons"))
        getRealm().writeBlocking { delete(query(JournalRecord::class).find()) } // My Journal below holds this entry alone
        clickRow(lesson, 0)
        // Waits for the lesson's section list, the last shown list with rows.
        val sections = list(lesson)
        val shown = texts(lesson)
        // If either heading is missing, indexOf gives -1 and the range check fails, so this checks
        // both presence and order.
        assertTrue(shown.indexOf("Pick a goal") in 0 until shown.indexOf("Write it down"))
        val second = sections.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(0, (second.findViewById<View>(R.id.video_view).parent as View).height) // no video, no space
        second.findViewById<EditText>(R.id.answer1).setText("Content test: groceries")
        // The second section's own journal button saves under the id lesson-1-s2.
        second.findViewById<View>(R.id.journalBtn).performClick()
        assertTrue(TestHost.idleUntil { record("lesson-1-s2")?.answer1 == "Content test: groceries" })
        assertEquals("Why Lists Work", record("lesson-1-s2")!!.title)
        assertEquals("What is on your list?", record("lesson-1-s2")!!.question1)
        // My Journal lists the entry, and opening its first row shows the typed answer.
        val journal = open(JournalEntriesActivity::class.java, JournalEntriesActivity.newIntent(app))
        clickRow(journal, 0)
        assertTrue(TestHost.idleUntil { "Content test: groceries" in texts(journal) })

        // A message without sections shows its title and the no-content text instead of a list.
        val message = open(MessageActivity::class.java, MessageActivity.newIntent(app).putExtra("intent_title", "Messages"))
        clickRow(message, 0)
        TestHost.idleUntil { app.getString(R.string.no_content_text) in texts(message) }
        assertTrue(texts(message).containsAll(listOf("Welcome Aboard", app.getString(R.string.no_content_text))))
    }

    @Test
    fun emptyListsAndAMissingItemAreShownAsSuch() {
        // A topic's "Blog Posts" row when the topic has no tips: the empty list says there is no content.
        val topic = Bundle().apply { putString("topic_id", "topic-1") }
        open(TipActivity::class.java, TipActivity.newIntent(app).putExtra("intent_options", topic).putExtra("intent_title", "Topic"))
        // dialogsShow waits until a showing dialog contains the string, and the assert fails if
        // none ever does.
        assertTrue(dialogsShow(app.getString(R.string.no_content_list_text)))

        // The drawer's special offers when no resource is featured.
        val featured = Bundle().apply { putString("featured", "true") }
        open(ResourceActivity::class.java, ResourceActivity.newIntent(app).putExtra("intent_content_type", 5)
            .putExtra("intent_options", featured).putExtra("intent_title", "Offers"))
        assertTrue(dialogsShow(app.getString(R.string.no_content_text)))

        // A push message naming an article that is gone: the backend's 404 is shown as an error.
        val gone = Bundle().apply { putString("intent_id", "content-test-gone") }
        open(ArticleActivity::class.java, ArticleActivity.newIntent(app).putExtra("intent_options", gone).putExtra("intent_content_type", 2))
        assertTrue(dialogsShow(app.getString(R.string.content_get_error)))
    }

    @Test
    fun documentOpensInTheBrowserThroughTheDocumentViewer() {
        val activity = open(DocumentActivity::class.java, DocumentActivity.newIntent(app).putExtra("intent_title", "Documents"))
        UtilMethods.fetchAppSetup() // as the app does on coming to the foreground
        // Waits until app setup has stored the document viewer URL that the row click uses.
        TestHost.idleUntil { UserPreferences.getPreference("document_viewer_url_key").isNotEmpty() }
        clickRow(activity, 0)
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        // The started URL is the viewer URL with the document's own URL after url=.
        assertEquals("https://docs.example.invalid/viewer?url=https://example.invalid/guide.pdf", browser.dataString)
    }

    @Test
    fun galleryShowsItsPhotosAndOpensTheTappedOneAndAnEmptyGalleryOnlySaysSo() {
        val intent = GalleryActivity.newIntent(app).putExtra("intent_title", "Galleries")
        val activity = open(GalleryActivity::class.java, intent)
        // Row 1 is a gallery without photos. Tapping it only shows the toast, so row 0 is still
        // there to tap next.
        clickRow(activity, 1)
        // The toast is awaited because it appears only after the tap is handled.
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_gallery_photo_text) }
        assertEquals(app.getString(R.string.no_gallery_photo_text), ShadowToast.getTextOfLatestToast())
        clickRow(activity, 0)
        // The opened gallery's photo list holds two photos.
        assertEquals(2, list(activity).adapter!!.itemCount)
        assertTrue("Our Retreat: how to put it to work this week." in texts(activity))

        // Tapping the second photo puts PhotoViewerDialogFragment into fragment_container with
        // intent_selected 1.
        clickRow(activity, 1)
        val viewer = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.fragment_container) as PhotoViewerDialogFragment
        assertEquals(1, viewer.requireArguments().getInt("intent_selected"))
    }

    @Test
    fun podcastListOpensTheFeedsEpisodesAndAnEpisodeOpensItsPlayer() {
        val activity = open(PodcastActivity::class.java, PodcastActivity.newIntent(app).putExtra("intent_title", "Podcasts"))
        clickRow(activity, 0)
        // The feed's two episodes, with each row showing title, date and summary.
        val episodes = list(activity)
        assertEquals(2, episodes.adapter!!.itemCount)
        assertTrue(texts(activity).containsAll(listOf("Episode 2: Lists at Work", "12/09/2026", "Lists for the office.")))

        clickRow(activity, 1)
        // Tapping row 1 shows PodcastEpisodeFragment in fragment_container.
        val fragment = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.fragment_container) as PodcastEpisodeFragment
        // The episode text is read from the fragment's own view and awaited while it loads.
        TestHost.idleUntil { "Episode 1: Why Lists" in TestHost.texts(fragment.requireView()) }
        assertTrue("Episode 1: Why Lists" in TestHost.texts(fragment.requireView()))
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.audio_player_view).visibility)
    }

    @Test
    fun podcastFavouriteIsKeptAFeedThatFailsSaysSoAndAGoneFavouriteIsDropped() {
        val list = open(PodcastActivity::class.java, PodcastActivity.newIntent(app).putExtra("intent_title", "Podcasts"))
        clickRow(list, 0)
        // Waits for the episode list, so the feed has loaded before the favourite menu action
        // runs.
        list(list)
        shadowOf(list).optionsMenu.performIdentifierAction(R.id.menu_item_favorite, 0)
        assertTrue(UserPreferences.isFavorite("podcast-1"))

        // A push message naming a podcast whose feed host answers 404.
        val quiet = Bundle().apply { putString("intent_id", "podcast-2") }
        open(PodcastActivity::class.java, PodcastActivity.newIntent(app).putExtra("intent_options", quiet).putExtra("intent_content_type", 2))
        // A failing feed ends in this literal error text rather than a string resource.
        assertTrue(dialogsShow("An error has occurred. Please retry later"))

        // A favourite whose podcast the backend no longer has: OK drops it and leaves the screen.
        UserPreferences.addFavorite(FavoriteContent(AppType.APPSERVER.appId, "content-test-gone", FAVORITETYPES.PODCAST, "Gone", ""))
        val gone = Bundle().apply { putString("intent_id", "content-test-gone") }
        val favourite = open(PodcastActivity::class.java, PodcastActivity.newIntent(app).putExtra("intent_options", gone).putExtra("intent_content_type", 1))
        assertTrue(dialogsShow(app.getString(R.string.no_favorite_list_text)))
        // The favourite stays stored while the dialog is showing and OK has not been pressed.
        assertTrue(UserPreferences.isFavorite("content-test-gone"))
        // left_btn is the dialog's OK button, and idling the looper runs the removal and the
        // finish.
        ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<View>(R.id.left_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserPreferences.isFavorite("content-test-gone"))
        assertTrue(favourite.isFinishing)
    }

    @Test
    fun aboutUsAndATopicShowTheirProfileAndASpeakerListOpensTheSpeaker() {
        val options = Bundle().apply { putString("app_profile", "true") }
        val about = open(ProfileActivity::class.java, ProfileActivity.newIntent(app)
            .putExtra("intent_title", app.getString(R.string.actionbar_about_us_text)).putExtra("intent_options", options))
        // The app_profile option shows the app's own profile under the about-us title.
        TestHost.idleUntil { "Ana Lopez" in texts(about) }
        assertTrue(texts(about).containsAll(listOf("Ana Lopez", "Ana writes about lists and habits.")))

        // A topic's "Profile" row shows the topic's profile.
        val topic = Bundle().apply { putString("topic_id", "topic-1") }
        // A topic_id option shows that topic's profile instead.
        val profile = open(ProfileActivity::class.java, ProfileActivity.newIntent(app).putExtra("intent_options", topic).putExtra("intent_title", "Topic"))
        TestHost.idleUntil { "Coach for habits that last." in texts(profile) }
        assertTrue(texts(profile).containsAll(listOf("Maya Ortiz", "Coach for habits that last.")))

        val speakers = arrayListOf(Profile(id = "content-test-speaker", name = "Maya Ortiz", bio = "Coach for habits that last."))
        // The speakers travel as a parcelable list under intent_profiles, and row 0 is the only
        // one.
        val list = open(ProfileActivity::class.java, ProfileActivity.newIntent(app).putParcelableArrayListExtra("intent_profiles", speakers))
        clickRow(list, 0)
        val speaker = (list as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(speaker is ProfileFragment)
        assertTrue(texts(list).containsAll(listOf("Maya Ortiz", "Coach for habits that last.")))
    }

    @Test
    fun actionClipsShowTheMp4ClipsAndOpenTheTappedOne() {
        val options = Bundle().apply { putString("actionclip", "true") }
        // The actionclip option lists the clips, and row 0 opens VideoClipViewerFragment in
        // fragment_container.
        val activity = open(VideoClipActivity::class.java, VideoClipActivity.newIntent(app).putExtra("intent_options", options))
        clickRow(activity, 0)
        val viewer = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.fragment_container) as VideoClipViewerFragment
        // The clip's text is awaited in the viewer's own view before the tap.
        TestHost.idleUntil { "Two minutes to your first list." in TestHost.texts(viewer.requireView()) }
        assertTrue("Two minutes to your first list." in TestHost.texts(viewer.requireView()))
        viewer.requireView().findViewById<View>(R.id.videoView).performClick() // mute before the clip has loaded
        // After the tap on the clip that has not loaded yet, the sound icon is visible.
        assertEquals(View.VISIBLE, viewer.requireView().findViewById<View>(R.id.shoundIV).visibility)
    }
}
