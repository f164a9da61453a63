/*
 * Robolectric tests for action lists, their journal entries and custom lists, which mix UI steps
 * with direct reads and writes of the app's Realm through getRealm. start clears four Realm record
 * types because the database file outlives a test, and random UUIDs in ids and names keep the
 * records of one case out of another. A new day is produced by storing a record dated daysAgo(n)
 * and opening its checklist, which must archive the record's ticks and answers, reset it, and
 * stamp it with today's date. Steps that need the backend sign in a fresh member through
 * APIRepository and wait on each returned value until its status leaves LOADING.
 */
package co.alvivik.liveyourlist

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ActionItem
import co.alvivik.liveyourlist.data.ActionlistArchive
import co.alvivik.liveyourlist.data.ActionlistRecord
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.CustomlistArchive
import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.ui.activities.ActionlistActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistInstructionsActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistJournalEntriesActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistListActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistTabActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistActivity
import co.alvivik.liveyourlist.ui.activities.RegisterActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistAddActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistEditActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistInstructionsActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistJournalEntriesActivity
import co.alvivik.liveyourlist.ui.fragments.CustomlistListFragment
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/**
 * Action lists (J26), their journal entries (J27) and custom lists (J28), from ActionlistTabActivity, against the
 * backend stand-in and the app's Realm. Days are driven by records stored with an earlier date, as the app finds
 * them on a later day.
 */
@RunWith(RobolectricTestRunner::class)
class ListTest {

    companion object {
        @BeforeClass @JvmStatic fun standIn() { TestHost.server }
    }

    /**
     * The records' date fields hold strings in this month/day/year pattern, so every stored or
     * expected date goes through it.
     */
    private val day = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    /**
     * daysAgo(0) is today and daysAgo(1) yesterday, both formatted with the pattern above.
     */
    private fun daysAgo(n: Long) = LocalDate.now().minusDays(n).format(day)

    /** The app started, with no list progress or custom list stored (the Realm file outlives a test). */
    private fun start(): Application = RuntimeEnvironment.getApplication().also {
        TestHost.startHost(it)
        // All four types are deleted in one writeBlocking transaction; other record types keep
        // their contents.
        getRealm().writeBlocking {
            delete(query<ActionlistRecord>().find()); delete(query<ActionlistArchive>().find())
            delete(query<CustomlistRecord>().find()); delete(query<CustomlistArchive>().find())
        }
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist on return.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent): A = Robolectric.buildActivity(cls, intent).setup().get()

    private fun texts(a: Activity) = TestHost.texts(a.window.decorView)

    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one started
     * activity, and it gives null when none is left.
     */
    private fun next(app: Application): Intent = shadowOf(app).nextStartedActivity

    /** Lays out [list] and clicks the row showing [text]. */
    private fun clickRow(list: RecyclerView, text: String) {
        // A fixed layout of 1080 by 4000 pixels; a row below that height is not a child, and first
        // then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in TestHost.texts(it) }
        row.performClick()
    }

    /** A member signed in as LoginFragment leaves one: the tokens, then the member's token as authkey. */
    private fun signIn() {
        val repository = APIRepository()
        // A random email makes every call register a new member, so no subscription carries over
        // between tests.
        val form = mapOf("name" to "List Test", "email" to "list.${UUID.randomUUID()}@example.com", "password" to "Secret123")
        // done is true once a payload exists and its status is anything but LOADING, so a failed
        // call ends the wait as well.
        fun <T> ApiPayload<T>?.done() = this?.status?.let { it != ApiPayload.Status.LOADING } == true
        val added = repository.addMember(form); TestHost.idleUntil { added.value.done() }
        val login = repository.fetchLogin(form); TestHost.idleUntil { login.value.done() }
        // The !! throws here if the login gave no data.
        UserPreferences.saveAccessToken(login.value!!.data!!.id_token)
        UserPreferences.saveRefreshToken(login.value!!.data!!.refresh_token)
        // Both tokens are saved before fetchLoginMember, which gets an empty map and so carries no
        // credentials of its own.
        val member = repository.fetchLoginMember(emptyMap()); TestHost.idleUntil { member.value.done() }
        UserPreferences.setPreference("authkey", member.value!!.data!!.token)
    }

    /**
     * Each lookup returns the first record with that ID, or null when there is none.
     */
    private fun actionRecord(id: String): ActionlistRecord? = getRealm().query<ActionlistRecord>("ID == $0", id).first().find()
    private fun customRecord(id: String): CustomlistRecord? = getRealm().query<CustomlistRecord>("ID == $0", id).first().find()

    /**
     * A journal list that takes subscriptions, with two items whose ids are "$id-a" and "$id-b";
     * frequency and days decide when its ticks are reset.
     */
    private fun actionlist(id: String, frequency: String, days: List<String> = emptyList()) = Content(
        id = id, title = "List $id", descr = "About $id", frequency = frequency, dayOfWeek = days, hasJournal = true, canSubscribe = true,
        question1 = "What did you do today?",
        items = listOf(ActionItem(id = "$id-a", text = "First $id", order = 1), ActionItem(id = "$id-b", text = "Second $id", order = 2)))

    /** Opens the daily checklist of [list] as the catalogue row of a subscribed list opens it. */
    private fun openChecklist(app: Application, list: Content): ActionlistActivity =
        open(ActionlistActivity::class.java, ActionlistActivity.newIntent(app)
            .putExtra("intent_actionlist", list).putExtra("intent_actionlist_type", 1))

    /** The latest dialog (AlertDialogHelper's appcompat AlertDialog), its texts, and a click on its first button. */
    private fun dialog(): androidx.appcompat.app.AlertDialog? = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog?
    private fun dialogTexts() = dialog()?.takeIf { it.isShowing }?.let { TestHost.texts(it.window!!.decorView) } ?: emptyList()
    private fun pressOk() {
        dialog()!!.findViewById<View>(R.id.left_btn)!!.performClick()
        // Idling the main looper lets the work posted by the click run before the caller checks
        // its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * build runs after the defaults, so it can override them; the unmanaged object is returned
     * after its copy is stored, and its ID then finds the stored record.
     */
    private fun customlist(name: String, frequency: String, date: String, build: CustomlistRecord.() -> Unit = {}) =
        CustomlistRecord().apply {
            this.name = name; descr = "About $name"; this.frequency = frequency; this.date = date
            listItem1 = "One $name"; listItem2 = "Two $name"; build()
        }.also { r -> getRealm().writeBlocking { copyToRealm(r) } }

    private fun customlists(tabs: ActionlistTabActivity) =
        tabs.supportFragmentManager.fragments.filterIsInstance<CustomlistListFragment>().first()

    /** Opens the checklist of a stored custom list as its row in the list opens it. */
    private fun openCustomlist(app: Application, id: String): CustomlistActivity =
        open(CustomlistActivity::class.java, CustomlistActivity.newIntent(app).putExtra("intent_customlist_id", id))

    // ---- J26 Action lists ----

    @Test
    fun actionlistSubscribeFromTheCatalogueOpensTheChecklistAndStoresATick() {
        val app = start()
        signIn()
        val tabs = open(ActionlistTabActivity::class.java, ActionlistTabActivity.newIntent(app))
        TestHost.idleUntil { "30 Days of Fitness" in texts(tabs) }
        clickRow(tabs.findViewById(R.id.recycler_view), "30 Days of Fitness")
        // A catalogue row opens the info screen, type 0.
        val infoIntent = next(app)
        assertEquals(0, infoIntent.getIntExtra("intent_actionlist_type", -1))

        val info = open(ActionlistActivity::class.java, infoIntent)
        // The info button subscribes and then starts the checklist; peekNextStartedActivity waits
        // for it without consuming it.
        info.findViewById<View>(R.id.callActionBar).performClick()
        assertTrue(TestHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        val checklist = open(ActionlistActivity::class.java, next(app))
        TestHost.idleUntil { "Walk 20 minutes" in texts(checklist) }
        val list = checklist.findViewById<RecyclerView>(R.id.recycler_view)
        // measure(0, 0) is UNSPECIFIED in both directions, so the list measures to its content and
        // is then laid out at 1080 by 2000.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        val walk = (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.itemCK) }.first { it.text == "Walk 20 minutes" }
        walk.performClick()

        // The tick is stored in the list's Realm record as the id of the checked item.
        assertTrue(TestHost.idleUntil { actionRecord("actionlist-1")?.checkedItems?.contains("ai-1") == true })
        assertTrue(info.isFinishing)
        val again = open(ActionlistTabActivity::class.java, ActionlistTabActivity.newIntent(app))
        // A new catalogue screen marks the list as SUBSCRIBED.
        assertTrue(TestHost.idleUntil { "SUBSCRIBED" in texts(again) })
    }

    @Test
    fun actionlistInfoButtonSignedOutShowsTheErrorOrRegisterAndAnExistingSubscriptionOpensTheChecklist() {
        val app = start()
        val list = actionlist("actionlist-1", "Daily")
        val signedOut = open(ActionlistActivity::class.java, ActionlistActivity.newIntent(app)
            .putExtra("intent_actionlist", list).putExtra("intent_actionlist_type", 0))
        // Signed out, the info button shows an error dialog and starts nothing.
        signedOut.findViewById<View>(R.id.callActionBar).performClick()
        assertTrue(TestHost.idleUntil { "Error" in dialogTexts() })
        assertNull(shadowOf(app).nextStartedActivity)
        // A list that takes no subscriptions sends the info button to registration and finishes
        // the info screen.
        val closed = open(ActionlistActivity::class.java, ActionlistActivity.newIntent(app) // one that takes no subscriptions
            .putExtra("intent_actionlist", actionlist("actionlist-1", "Daily").apply { canSubscribe = false }).putExtra("intent_actionlist_type", 0))
        closed.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals(RegisterActivity::class.java.name, next(app).component!!.className)
        assertTrue(closed.isFinishing)

        signIn()
        // the member subscribed elsewhere first: the backend answers 409
        val repository = APIRepository()
        // Subscribing through the repository first means the info button meets an existing
        // subscription and must still open the checklist, type 1.
        val first = repository.subscribeActionlist(mapOf("id" to "actionlist-1"))
        TestHost.idleUntil { first.value?.status == ApiPayload.Status.SUCCESS }
        val info = open(ActionlistActivity::class.java, ActionlistActivity.newIntent(app)
            .putExtra("intent_actionlist", list).putExtra("intent_actionlist_type", 0))
        info.findViewById<View>(R.id.callActionBar).performClick()
        assertTrue(TestHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(1, next(app).getIntExtra("intent_actionlist_type", -1))
        assertTrue(info.isFinishing)
    }

    @Test
    fun actionlistChecklistShowsItemDetailsInstructionsAndUnsubscribes() {
        val app = start()
        signIn()
        val subscribed = APIRepository().subscribeActionlist(mapOf("id" to "actionlist-1"))
        TestHost.idleUntil { subscribed.value?.status?.let { it != ApiPayload.Status.LOADING } == true }
        // One item with details, so its row shows a details button.
        val list = actionlist("actionlist-1", "Daily").apply { items = listOf(ActionItem(id = "ai-1", text = "Walk 20 minutes", hasDetails = true, descr = "Any pace will do.")) }
        val checklist = openChecklist(app, list)
        // The wait covers both the item on screen and the record the checklist creates for the
        // list.
        assertTrue(TestHost.idleUntil { "Walk 20 minutes" in texts(checklist) && actionRecord("actionlist-1") != null })

        shadowOf(checklist).clickMenuItem(R.id.menu_instructions)
        val instructions = open(ActionlistInstructionsActivity::class.java, next(app))
        assertTrue("How to use Actionlists" in texts(instructions))
        val rows = checklist.findViewById<RecyclerView>(R.id.recycler_view)
        // The details button opens a fragment with the item's description over the checklist.
        rows.getChildAt(0).findViewById<View>(R.id.detailsBtn).performClick()
        assertTrue(TestHost.idleUntil { "Any pace will do." in texts(checklist) })
        // Popping the details fragment brings the checklist and its toolbar menu back.
        checklist.supportFragmentManager.popBackStackImmediate()
        shadowOf(android.os.Looper.getMainLooper()).idle() // the checklist's menu is built again
        // The favourite item lives in the toolbar's menu, so it is triggered through that menu
        // with performIdentifierAction.
        checklist.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_item_favorite, 0)
        assertTrue(UserPreferences.isFavorite("actionlist-1"))

        // Unsubscribing asks for confirmation; once confirmed, the checklist closes, its record is
        // gone and the favourite is removed.
        shadowOf(checklist).clickMenuItem(R.id.menu_unsubscribe)
        pressOk()
        assertTrue(TestHost.idleUntil { checklist.isFinishing })
        assertNull(actionRecord("actionlist-1"))
        assertFalse(UserPreferences.isFavorite("actionlist-1"))
    }

    @Test
    fun actionlistUnsubscribeRefusedByTheBackendShowsAnErrorAfterDroppingTheRecord() {
        val app = start()
        signIn() // a fresh member holds no subscription: the backend answers 404
        val checklist = openChecklist(app, actionlist("actionlist-1", "Daily"))
        assertTrue(TestHost.idleUntil { actionRecord("actionlist-1") != null })
        shadowOf(checklist).clickMenuItem(R.id.menu_unsubscribe)
        // The record is deleted before the backend call, so it is gone even though the backend
        // refuses.
        pressOk()
        assertTrue(TestHost.idleUntil { "Error" in dialogTexts() })
        assertFalse(checklist.isFinishing)
        assertNull(actionRecord("actionlist-1"))
        // The activity finishes only when the error dialog is confirmed.
        pressOk()
        assertTrue(checklist.isFinishing)
    }

    @Test
    fun actionlistFavouriteOpensItsListAndOneTheBackendNoLongerHasIsDropped() {
        val app = start()
        // Two favourite action lists; only actionlist-1 is a list the backend returns.
        for (id in listOf("actionlist-1", "actionlist-gone"))
            UserPreferences.addFavorite(FavoriteContent(AppType.APPSERVER.appId, id, FAVORITETYPES.ACTIONLIST, "Favourite $id", ""))
        // Favourite mode puts the id in intent_options under intent_id, with intent_content_type
        // 1.
        fun favourite(id: String) = open(ActionlistListActivity::class.java, ActionlistListActivity.newIntent(app) // as Home opens it
            .putExtra("intent_options", androidx.core.os.bundleOf("intent_id" to id)).putExtra("intent_content_type", 1))
        val shown = favourite("actionlist-1")
        assertTrue(TestHost.idleUntil { "30 Days of Fitness" in texts(shown) })

        val gone = favourite("actionlist-gone")
        assertTrue(TestHost.idleUntil { gone.getString(R.string.no_favorite_list_text) in dialogTexts() })
        // Confirming the dialog drops only the missing favourite and closes the screen.
        pressOk()
        assertFalse(UserPreferences.isFavorite("actionlist-gone"))
        assertTrue(UserPreferences.isFavorite("actionlist-1"))
        assertTrue(gone.isFinishing)
    }

    @Test
    fun actionlistNewDayArchivesTheCheckedItemsAndAnswersAndClearsThem() {
        val app = start()
        // A random id keeps this list's record apart from those of other tests.
        val id = "list-daily-${UUID.randomUUID()}"
        // Thirty older archive days, dated from 2 to 31 days ago.
        val old = (1..30).map { n -> ActionlistArchive().apply { date = daysAgo(n + 1L) } }
        getRealm().writeBlocking {
            copyToRealm(ActionlistRecord().apply {
                ID = id; date = daysAgo(1); answer1 = "Ran 5k"
                // Only "$id-a" matches an item of the list; "gone-item" matches none, so it must
                // not appear in the archive.
                checkedItems = realmListOf("$id-a", "gone-item"); archive.addAll(old)
            })
        }
        val checklist = openChecklist(app, actionlist(id, "Daily"))
        // The record's date turning to today marks that the new-day handling has run.
        assertTrue(TestHost.idleUntil { actionRecord(id)?.date == daysAgo(0) })

        val record = actionRecord(id)!!
        // The archive stays at 30: yesterday's entry is added at the front and the one from 31
        // days ago is dropped, so index 29 is 30 days ago.
        assertEquals(30, record.archive.size)
        assertEquals(daysAgo(1), record.archive[0].date)
        // Archived items hold the texts of the checked items that still exist, so only "First $id"
        // is kept.
        assertEquals(listOf("First $id"), record.archive[0].items.toList())
        assertEquals("Ran 5k", record.archive[0].answer1)
        assertEquals(daysAgo(30), record.archive[29].date)
        assertTrue(record.checkedItems.isEmpty())
        assertEquals("", record.answer1)
        TestHost.idleUntil { "First $id" in texts(checklist) }
        // The previous-day button shows the newest archived day, with its date and answer.
        checklist.findViewById<View>(R.id.previous_lesson_fab).performClick()
        assertTrue("Ran 5k" in texts(checklist) && daysAgo(1) in texts(checklist))
        checklist.findViewById<EditText>(R.id.answer1).setText("Ran 6k") // an answer to the archived day goes to it
        checklist.findViewById<View>(R.id.submitBTN).performClick()
        assertTrue(TestHost.idleUntil { actionRecord(id)!!.archive[0].answer1 == "Ran 6k" })
        // Today's answer stays empty, since the new answer went into the archived day.
        assertEquals("", actionRecord(id)!!.answer1)
    }

    @Test
    fun actionlistTicksStayUntilTheListsFrequencyStartsANewPeriod() {
        val app = start()
        val today = LocalDate.now().dayOfWeek
        // Two-letter day names with a capital first letter: MONDAY becomes "Mo".
        fun short(day: java.time.DayOfWeek) = day.name.take(2).lowercase().replaceFirstChar { it.uppercase() }
        // frequency, custom days, stored date -> whether the ticks stay
        // (weekly: stored on the Sunday before this week's Monday; custom: the stored date's own day does not count)
        val cases = listOf(Triple("Never", emptyList<String>(), 3L) to true, Triple("Daily", emptyList<String>(), 0L) to true,
            Triple("Weekly", emptyList<String>(), 8L) to false, Triple("Weekly", emptyList<String>(), today.value.toLong()) to false,
            Triple("Custom days", listOf(short(today)), 1L) to false, Triple("Custom days", listOf(short(today.plus(3))), 1L) to true,
            Triple("Custom days", listOf(short(today.minus(3))), 3L) to true)
        for ((case, kept) in cases) {
            val (frequency, days, age) = case
            // The id starts with the first three letters of the frequency, so a failing case is
            // easy to spot in Realm.
            val id = "list-${frequency.take(3)}-${UUID.randomUUID()}"
            getRealm().writeBlocking {
                copyToRealm(ActionlistRecord().apply { ID = id; date = daysAgo(age); checkedItems = realmListOf("$id-a") })
            }
            openChecklist(app, actionlist(id, frequency, days))
            // Waiting for today's date makes sure the checklist has handled the stored day before
            // the ticks are read.
            assertTrue(TestHost.idleUntil { actionRecord(id)?.date == daysAgo(0) })
            // The message "$case" names the triple that failed.
            assertEquals("$case", kept, actionRecord(id)!!.checkedItems.isNotEmpty())
            // Every case stored before today leaves one archived day except Never, even when the
            // ticks stay.
            assertEquals("$case", if (frequency == "Never" || age == 0L) 0 else 1, actionRecord(id)!!.archive.size)
        }
    }

    // ---- J27 Action-list journal entries ----

    @Test
    fun actionlistJournalAnswerSavedOnTheChecklistIsListedOpenedAndShared() {
        val app = start()
        // With no answers stored, the journal screen shows its empty text.
        val none = open(ActionlistJournalEntriesActivity::class.java, ActionlistJournalEntriesActivity.newIntent(app))
        assertTrue(TestHost.idleUntil { none.getString(R.string.no_journal_results_list_text) in texts(none) })
        val id = "list-journal-${UUID.randomUUID()}"
        val checklist = openChecklist(app, actionlist(id, "Daily"))
        assertTrue(TestHost.idleUntil { "What did you do today?" in texts(checklist) })
        checklist.findViewById<EditText>(R.id.answer1).setText("Stretched")
        checklist.findViewById<View>(R.id.submitBTN).performClick()
        // Saving writes the answer into the list's record and reports with the journal_saved
        // toast.
        assertTrue(TestHost.idleUntil { actionRecord(id)?.answer1 == "Stretched" })
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == checklist.getString(R.string.journal_saved) }
        assertEquals(checklist.getString(R.string.journal_saved), ShadowToast.getTextOfLatestToast())
        getRealm().writeBlocking { // a second list with no answer today and an answered day in its archive
            copyToRealm(ActionlistRecord().apply { ID = "$id-2"; title = "Older $id"; date = daysAgo(0)
                archive.add(ActionlistArchive().apply { date = daysAgo(4); answer1 = "Rested" }) })
        }

        val tabs = open(ActionlistTabActivity::class.java, ActionlistTabActivity.newIntent(app))
        shadowOf(tabs).clickMenuItem(R.id.menu_journal_entries)
        val journal = open(ActionlistJournalEntriesActivity::class.java, next(app))
        assertTrue(TestHost.idleUntil { "List $id" in texts(journal) })
        // The first text on screen is skipped; then today's list shows title, date and
        // description, and the second list its title and archived date.
        assertEquals(listOf("List $id", daysAgo(0), "About $id", "Older $id", daysAgo(4)), texts(journal).drop(1))
        clickRow(journal.findViewById(R.id.recycler_view), "List $id")
        TestHost.idleUntil { "Stretched" in texts(journal) }
        shadowOf(journal).clickMenuItem(R.id.menu_item_share)
        // Share starts a chooser, and the send intent inside it carries the list title, question
        // and answer as text.
        val share = next(app).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val body = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.startsWith("List $id") && "What did you do today?" in body && "Stretched" in body)
    }

    // ---- J28 Custom lists ----

    @Test
    fun customlistCreatedFromTheFormIsListedAndItsTicksAreStored() {
        val app = start()
        val name = "Custom ${UUID.randomUUID()}"
        // Tab 1 of the tab activity is the custom lists tab.
        val tabs = open(ActionlistTabActivity::class.java, ActionlistTabActivity.newIntent(app).putExtra("intent_tab", 1))
        assertTrue(TestHost.idleUntil { tabs.getString(R.string.no_custom_list_text) in texts(tabs) })
        tabs.findViewById<View>(R.id.addFAB).performClick()
        val add = open(CustomlistAddActivity::class.java, next(app))
        add.findViewById<EditText>(R.id.nameET).setText(name)
        add.findViewById<EditText>(R.id.descrET).setText("Every morning")
        add.findViewById<EditText>(R.id.item1ET).setText("Make the bed")
        add.findViewById<EditText>(R.id.item2ET).setText("Open the window")
        // The switch turns the journal on, which is stored as hasJournal.
        add.findViewById<View>(R.id.journalSWT).performClick()
        add.findViewById<Button>(R.id.saveBTN).performClick()
        // Saving shows an Ok dialog; confirming it closes the form.
        assertTrue(TestHost.idleUntil { "Ok" in dialogTexts() })
        pressOk()
        assertTrue(add.isFinishing)
        val stored = getRealm().query<CustomlistRecord>("name == $0", name).first().find()!!
        // Without a choice the list is stored as Never, dated today.
        assertEquals(listOf("Never", daysAgo(0), "Make the bed", "Open the window", "true"),
            listOf(stored.frequency, stored.date, stored.listItem1, stored.listItem2, "${stored.hasJournal}"))

        val lists = open(ActionlistTabActivity::class.java, ActionlistTabActivity.newIntent(app).putExtra("intent_tab", 1))
        assertTrue(TestHost.idleUntil { name in texts(lists) })
        clickRow(customlists(lists).recyclerView, name)
        val checklist = open(CustomlistActivity::class.java, next(app))
        TestHost.idleUntil { "Make the bed" in texts(checklist) }
        // Ticking the second item stores only listItem2CK; the first item stays unticked.
        checklist.findViewById<CheckBox>(R.id.item2CK).performClick()
        assertTrue(TestHost.idleUntil { customRecord(stored.ID)?.listItem2CK == true })
        assertFalse(customRecord(stored.ID)!!.listItem1CK)
    }

    @Test
    fun customlistFormRefusesAMissingNameADuplicateItemAndCustomDaysWithoutADay() {
        val app = start()
        val add = open(CustomlistAddActivity::class.java, CustomlistAddActivity.newIntent(app))
        fun field(id: Int) = add.findViewById<EditText>(id)
        // The count before any save, so the test can show that no refused save stored a list.
        val count = getRealm().query<CustomlistRecord>().count().find()
        field(R.id.descrET).setText("Evenings")
        field(R.id.item1ET).setText("Read")
        // " Read " repeats "Read" once its spaces are trimmed, which the form must refuse after
        // the name is given.
        field(R.id.item2ET).setText(" Read ")
        add.findViewById<Button>(R.id.saveBTN).performClick()
        // The missing name is reported first, on the name field.
        assertEquals(add.getString(R.string.custom_list_add_no_name), field(R.id.nameET).error?.toString())

        field(R.id.nameET).setText("Form ${UUID.randomUUID()}")
        add.findViewById<Button>(R.id.saveBTN).performClick()
        assertEquals("List Items Must be Unique!", field(R.id.item2ET).error?.toString())

        field(R.id.item2ET).setText("Write")
        // Spinner position 3 shows the panel of custom days.
        add.findViewById<Spinner>(R.id.freqSP).setSelection(3)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.freqDaysLL).visibility)
        // Saving with no day chosen gives a toast instead of a stored list.
        add.findViewById<Button>(R.id.saveBTN).performClick()
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == add.getString(R.string.custom_list_add_no_day_custom_frequency) }
        assertEquals(add.getString(R.string.custom_list_add_no_day_custom_frequency), ShadowToast.getTextOfLatestToast())
        // The condition is never true, so this waits out the limit set by 1 before the count is
        // checked.
        TestHost.idleUntil(1) { false }
        assertEquals(count, getRealm().query<CustomlistRecord>().count().find())

        assertEquals(View.GONE, field(R.id.item3ET).visibility)
        add.findViewById<Button>(R.id.addItemBTN).performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(field(R.id.item3ET).visibility, field(R.id.item4ET).visibility))
        // The first click showed item3; 17 more show items 4 to 20, and the next click gives the
        // maximum-items toast, so a list holds at most 20 items.
        repeat(17) { add.findViewById<Button>(R.id.addItemBTN).performClick() }
        assertEquals(View.VISIBLE, field(R.id.item20ET).visibility)
        add.findViewById<Button>(R.id.addItemBTN).performClick()
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == add.getString(R.string.custom_list_add_max_list_items) }
        assertEquals(add.getString(R.string.custom_list_add_max_list_items), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customlistNewDayArchivesTheCheckedItemsAndAnswersAndClearsThem() {
        val app = start()
        // Stored yesterday as Daily with the second item ticked, a journal answer, and 30 older
        // archive days.
        val list = customlist("Daily ${UUID.randomUUID()}", "Daily", daysAgo(1)) {
            listItem2CK = true; hasJournal = true; question1 = "How did you do today?"; answer1 = "Well"
            archive.addAll((1..30).map { n -> CustomlistArchive().apply { date = daysAgo(n + 1L) } })
        }
        val checklist = openCustomlist(app, list.ID)
        assertTrue(TestHost.idleUntil { customRecord(list.ID)?.let { it.date == daysAgo(0) && !it.listItem2CK } == true })

        val record = customRecord(list.ID)!!
        assertEquals(30, record.archive.size)
        assertEquals(daysAgo(1), record.archive[0].date)
        // Only the ticked second item is archived, under its text.
        assertEquals(listOf("Two ${list.name}"), record.archive[0].items.toList())
        assertEquals("Well", record.archive[0].answer1)
        assertEquals(daysAgo(30), record.archive[29].date)
        assertEquals("", record.answer1)
        checklist.findViewById<View>(R.id.previous_lesson_fab).performClick()
        assertTrue(texts(checklist).containsAll(listOf(daysAgo(1), "Two ${list.name}", "Well")))
        // Ticks cannot change while an archived day is shown.
        assertFalse(checklist.findViewById<CheckBox>(R.id.item1CK).isEnabled)
        checklist.findViewById<EditText>(R.id.answer1).setText("Better") // an answer to the archived day goes to it
        checklist.findViewById<View>(R.id.submitBTN).performClick()
        assertTrue(TestHost.idleUntil { customRecord(list.ID)!!.archive[0].answer1 == "Better" })
        assertEquals("", customRecord(list.ID)!!.answer1)
    }

    @Test
    fun customlistTicksStayUntilTheListsFrequencyStartsANewPeriod() {
        val app = start()
        val today = LocalDate.now().dayOfWeek
        // frequency, the day that is chosen for custom days, stored date -> whether the ticks stay
        // (weekly: stored on the Sunday before this week's Monday; custom: the stored date's own day does not count)
        val cases = listOf(Triple("Never", null, 3L) to true, Triple("Daily", null, 0L) to true,
            Triple("Weekly", null, 8L) to false, Triple("Weekly", null, today.value.toLong()) to false,
            Triple("Custom days", today, 1L) to false, Triple("Custom days", today.plus(3), 1L) to true,
            Triple("Custom days", today.minus(3), 3L) to true)
        for ((case, kept) in cases) {
            val (frequency, chosen, age) = case
            val list = customlist("$frequency ${UUID.randomUUID()}", frequency, daysAgo(age)) {
                listItem1CK = true
                // Exactly one weekday flag is set, to the chosen day; when no day is chosen, none
                // is.
                freqMon = chosen == java.time.DayOfWeek.MONDAY; freqTue = chosen == java.time.DayOfWeek.TUESDAY
                freqWed = chosen == java.time.DayOfWeek.WEDNESDAY; freqThu = chosen == java.time.DayOfWeek.THURSDAY
                freqFri = chosen == java.time.DayOfWeek.FRIDAY; freqSat = chosen == java.time.DayOfWeek.SATURDAY
                freqSun = chosen == java.time.DayOfWeek.SUNDAY
            }
            openCustomlist(app, list.ID)
            assertTrue(TestHost.idleUntil { customRecord(list.ID)?.date == daysAgo(0) })
            TestHost.idleUntil(1) { false } // no later write changes the ticks
            assertEquals("$case", kept, customRecord(list.ID)!!.listItem1CK)
            assertEquals("$case", if (frequency == "Never" || age == 0L) 0 else 1, customRecord(list.ID)!!.archive.size)
        }
    }

    @Test
    fun customlistEditFormShowsTheStoredListAndSavesTheChanges() {
        val app = start()
        val list = customlist("Edit ${UUID.randomUUID()}", "Weekly", daysAgo(0)) { listItem3 = "Three" }
        val edit = open(CustomlistEditActivity::class.java, CustomlistEditActivity.newIntent(app).putExtra("intent_customlist_id", list.ID))
        // The form fills in asynchronously, so the wait lasts until the stored name shows.
        TestHost.idleUntil { edit.findViewById<EditText>(R.id.nameET).text.toString() == list.name }
        assertEquals("Weekly", edit.findViewById<Spinner>(R.id.freqSP).selectedItem)
        // The third item field is visible because the stored list has a third item.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.item3ET).visibility)
        edit.findViewById<EditText>(R.id.nameET).setText("${list.name} renamed")
        // The new third item repeats the first item's text, so saving is refused with the
        // uniqueness error.
        edit.findViewById<EditText>(R.id.item3ET).setText("One ${list.name}")
        edit.findViewById<Button>(R.id.saveBTN).performClick()
        assertEquals("List Items Must be Unique!", edit.findViewById<EditText>(R.id.item3ET).error?.toString())
        edit.findViewById<EditText>(R.id.item3ET).setText("Third")
        // Turning the journal on also gives the list its default first question.
        edit.findViewById<View>(R.id.journalSWT).performClick()
        edit.findViewById<Button>(R.id.saveBTN).performClick()
        assertTrue(TestHost.idleUntil { edit.isFinishing })
        val saved = customRecord(list.ID)!!
        assertEquals(listOf("${list.name} renamed", "Weekly", "Third"), listOf(saved.name, saved.frequency, saved.listItem3))
        assertEquals(listOf("true", "How did you do today?"), listOf("${saved.hasJournal}", saved.question1)) // the journal gets its questions
    }

    @Test
    fun customlistJournalAnswerIsSavedAndSharedFromTheJournalEntries() {
        val app = start()
        val list = customlist("Journal ${UUID.randomUUID()}", "Daily", daysAgo(0)) {
            hasJournal = true; question1 = "How did you do today?"; question2 = "What next?"
        }
        val checklist = openCustomlist(app, list.ID)
        TestHost.idleUntil { "How did you do today?" in texts(checklist) }
        checklist.findViewById<EditText>(R.id.answer1).setText("Kept at it")
        checklist.findViewById<View>(R.id.submitBTN).performClick()
        assertTrue(TestHost.idleUntil { customRecord(list.ID)?.answer1 == "Kept at it" })

        shadowOf(checklist).clickMenuItem(R.id.menu_instructions)
        val instructions = open(CustomlistInstructionsActivity::class.java, next(app))
        assertTrue("How to use Custom Lists" in texts(instructions))
        val tabs = open(ActionlistTabActivity::class.java, ActionlistTabActivity.newIntent(app).putExtra("intent_tab", 1))
        // The fragment must be resumed before its menu handler is called directly with a
        // RoboMenuItem.
        TestHost.idleUntil { customlists(tabs).isResumed }
        customlists(tabs).onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menu_journal_entries))
        val journal = open(CustomlistJournalEntriesActivity::class.java, next(app))
        assertTrue(TestHost.idleUntil { list.name in texts(journal) })
        clickRow(journal.findViewById(R.id.recycler_view), list.name)
        assertTrue(TestHost.idleUntil { "Kept at it" in texts(journal) })
        shadowOf(journal).clickMenuItem(R.id.menu_item_share)
        val body = next(app).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, "How did you do today?" in body && "Kept at it" in body)
    }

    /** Swipes the row showing [text] to the left as a finger would, lets it settle, and draws the list. */
    private fun swipeLeft(list: RecyclerView, text: String): View {
        // The row is found by its text among the laid-out children, so it must be on screen.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in TestHost.texts(it) }
        val y = (row.top + row.bottom) / 2f
        var time = android.os.SystemClock.uptimeMillis()
        // Each event is stamped with the running time, which then moves on 16 ms, so events come
        // 16 ms apart.
        fun send(action: Int, x: Float) = list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0).also { time += 16 })
        // The finger goes down 5 pixels inside the right edge.
        send(MotionEvent.ACTION_DOWN, list.width - 5f)
        // Moves step 20 pixels left: on a list 1080 pixels wide they run from 1055 down to 15,
        // which makes 53 moves, before the finger lifts at 5.
        for (x in (list.width - 25) downTo 5 step 20) send(MotionEvent.ACTION_MOVE, x.toFloat())
        send(MotionEvent.ACTION_UP, 5f)
        // Two seconds of main-looper time let the swipe settle, and drawing into an offscreen
        // bitmap runs the list's draw pass.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        list.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.width, list.height, android.graphics.Bitmap.Config.ARGB_8888)))
        return row
    }

    /** Taps the list at [x] on the height of [row]. */
    private fun tap(list: RecyclerView, row: View, x: Float) {
        val y = (row.top + row.bottom) / 2f
        val time = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun customlistSwipedRowOffersEditAndDelete() {
        val app = start()
        val kept = customlist("Kept ${UUID.randomUUID()}", "Daily", daysAgo(0))
        val gone = customlist("Gone ${UUID.randomUUID()}", "Daily", daysAgo(0))
        val tabs = open(ActionlistTabActivity::class.java, ActionlistTabActivity.newIntent(app).putExtra("intent_tab", 1))
        assertTrue(TestHost.idleUntil { texts(tabs).containsAll(listOf(kept.name, gone.name)) })
        val list = customlists(tabs).recyclerView

        val keptRow = swipeLeft(list, kept.name)
        // A negative translationX means the row slid left and revealed its buttons.
        assertTrue(keptRow.translationX < 0)
        // list.width plus the negative translationX is where the revealed area starts; 5 pixels
        // past it lands on the left button, Edit.
        tap(list, keptRow, list.width + keptRow.translationX + 5) // the left button: Edit
        val edit = next(app)
        assertEquals(CustomlistEditActivity::class.java.name, edit.component!!.className)
        // Edit opens CustomlistEditActivity for the swiped list's id.
        assertEquals(kept.ID, edit.getStringExtra("intent_customlist_id"))

        // 5 pixels inside the list's right edge lands on the right button, Delete, which removes
        // the record and its row.
        tap(list, swipeLeft(list, gone.name), list.width - 5f) // the right button: Delete
        assertTrue(TestHost.idleUntil { customRecord(gone.ID) == null && gone.name !in texts(tabs) })
        assertTrue(kept.name in texts(tabs))
    }
}
