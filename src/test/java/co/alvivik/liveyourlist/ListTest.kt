package co.alvivik.liveyourlist

import android.app.Activity
import android.app.Application
import android.content.Intent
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
import co.alvivik.liveyourlist.ui.activities.ActionlistActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistInstructionsActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistJournalEntriesActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistTabActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistAddActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistEditActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistJournalEntriesActivity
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
import org.robolectric.shadows.ShadowAlertDialog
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

    private val day = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    private fun daysAgo(n: Long) = LocalDate.now().minusDays(n).format(day)

    private fun start(): Application = RuntimeEnvironment.getApplication().also { TestHost.startHost(it) }

    private fun <A : Activity> open(cls: Class<A>, intent: Intent): A = Robolectric.buildActivity(cls, intent).setup().get()

    private fun texts(a: Activity) = TestHost.texts(a.window.decorView)

    private fun next(app: Application): Intent = shadowOf(app).nextStartedActivity

    /** Lays out [list] and clicks the row showing [text]. */
    private fun clickRow(list: RecyclerView, text: String) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in TestHost.texts(it) }
        row.performClick()
    }

    /** A member signed in as LoginFragment leaves one: the tokens, then the member's token as authkey. */
    private fun signIn() {
        val repository = APIRepository()
        val form = mapOf("name" to "List Test", "email" to "list.${UUID.randomUUID()}@example.com", "password" to "Secret123")
        fun <T> ApiPayload<T>?.done() = this?.status?.let { it != ApiPayload.Status.LOADING } == true
        val added = repository.addMember(form); TestHost.idleUntil { added.value.done() }
        val login = repository.fetchLogin(form); TestHost.idleUntil { login.value.done() }
        UserPreferences.saveAccessToken(login.value!!.data!!.id_token)
        UserPreferences.saveRefreshToken(login.value!!.data!!.refresh_token)
        val member = repository.fetchLoginMember(emptyMap()); TestHost.idleUntil { member.value.done() }
        UserPreferences.setPreference("authkey", member.value!!.data!!.token)
    }

    private fun actionRecord(id: String): ActionlistRecord? = getRealm().query<ActionlistRecord>("ID == $0", id).first().find()
    private fun customRecord(id: String): CustomlistRecord? = getRealm().query<CustomlistRecord>("ID == $0", id).first().find()

    private fun actionlist(id: String, frequency: String, days: List<String> = emptyList()) = Content(
        id = id, title = "List $id", descr = "About $id", frequency = frequency, dayOfWeek = days, hasJournal = true,
        question1 = "What did you do today?",
        items = listOf(ActionItem(id = "$id-a", text = "First $id", order = 1), ActionItem(id = "$id-b", text = "Second $id", order = 2)))

    /** Opens the daily checklist of [list] as the catalogue row of a subscribed list opens it. */
    private fun openChecklist(app: Application, list: Content): ActionlistActivity =
        open(ActionlistActivity::class.java, ActionlistActivity.newIntent(app)
            .putExtra("intent_actionlist", list).putExtra("intent_actionlist_type", 1))

    // ---- J26 Action lists ----

    @Test
    fun actionlistSubscribeFromTheCatalogueOpensTheChecklistAndStoresATick() {
        val app = start()
        signIn()
        getRealm().writeBlocking { query<ActionlistRecord>("ID == $0", "actionlist-1").find().forEach { delete(it) } }
        val tabs = open(ActionlistTabActivity::class.java, ActionlistTabActivity.newIntent(app))
        TestHost.idleUntil { "30 Days of Fitness" in texts(tabs) }
        clickRow(tabs.findViewById(R.id.recycler_view), "30 Days of Fitness")
        val infoIntent = next(app)
        assertEquals(0, infoIntent.getIntExtra("intent_actionlist_type", -1))

        val info = open(ActionlistActivity::class.java, infoIntent)
        info.findViewById<View>(R.id.callActionBar).performClick()
        assertTrue(TestHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        val checklist = open(ActionlistActivity::class.java, next(app))
        TestHost.idleUntil { "Walk 20 minutes" in texts(checklist) }
        val list = checklist.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        val walk = (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.itemCK) }.first { it.text == "Walk 20 minutes" }
        walk.performClick()

        assertTrue(TestHost.idleUntil { actionRecord("actionlist-1")?.checkedItems?.contains("ai-1") == true })
        assertTrue(info.isFinishing)
    }
}
