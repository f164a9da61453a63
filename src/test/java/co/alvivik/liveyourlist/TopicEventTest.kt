/*
 * Drives the app's topic, directory, home, journal, event, virtual-event and summit screens under
 * Robolectric against the backend server that TestHost.server starts. Each test calls
 * TestHost.startHost, builds an activity with setup(), then polls TestHost.idleUntil for an
 * expected text, because replies arrive on other threads and only show once the main looper runs.
 * The private helpers find a view by its exact text, climb to the clickable row, tap toolbar items
 * and read the showing dialog. Started activities are checked through the shadow application's
 * queue of next started intents; a screen is only really built when a test builds that intent
 * itself. Favourites in UserPreferences and JournalRecords in Realm are state these tests read and
 * change.
 */
package co.alvivik.liveyourlist

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.CourseActivity
import co.alvivik.liveyourlist.ui.activities.DirectoryActivity
import co.alvivik.liveyourlist.ui.activities.DirectoryTopicActivity
import co.alvivik.liveyourlist.ui.activities.EventActivity
import co.alvivik.liveyourlist.ui.activities.EventTabActivity
import co.alvivik.liveyourlist.ui.activities.JournalEntriesActivity
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.ui.activities.ProfileActivity
import co.alvivik.liveyourlist.ui.activities.SummitActivity
import co.alvivik.liveyourlist.ui.activities.TopicActivity
import co.alvivik.liveyourlist.ui.activities.VideoActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.ui.activities.VirtualEventActivity
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import io.realm.kotlin.ext.query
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

/** Topics, directories, home, saved journal entries, events, virtual events and summits, opened as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class TopicEventTest {

    /**
     * Touching the lazy server starts it once per JVM and sets the "liveyourlist.server" property
     * before Robolectric creates this class's first application.
     */
    companion object {
        @BeforeClass @JvmStatic fun standIn() { TestHost.server }
    }

    /**
     * The decor view holds the toolbar, the content and any fragment, so text searches cover the
     * whole screen.
     */
    private fun screen(activity: Activity) = activity.window.decorView

    /** Taps the shown action-bar menu item [id] as a person would. */
    private fun menu(activity: Activity, id: Int) {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Checking visibility first makes the test fail when the screen hides the action, not
        // merely when the id is missing; performIdentifierAction returns false if nothing handled
        // the id.
        assertTrue(menu.findItem(id).isVisible)
        assertTrue(menu.performIdentifierAction(id, 0))
    }

    /** The first view under [root] showing exactly [text], after laying the screen out. */
    private fun find(root: View, text: String): View? {
        // A fixed 1080x1920 measure and layout pass lets lists create and bind their rows before
        // the walk, so rows just loaded can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // Depth-first, in child order, whole-text match only: "Health" does not match "Health
        // tips". Unlike TestHost.texts, hidden views are still visited.
        fun walk(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { walk(v.getChildAt(it)) }
            else -> null
        }
        return walk(root)
    }

    /** Clicks the list row (the RecyclerView's child or the clickable parent) that shows [text]. */
    private fun clickRow(root: View, text: String) {
        // The failure message lists the visible texts, so a missing row is easy to diagnose.
        var v: View = find(root, text) ?: error("no \"$text\" in ${TestHost.texts(root)}")
        // Climbs from the label to the nearest ancestor with a click listener, such as the row
        // container; at the root the loop stops, performClick returns false without a listener and
        // the assert fails.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        assertTrue(v.performClick())
    }

    /** The texts of the dialog showing now; clicks its "Ok" (left) button when [ok]. */
    private fun dialog(ok: Boolean = false): List<String> {
        // Only a dialog still showing counts; with none the result is empty, so dialog() can be
        // polled inside idleUntil.
        val d = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        val texts = TestHost.texts(d.window!!.decorView)
        // The texts are read before the click, so the returned list is what the dialog showed
        // before it closed.
        if (ok) d.findViewById<View>(R.id.left_btn).performClick()
        return texts
    }

    /** The favourite heart of the topic row that shows [text]. */
    private fun heart(root: View, text: String): View {
        // findViewById searches the view and its descendants, so the first ancestor holding an
        // R.id.favorite is the row with both the label and its heart. A missing text throws here.
        var v: View = find(root, text)!!
        while (v.findViewById<View>(R.id.favorite) == null) v = v.parent as View
        return v.findViewById(R.id.favorite)
    }

    @Test
    fun topicsListExpandsRoutesASubRowAndKeepsAFavourite() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // Both options are stored as strings, not booleans.
        val options = Bundle().apply { putString("listing", "false"); putString("enterprise", "false") }
        val topics = Robolectric.buildActivity(TopicActivity::class.java,
            TopicActivity.newIntent(app).putExtra("intent_options", options)).setup().get()
        TestHost.idleUntil { "Health" in TestHost.texts(screen(topics)) }
        assertTrue(TestHost.texts(screen(topics)).containsAll(listOf("Health", "Money")))
        // Sub-rows stay hidden until their parent row is expanded.
        assertTrue("Videos" !in TestHost.texts(screen(topics)))

        clickRow(screen(topics), "Health")
        assertTrue("Videos" in TestHost.texts(screen(topics)))
        clickRow(screen(topics), "Videos")
        // nextStartedActivity removes the intent from the queue, so each start is checked once.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, next.component!!.className)
        // A sub-row passes its parent's id under "topic_id".
        assertEquals("topic-1", next.getBundleExtra("intent_options")!!.getString("topic_id"))

        // The first tap saves the topic, the second removes it; the heart is found again before
        // each tap.
        heart(screen(topics), "Health").performClick()
        // single fails unless exactly one favourite has this id.
        assertEquals(FAVORITETYPES.TOPIC, UserPreferences.getFavorites().single { it.id == "topic-1" }.type)
        heart(screen(topics), "Health").performClick()
        assertFalse(UserPreferences.isFavorite("topic-1"))
    }

    @Test
    fun directoriesListOpensADirectorysTopics() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val options = Bundle().apply { putString("enterprise", "false") }
        val directories = Robolectric.buildActivity(DirectoryActivity::class.java,
            DirectoryActivity.newIntent(app).putExtra("intent_options", options)).setup().get()
        TestHost.idleUntil { "Wellbeing" in TestHost.texts(screen(directories)) }
        assertTrue("Body and mind" in TestHost.texts(screen(directories)))

        // Tapping a directory shows its topics in the same activity, so the same screen is polled.
        clickRow(screen(directories), "Wellbeing")
        TestHost.idleUntil { "Money" in TestHost.texts(screen(directories)) }
        assertTrue(TestHost.texts(screen(directories)).containsAll(listOf("Health", "Money")))
        heart(screen(directories), "Money").performClick()
        // A topic favourited from a directory's list is stored as DIRECTORY, not TOPIC.
        assertEquals(FAVORITETYPES.DIRECTORY, UserPreferences.getFavorites().single { it.id == "topic-2" }.type)

        // The featured list, as a push opens it, is no enterprise list: its directory's topics are not asked for as such.
        val featured = Robolectric.buildActivity(DirectoryActivity::class.java, DirectoryActivity.newIntent(app)
            .putExtra("intent_content_type", 3).putExtra("intent_options", options)).setup().get()
        TestHost.idleUntil { "Wellbeing" in TestHost.texts(screen(featured)) }
        clickRow(screen(featured), "Wellbeing")
        TestHost.idleUntil { "Money" in TestHost.texts(screen(featured)) }
        // The topics screen is the fragment now in fragment_container; its arguments carry the
        // options it was given.
        val topics = featured.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireArguments()
        assertEquals("false", topics.getBundle("intent_options")!!.getString("enterprise"))
    }

    @Test
    fun homeShowsTheWelcomeAndItsButtonsAndOpensAFavourite() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app)).setup().get()
        // "Shop" is one of the welcome buttons, so waiting for it means the app setup has been
        // applied.
        TestHost.idleUntil { "Shop" in TestHost.texts(screen(main)) }
        assertTrue(TestHost.texts(screen(main)).containsAll(listOf("Welcome to Live Your List", "Courses", "Shop")))

        // The right button opens the shop link in BrowserActivity and the left opens
        // CourseActivity.
        main.findViewById<Button>(R.id.right_btn).performClick()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        assertEquals("https://example.invalid/shop", browser.data.toString())
        main.findViewById<Button>(R.id.left_btn).performClick()
        assertEquals(CourseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // With a saved favourite the switch stays on and the home list shows favourites instead of
        // the welcome.
        UserPreferences.addFavorite(FavoriteContent(AppType.APPSERVER.appId, "topic-1", FAVORITETYPES.TOPIC, "Health", ""))
        main.findViewById<SwitchCompat>(R.id.favorite_switch).isChecked = true
        clickRow(screen(main), "Health")
        val topic = shadowOf(app).nextStartedActivity
        assertEquals(TopicActivity::class.java.name, topic.component!!.className)
        // A favourite passes its id under "intent_id", unlike a sub-row's "topic_id".
        assertEquals("topic-1", topic.getBundleExtra("intent_options")!!.getString("intent_id"))
        // Opened as a favourite, the topic shows already expanded: "Videos" appears without a tap.
        val favourite = Robolectric.buildActivity(TopicActivity::class.java, topic).setup().get()
        TestHost.idleUntil { "Health" in TestHost.texts(screen(favourite)) }
        assertTrue("Videos" in TestHost.texts(screen(favourite)))

        // The coaching app's "Custom URL" button has no URL: it says so and opens nothing.
        UserPreferences.switchApp("child-app-1")
        // finally switches back to the parent app even when an assert fails, so later code sees
        // the parent app's setup.
        try {
            val child = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app)).setup().get()
            TestHost.idleUntil { "Coaching site" in TestHost.texts(screen(child)) }
            // Clearing the queue makes the null check below see only starts caused by this tap.
            shadowOf(app).clearNextStartedActivities()
            child.findViewById<Button>(R.id.right_btn).performClick()
            assertEquals(app.getString(R.string.app_setup_url_format_error), ShadowToast.getTextOfLatestToast())
            assertEquals(null, shadowOf(app).nextStartedActivity)
        } finally {
            UserPreferences.switchToParentApp()
        }
    }

    @Test
    fun savedJournalEntryOpensAndShares() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        getRealm().writeBlocking {
            // Deleting every JournalRecord first makes the list hold this one entry.
            delete(query<JournalRecord>()) // the journal holds this entry alone
            copyToRealm(JournalRecord().apply { id = "topicevent-j1"; title = "TopicEvent Summit: Maya"
                question1 = "Which habit?"; answer1 = "Walk daily" })
        }
        val journal = Robolectric.buildActivity(JournalEntriesActivity::class.java, JournalEntriesActivity.newIntent(app)).setup().get()
        TestHost.idleUntil { "TopicEvent Summit: Maya" in TestHost.texts(screen(journal)) }

        // The entry opens in the same activity, so its answer is looked for on the same screen.
        clickRow(screen(journal), "TopicEvent Summit: Maya")
        TestHost.idleUntil { "Walk daily" in TestHost.texts(screen(journal)) }
        menu(journal, R.id.menu_item_share)
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser intent does.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing the text as the message shows the shared text if the check fails.
        assertTrue(text, text.startsWith("TopicEvent Summit: Maya") && "Walk daily" in text)
    }

    @Test
    fun eventsOnlineTabOpensAnEvent() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val tabs = Robolectric.buildActivity(EventTabActivity::class.java,
            EventTabActivity.newIntent(app).putExtras(Bundle())).setup().get()
        TestHost.idleUntil { "Goal Setting Webinar" in TestHost.texts(screen(tabs)) }
        // The default tab lists online events only; the meetup belongs to tab 1.
        assertTrue("List Makers Meetup" !in TestHost.texts(screen(tabs)))

        clickRow(screen(tabs), "Goal Setting Webinar")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EventActivity::class.java.name, intent.component!!.className)
        // Building the started intent shows the event screen itself, whose details load from the
        // server.
        val event = Robolectric.buildActivity(EventActivity::class.java, intent).setup().get()
        TestHost.idleUntil { "Set three goals for the year." in TestHost.texts(screen(event)) }
        assertTrue(TestHost.texts(screen(event)).containsAll(listOf("Goal Setting Webinar", "Join")))
        // callActionBar opens the event's join link.
        event.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("https://example.invalid/webinar", shadowOf(app).nextStartedActivity.data.toString())
    }

    @Test
    fun virtualEventListOpensInfoThenDetails() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val events = Robolectric.buildActivity(VirtualEventActivity::class.java, VirtualEventActivity.newIntent(app)).setup().get()
        TestHost.idleUntil { "New Year Reset" in TestHost.texts(screen(events)) }

        // Tapping an event shows its info in the same activity; detailsBtn then shows the per-day
        // schedule.
        clickRow(screen(events), "New Year Reset")
        TestHost.idleUntil { "Reset your year" in TestHost.texts(screen(events)) }
        assertTrue("Join us online." in TestHost.texts(screen(events)))
        events.findViewById<View>(R.id.detailsBtn).performClick()
        TestHost.idleUntil { "Day 2" in TestHost.texts(screen(events)) }
        assertTrue(TestHost.texts(screen(events)).containsAll(listOf("Day 1", "Look back", "Look ahead")))
    }

    /** The enrolled summit's speaker page, reached through list, info and speaker line-up. */
    private fun openSpeaker(app: Application): SummitActivity {
        // Enrolled path: list, then info, then speaker line-up via callActionBar, then one
        // speaker's page with its journal question.
        val summits = Robolectric.buildActivity(SummitActivity::class.java, SummitActivity.newIntent(app)).setup().get()
        TestHost.idleUntil { "Focus Summit" in TestHost.texts(screen(summits)) }
        clickRow(screen(summits), "Focus Summit")
        TestHost.idleUntil { "Talks on focus." in TestHost.texts(screen(summits)) }
        // For an enrolled summit callActionBar shows the speakers; for one not joined it opens the
        // access link (see summitNotYetJoinedOpensItsAccessPage).
        summits.findViewById<View>(R.id.callActionBar).performClick()
        TestHost.idleUntil { "Maya Ortiz" in TestHost.texts(screen(summits)) }
        // The thank-you line confirms the enrolled branch was taken.
        assertTrue("Thanks for joining!" in TestHost.texts(screen(summits)))
        clickRow(screen(summits), "Maya Ortiz")
        TestHost.idleUntil { "Reflect on the talk" in TestHost.texts(screen(summits)) }
        return summits
    }

    @Test
    fun summitSpeakerPageSavesTheJournalAndOpensTheGift() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val summits = openSpeaker(app)
        // Tapping the video starts VideoPlayerActivity with the talk's video as its data URI.
        summits.findViewById<View>(R.id.video_view).performClick()
        val video = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, video.component!!.className)
        assertEquals("https://example.invalid/video/maya-talk.mp4", video.data.toString())

        summits.findViewById<EditText>(R.id.answer1).setText("TopicEvent: walk daily")
        summits.findViewById<View>(R.id.submit_btn).performClick()
        // The save finishes asynchronously; the journal_saved toast marks that the record is
        // written.
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.journal_saved) }
        // The record's id is the speaker's id, and its title joins summit and speaker names with
        // ": ".
        val record = getRealm().query<JournalRecord>("id == $0", "speaker-2").first().find()!!
        assertEquals("TopicEvent: walk daily", record.answer1)
        assertEquals("Focus Summit: Maya Ortiz", record.title)

        // free_btn opens the gift link.
        summits.findViewById<View>(R.id.free_btn).performClick()
        assertEquals("https://example.invalid/gift", shadowOf(app).nextStartedActivity.data.toString())
    }

    @Test
    fun topicSubRowsWithNothingBehindThemWarnAndALinkRowOpensTheBrowser() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val topics = Robolectric.buildActivity(TopicActivity::class.java, TopicActivity.newIntent(app)
            .putExtra("intent_options", Bundle().apply { putString("listing", "false") })).setup().get()
        TestHost.idleUntil { "Health" in TestHost.texts(screen(topics)) }
        clickRow(screen(topics), "Health")

        // A sub-row with nothing behind it shows a warning toast and starts nothing.
        clickRow(screen(topics), "Sleep")
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == "This is an incorrect subtopic, Please select another..." }
        assertEquals("This is an incorrect subtopic, Please select another...", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // A sub-row with a link opens it in BrowserActivity.
        clickRow(screen(topics), "Recipes")
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        assertEquals("https://example.invalid/recipes", browser.data.toString())
        // Tapping the expanded parent again collapses it, hiding its sub-rows.
        clickRow(screen(topics), "Health")
        assertFalse("Recipes" in TestHost.texts(screen(topics)))
    }

    @Test
    fun favouritesTheServerNoLongerHasAreDroppedAfterTheDialog() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // Each favourite type is checked against the screen that opens it.
        for ((type, activity) in listOf(FAVORITETYPES.TOPIC to TopicActivity::class.java, FAVORITETYPES.DIRECTORY to DirectoryTopicActivity::class.java,
                FAVORITETYPES.SUMMIT to SummitActivity::class.java, FAVORITETYPES.VIRTUALEVENT to VirtualEventActivity::class.java)) {
            // The same id is saved again for each type, since a passing round removes it.
            UserPreferences.addFavorite(FavoriteContent(AppType.APPSERVER.appId, "topicevent-gone", type, "Gone", ""))
            // Content type 1 with "intent_id" opens the screen as a favourite; the server has no
            // item with this id.
            val intent = Intent(app, activity).putExtra("intent_content_type", 1)
                .putExtra("intent_options", Bundle().apply { putString("intent_id", "topicevent-gone") })
            val screen = Robolectric.buildActivity(activity, intent).setup().get()
            // idleUntil returns false on timeout, so asserting it fails the test when the dialog
            // never shows.
            assertTrue(TestHost.idleUntil { app.getString(R.string.no_favorite_list_text) in dialog() })

            // Ok removes the favourite and finishes the screen.
            dialog(ok = true)
            assertFalse(UserPreferences.isFavorite("topicevent-gone"))
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun directorySearchFiltersTopicsByNameAndSaysWhenNoneMatch() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val directories = Robolectric.buildActivity(DirectoryActivity::class.java, DirectoryActivity.newIntent(app)
            .putExtra("intent_options", Bundle().apply { putString("enterprise", "false") })).setup().get()
        TestHost.idleUntil { "Wellbeing" in TestHost.texts(screen(directories)) }
        clickRow(screen(directories), "Wellbeing")
        TestHost.idleUntil { "Money" in TestHost.texts(screen(directories)) }

        val search = directories.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_item_search)
        // The search view is expanded before the query is set.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("MON", false)
        // Matching ignores case and finds parts of names: "MON" keeps "Money" and drops "Health".
        // find lays out the screen first, so the filtered list is current.
        assertTrue(find(screen(directories), "Money") != null && find(screen(directories), "Health") == null)
        (search.actionView as SearchView).setQuery("topicevent none", false)
        // A query matching nothing shows the empty-list text.
        assertTrue(app.getString(R.string.no_directory_topics_list_text) in TestHost.texts(screen(directories)))
    }

    @Test
    fun homeFavouritesSwitchWithoutFavouritesStaysOffWithAToast() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app)).setup().get()
        TestHost.idleUntil { "What's new" in TestHost.texts(screen(main)) }

        val switch = main.findViewById<SwitchCompat>(R.id.favorite_switch)
        // Without saved favourites the switch turns itself off again and shows a toast.
        switch.isChecked = true
        assertFalse(switch.isChecked)
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == "You do not have any saved favorites..." }
        assertEquals("You do not have any saved favorites...", ShadowToast.getTextOfLatestToast())
        // The welcome stays, since the home list did not change to favourites.
        assertTrue("What's new" in TestHost.texts(screen(main)))
    }

    @Test
    fun eventsTabFromThePushShowsLiveEventsUnderItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val tabs = Robolectric.buildActivity(EventTabActivity::class.java, EventTabActivity.newIntent(app)
            .putExtra("intent_tab", 1).putExtra("intent_title", "TopicEvent Meetups")).setup().get()
        TestHost.idleUntil { "List Makers Meetup" in TestHost.texts(screen(tabs)) }
        // The online event belongs to the other tab and is not listed here.
        assertFalse("Goal Setting Webinar" in TestHost.texts(screen(tabs)))
        assertEquals("TopicEvent Meetups", tabs.supportActionBar!!.title)
    }

    @Test
    fun virtualEventInfoForANonMemberOpensRegistrationSpeakersAndKeepsAFavourite() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val events = Robolectric.buildActivity(VirtualEventActivity::class.java, VirtualEventActivity.newIntent(app)).setup().get()
        TestHost.idleUntil { "New Year Reset" in TestHost.texts(screen(events)) }
        clickRow(screen(events), "New Year Reset")
        TestHost.idleUntil { "Reset your year" in TestHost.texts(screen(events)) }

        // For a non-member callActionBar opens the registration link.
        events.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("https://example.invalid/reset", shadowOf(app).nextStartedActivity.data.toString())
        // speakerBtn starts ProfileActivity with the event's speakers as a parcelable list, here
        // one.
        events.findViewById<View>(R.id.speakerBtn).performClick()
        val speakers = shadowOf(app).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, speakers.component!!.className)
        assertEquals(1, speakers.getParcelableArrayListExtra<Parcelable>("intent_profiles")!!.size)
        // The toolbar's favourite item saves the event as VIRTUALEVENT under its id.
        menu(events, R.id.menu_item_favorite)
        assertEquals(FAVORITETYPES.VIRTUALEVENT, UserPreferences.getFavorites().single { it.id == "vevent-1" }.type)
    }

    @Test
    fun summitNotYetJoinedOpensItsAccessPage() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val summits = Robolectric.buildActivity(SummitActivity::class.java, SummitActivity.newIntent(app)).setup().get()
        TestHost.idleUntil { "Habits Summit" in TestHost.texts(screen(summits)) }
        clickRow(screen(summits), "Habits Summit")
        TestHost.idleUntil { "Five days of talks on habits." in TestHost.texts(screen(summits)) }

        // A summit not joined shows the not-enrolled text on its info page.
        assertTrue(app.getString(R.string.summit_access_no_enrolled) in TestHost.texts(screen(summits)))
        summits.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("https://example.invalid/summit", shadowOf(app).nextStartedActivity.data.toString())
    }

    @Test
    fun summitSpeakerVipGiftOfAFreeSummitAsksToRegisterAndASecondSaveUpdatesTheEntry() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val summits = openSpeaker(app)

        summits.findViewById<View>(R.id.vip_btn).performClick()
        // Asking for the VIP gift of a free summit shows a dialog; Ok opens the VIP link.
        assertTrue(app.getString(R.string.summit_speaker_no_vip_text) in dialog(ok = true))
        assertEquals("https://example.invalid/vip", shadowOf(app).nextStartedActivity.data.toString())

        // Each save shows one toast, so waiting for the count to rise waits for that save alone.
        for (answer in listOf("TopicEvent: first", "TopicEvent: second")) {
            val toasts = ShadowToast.shownToastCount()
            summits.findViewById<EditText>(R.id.answer1).setText(answer)
            summits.findViewById<View>(R.id.submit_btn).performClick()
            TestHost.idleUntil { ShadowToast.shownToastCount() > toasts }
        }
        // Querying every record with the speaker's id shows the second save replaced the first
        // rather than adding another.
        val records = getRealm().query<JournalRecord>("id == $0", "speaker-2").find()
        assertEquals(listOf("TopicEvent: second"), records.map { it.answer1 })
    }

    @Test
    fun topicsQueryWithNoMatchSaysThereAreNone() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val topics = Robolectric.buildActivity(TopicActivity::class.java, TopicActivity.newIntent(app)
            .putExtra("intent_options", Bundle().apply { putString("listing", "true") })).setup().get()
        assertTrue(TestHost.idleUntil { app.getString(R.string.no_topics_list_text) in TestHost.texts(screen(topics)) })
    }

    @Test
    fun enterpriseDirectoryListsItsBusinessesAndItsSearchListsThemAll() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // The enterprise activation preference is set as the app setup stores it.
        UserPreferences.setPreference("enterprise_activation_key", true) // as the app setup stores it
        val directories = Robolectric.buildActivity(DirectoryActivity::class.java, DirectoryActivity.newIntent(app)
            .putExtra("intent_content_type", 6).putExtra("intent_options", Bundle().apply { putString("enterprise", "true") })).setup().get()
        TestHost.idleUntil { "Local Businesses" in TestHost.texts(screen(directories)) }
        assertFalse("Wellbeing" in TestHost.texts(screen(directories)))

        // The search item lists every business and changes the title to the enterprise topic-list
        // text.
        menu(directories, R.id.menu_item_search)
        TestHost.idleUntil { "Acme Bakery" in TestHost.texts(screen(directories)) }
        assertEquals(app.getString(R.string.actionbar_enterprise_directory_topic_list_text), directories.supportActionBar!!.title)
        // A business without an app shows "App Coming Soon" in the same screen, and the ordinary
        // topics do not appear.
        clickRow(screen(directories), "Acme Bakery")
        assertTrue("App Coming Soon" in TestHost.texts(screen(directories)))
        assertFalse("Health" in TestHost.texts(screen(directories)))
    }
}
