/*
 * Robolectric tests for the app's shell: the navigation drawer, the work done on return to the
 * foreground, incoming push messages and what their taps open, the choice of in-app update,
 * switching between launched apps, per-app push settings, the message inbox and the app setup
 * screen. Most tests call TestHost.startHost and open MainActivity through openMain, which first
 * fetches and stores the app setup. They then look for launched screens with started, which drains
 * the application's queue of started intents and skips those of other classes. Push messages go
 * straight into MyFirebaseMessagingService, and a notification's content intent is replayed into
 * MainActivity to follow a tap. AppType holds static state across tests, so the @After method puts
 * it back after every test.
 */
package co.alvivik.liveyourlist

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.api.APIService
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.AddConfigs
import co.alvivik.liveyourlist.data.EnterpriseApp
import co.alvivik.liveyourlist.data.PostEnterpriseMobileConfigsRequest
import co.alvivik.liveyourlist.data.PostMobileConfig
import co.alvivik.liveyourlist.data.PostMobileConfigData
import co.alvivik.liveyourlist.ui.activities.AccountActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistTabActivity
import co.alvivik.liveyourlist.ui.activities.AppSetupActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.EnterpriseLaunchedActivity
import co.alvivik.liveyourlist.ui.activities.EnterpriseLaunchedPushAdminActivity
import co.alvivik.liveyourlist.ui.activities.EnterpriseMessageInboxActivity
import co.alvivik.liveyourlist.ui.activities.LessonActivity
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.ui.activities.PodcastActivity
import co.alvivik.liveyourlist.ui.activities.TopicActivity
import co.alvivik.liveyourlist.ui.activities.VideoActivity
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.ForegroundBackgroundListener
import co.alvivik.liveyourlist.utilities.InAppUpdate
import co.alvivik.liveyourlist.utilities.MyFirebaseMessagingService
import co.alvivik.liveyourlist.utilities.UserPreferences
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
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

/**
 * The app's shell: drawer, return to the foreground, push messages, in-app update, launched
 * (enterprise) apps with their push settings and message inbox, and the app setup screen.
 */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    companion object {
        /**
         * Touches TestHost.server once, before any test of this class builds an activity.
         */
        @BeforeClass @JvmStatic fun standIn() { TestHost.server }
    }

    /** AppType is static: every test leaves the parent app, enterprise build and no pending switch. */
    @After
    fun backToParentApp() {
        UserPreferences.switchToParentApp()
        // isEnterprise goes back to true because the app setup test switches it off with the
        // enterprise switch.
        AppType.isEnterprise = true
        AppType.isEnterpriseSwitch = false
        AppType.isDemoLaunched = false
    }

    /** MainActivity as the launcher opens it, with the stand-in's app setup stored. */
    private fun openMain(app: Application, intent: Intent = MainActivity.newIntent(app)): MainActivity {
        // Polls for track_name_key so the activity is built with the setup already stored. Tests
        // call this more than once, and each call fetches the setup again, including after an app
        // switch.
        UtilMethods.fetchAppSetup()
        TestHost.idleUntil { UserPreferences.getPreference("track_name_key").isNotEmpty() }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The next started activity of class [cls] (others are skipped), waiting up to [seconds]. */
    private fun started(app: Application, cls: Class<*>, seconds: Long = 10): Intent {
        var found: Intent? = null
        // Each poll reads started intents until one matches. firstOrNull stops there, so later
        // intents stay queued, while non-matching ones read before the match are discarded.
        // Callers must therefore ask for activities in the order they were started.
        TestHost.idleUntil(seconds) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
                ?.let { found = it }
            found != null
        }
        // found stays null only if the whole wait passed without a match, and the test then fails
        // by naming the class.
        return found ?: throw AssertionError("${cls.simpleName} was not started")
    }

    private fun startedClasses(app: Application): List<String> =
        generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    /** The rows of a list once laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // Measuring and laying the list out at a fixed 1080 by 1920 makes the RecyclerView bind
        // the rows that fit. Only those rows are returned, not every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun menuOf(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view).menu

    /** A device push config on the stand-in, stored as this device's FCM token. */
    private fun registerDevice(token: String): String {
        // Creates a push config for the parent app at the server and stores its id together with
        // the token. Later push syncs and launched-app registrations refer to this config. Calling
        // it again replaces the stored config, which the push-settings test uses to make the
        // server refuse a change.
        val config = APIService.createCorService().addPushToken(UserPreferences.parentUUID,
            PostMobileConfig(PostMobileConfigData(token, "shell device", true))).execute().body()!!.data!!.id!!
        UserPreferences.setFCMToken(token, "01/01/2026", config)
        return config
    }

    private fun push(vararg data: Pair<String, String>): Notification? {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val before = notifications.allNotifications.toSet() // listed by id, which is the time: not in posting order
        // The sender string only satisfies RemoteMessage.Builder. The data pairs become the
        // message's data map, which the service reads.
        val message = RemoteMessage.Builder("shell@fcm.googleapis.com").apply { data.forEach { addData(it.first, it.second) } }.build()
        // setupService creates the service, and onMessageReceived is called directly, as an
        // incoming FCM message would trigger it.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        // Idles up to 5 for a notification that was not there before. If the message is dropped,
        // nothing new appears and push returns null.
        TestHost.idleUntil(5) { notifications.allNotifications.any { it !in before } }
        // Order among the new notifications is by id, so taking the last one assumes each push
        // posts at most one notification.
        return notifications.allNotifications.lastOrNull { it !in before }
    }

    // ---- J2 drawer ----

    @Test
    fun drawerShowsAppSetupSectionsOpensThemAndTheHeaderOpensAccount() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val main = openMain(app)
        val menu = menuOf(main)
        // With no member stored, register is offered and member content is hidden. The item titles
        // come from the fetched app setup.
        assertTrue(menu.findItem(R.id.nav_register).isVisible)
        assertFalse(menu.findItem(R.id.nav_member_content).isVisible)
        assertEquals("My Journal", menu.findItem(R.id.nav_journal_entries).title.toString())
        assertEquals("Our Apps", menu.findItem(R.id.nav_enterprise).title.toString())

        // performIdentifierAction runs the drawer item as a tap would, and the started podcast
        // screen receives the item title as intent_title.
        menu.performIdentifierAction(R.id.nav_podcasts, 0)
        assertEquals("Podcasts", started(app, PodcastActivity::class.java).getStringExtra("intent_title"))

        // Storing an authkey and a name and then calling updateDrawer redraws the drawer as for a
        // logged-in member: the name appears in the header and register is hidden.
        UserPreferences.setPreference("authkey", "shell-member")
        UserPreferences.setPreference("namefield_key", "Shell Member")
        main.drawer.updateDrawer()
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertTrue("Shell Member" in TestHost.texts(header))
        assertFalse(menu.findItem(R.id.nav_register).isVisible)
        // The header view itself is clickable and opens AccountActivity.
        header.performClick()
        started(app, AccountActivity::class.java)
    }

    // ---- J3 return to foreground ----

    /** A member signed in as LoginFragment leaves it: tokens stored and authkey = the member's id. */
    private fun signIn(name: String, email: String): String {
        val repository = APIRepository()
        val form = mapOf("name" to name, "email" to email, "password" to "Secret123")
        // This local result waits until the LiveData leaves LOADING. value!! then fails the test
        // if nothing arrived within idleUntil's wait.
        fun <T> LiveData<ApiPayload<T>>.result(): ApiPayload<T> {
            TestHost.idleUntil { value?.status?.let { it != ApiPayload.Status.LOADING } == true }
            return value!!
        }
        // The member id comes from the nested data of the addMember response. It is stored as
        // authkey, unlike MemberTest's signedIn, which stores member.token.
        val id = repository.addMember(form).result().data!!.data!!.id!!
        val tokens = repository.fetchLogin(form).result().data!!
        UserPreferences.saveAccessToken(tokens.id_token)
        UserPreferences.saveRefreshToken(tokens.refresh_token)
        UserPreferences.setPreference("authkey", id)
        return id
    }

    @Test
    fun returnToForegroundResetsAnOldVersionSyncsPushAndRefreshesTheMember() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        signIn("Shell Foreground", "shell.foreground@example.com")
        // Plants stale state for onStart to correct: an old name, an older previous version,
        // contest activation on, push off and a token error flag.
        UserPreferences.setPreference("namefield_key", "Old name")
        UserPreferences.setPreference("previous_version_key", "9.5.0")
        UserPreferences.setPreference("contest_activation_key", true)
        registerDevice("shell-token-3")
        UserPreferences.setPreference("push_on_key", false)
        UserPreferences.setFCMTokenError(true)

        // onStart is called directly with the process lifecycle owner instead of moving the
        // process to the foreground.
        ForegroundBackgroundListener().onStart(ProcessLifecycleOwner.get())

        // The name is refreshed from the server. The previous version moves from 9.5.0 to 9.6.1,
        // which also turns contest activation off. The push sync clears the error flag and turns
        // push back on.
        assertTrue(TestHost.idleUntil { UserPreferences.getPreference("namefield_key") == "Shell Foreground" })
        assertEquals("9.6.1", UserPreferences.getPreference("previous_version_key"))
        assertFalse(UserPreferences.getBooleanPreference("contest_activation_key"))
        assertTrue(TestHost.idleUntil { !UserPreferences.getFCMTokenError() })
        assertTrue(UserPreferences.isPushOn())
        assertTrue(UserPreferences.loginStatus())
    }

    @Test
    fun returnToForegroundLogsOutAMemberTheServerNoLongerKnowsAndMarksARefusedPushSync() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        signIn("Shell Gone", "shell.gone@example.com")
        // An authkey the server does not know makes the member refresh log out. A config id the
        // server lacks makes the push sync fail, which sets the error flag.
        UserPreferences.setPreference("authkey", "no-such-member")
        UserPreferences.setFCMToken("shell-token-3b", "01/01/2026", "no-such-config")
        UserPreferences.setPreference("push_on_key", false)

        ForegroundBackgroundListener().onStart(ProcessLifecycleOwner.get())

        assertTrue(TestHost.idleUntil { !UserPreferences.loginStatus() })
        assertTrue(TestHost.idleUntil { UserPreferences.getFCMTokenError() })
    }

    // ---- J4 push messages ----

    @Test
    fun pushForThisAppShowsANotificationWhoseTapOpensTheItem() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // An app_uuid equal to the parent's id makes the message count as this app's. TYPE and
        // VALUE decide what its tap opens.
        val shown = push("app_uuid" to UserPreferences.parentUUID, "title" to "Shell video", "body" to "A new video",
            "TYPE" to "video", "VALUE" to "video-1")!!
        assertEquals("Shell video", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("A new video", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The notification's PendingIntent holds the intent it will send. Building MainActivity
        // with that intent replays the tap.
        openMain(app, shadowOf(shown.contentIntent).savedIntent)
        val video = started(app, VideoActivity::class.java)
        assertEquals("video-1", video.getBundleExtra("intent_options")!!.getString("intent_id"))
        // The video route passes content type 2 next to the id in intent_options.
        assertEquals(2, video.getIntExtra("intent_content_type", 0))

        val lessonPush = push("app_uuid" to UserPreferences.parentUUID, "title" to "Shell lesson", "TYPE" to "lesson", "VALUE" to "lesson-1")!!
        openMain(app, shadowOf(lessonPush.contentIntent).savedIntent)
        // LessonActivity is built from the started intent so the test can check that the lesson's
        // sections load into its list.
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, started(app, LessonActivity::class.java)).setup().get()
        val sections = lesson.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestHost.idleUntil { rows(sections).isNotEmpty() })
        assertTrue(rows(sections).flatMap { TestHost.texts(it) }.containsAll(listOf("Pick a goal", "Write it down")))
    }

    @Test
    fun pushIsDroppedUnlessItNamesThisAppOrALaunchedOne() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // A foreign app_uuid is dropped. Once a launched child app is switched to, a message
        // naming no app is dropped too, while one naming the launched app is shown.
        assertEquals(null, push("app_uuid" to "someone-elses-app", "title" to "Not ours"))
        UserPreferences.addLaunchedApp("Live Your List Coaching", "child-app-1")
        UserPreferences.switchApp("child-app-1")
        assertEquals(null, push("title" to "No app named"))
        assertTrue(push("app_uuid" to "child-app-1", "title" to "For the coaching app") != null)
    }

    @Test
    fun pushTapOpensTheSectionOrLinkItNamesAndMemberSectionsOnlyWhenLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // Builds the MainActivity intent that a notification tap would carry, with its TYPE and
        // VALUE extras.
        fun tap(type: String, value: String) = MainActivity.newIntent(app).putExtra("TYPE", type).putExtra("VALUE", value)

        openMain(app, tap("app_section", "topics"))
        assertEquals("false", started(app, TopicActivity::class.java).getBundleExtra("intent_options")!!.getString("listing"))
        openMain(app, tap("app_section", "actionlists"))
        assertTrue(started(app, ActionlistTabActivity::class.java).getBooleanExtra("intent_featured", false))
        openMain(app, tap("launchUrl", "https://example.invalid/news"))
        assertEquals("https://example.invalid/news", started(app, BrowserActivity::class.java).data.toString())
        openMain(app, tap("app_section", "membercontent"))
        // No member is stored, so the membercontent section starts nothing. startedClasses drains
        // the queue, and it must come back empty.
        assertEquals(listOf<String>(), startedClasses(app))
    }

    // ---- J5 in-app update ----

    @Test
    fun updateIsImmediateOrFlexibleByPriorityAndStaleness() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val main = openMain(app)
        // Each call builds a new FakeAppUpdateManager with an update available at the given
        // priority and staleness, hands it to InAppUpdate and idles the main looper so the update
        // check runs.
        fun play(priority: Int, staleDays: Int) = FakeAppUpdateManager(main).apply {
            setUpdateAvailable(2); setUpdatePriority(priority); setClientVersionStalenessDays(staleDays)
            InAppUpdate(main, this)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Priority 5 gets the immediate flow at once, and priority 4 gets it after 5 stale days.
        // Priority 2 at 29 days gets no prompt, and priority 4 at 3 days gets the flexible flow.
        assertTrue(play(5, 0).isImmediateFlowVisible)
        assertTrue(play(4, 5).isImmediateFlowVisible)
        val notYet = play(2, 29)
        assertFalse(notYet.isImmediateFlowVisible || notYet.isConfirmationDialogVisible)
        val flexible = play(4, 3)
        assertFalse(flexible.isImmediateFlowVisible)
        assertTrue(flexible.isConfirmationDialogVisible)
        // Taking the fake through acceptance, download start and completion makes the activity
        // show its "update downloaded" message.
        flexible.userAcceptsUpdate(); flexible.downloadStarts(); flexible.downloadCompletes()
        assertTrue(TestHost.idleUntil { "An update has just been downloaded." in TestHost.texts(main.window.decorView) })
    }

    // ---- J36 launch our app, switch launched apps ----

    @Test
    fun launchOurAppSwitchesToTheChildAppAndLaunchedAppsSwitchesBack() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val main = openMain(app)
        // launchApp asks for confirmation. Its left button switches AppType to the child id and
        // relaunches MainActivity with the enterprise push prompt flag set.
        UtilMethods.launchApp(main, EnterpriseApp("Live Your List Coaching", "child-app-1"))
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<Button>(R.id.left_btn)!!.performClick()
        val relaunch = started(app, MainActivity::class.java)
        assertTrue(relaunch.getBooleanExtra("intent_enterprise_push_prompt", false))
        assertEquals("child-app-1", AppType.APPSERVER.appId)

        // A restart: the new process holds the parent's id until the start reads the stored switch.
        AppType.APPSERVER.appId = UserPreferences.parentUUID
        UserPreferences.init(app) // as CreatorApplication.onCreate does
        assertEquals("child-app-1", AppType.APPSERVER.appId)
        // The child app's setup has no courses; the drawer offers the launched apps.
        val child = openMain(app, relaunch)
        assertFalse(menuOf(child).findItem(R.id.nav_courses).isVisible)
        menuOf(child).performIdentifierAction(R.id.nav_launched_apps, 0)
        val launched = Robolectric.buildActivity(EnterpriseLaunchedActivity::class.java,
            started(app, EnterpriseLaunchedActivity::class.java)).setup().get()
        val list = rows(launched.findViewById(R.id.recycler_view))
        // The parent app is listed first, followed by the launched apps, and each row's first text
        // is the app name.
        assertEquals(listOf("Live Your List", "Live Your List Coaching"), list.map { TestHost.texts(it).first() })
        // Tapping the parent row finishes the list, restores the parent's id and clears the
        // switched state.
        list[0].performClick()
        assertTrue(TestHost.idleUntil { launched.isFinishing })
        assertEquals(UserPreferences.parentUUID, AppType.APPSERVER.appId)
        assertFalse(UserPreferences.isAppSwitched())
    }

    // ---- J37 push settings per launched app ----

    @Test
    fun pushSettingsListTheServersLaunchedAppsAndTurnOneOffOrUndoARefusedChange() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // The server holds this device's config with child-app-1 registered as active. gone-app
        // exists only in local storage.
        val config = registerDevice("shell-token-37")
        val service = APIService.createCorService()
        service.registerLaunchedApp(UserPreferences.parentUUID, config,
            PostEnterpriseMobileConfigsRequest(AddConfigs("child-app-1", true))).execute()
        UserPreferences.addLaunchedApp("Gone App", "gone-app")

        val launched = Robolectric.buildActivity(EnterpriseLaunchedActivity::class.java, EnterpriseLaunchedActivity.newIntent(app)).setup().get()
        shadowOf(launched).clickMenuItem(R.id.menu_push_admin)
        val admin = Robolectric.buildActivity(EnterpriseLaunchedPushAdminActivity::class.java,
            started(app, EnterpriseLaunchedPushAdminActivity::class.java)).setup().get()
        val list = admin.findViewById<RecyclerView>(R.id.recycler_view)
        // The list fills from the server. A single row means gone-app is not shown, and the next
        // check shows it was also removed locally.
        assertTrue(TestHost.idleUntil { list.adapter?.itemCount == 1 })
        assertFalse(UserPreferences.isLaunchedApp("gone-app"))
        val row = rows(list).single()
        assertEquals("Live Your List Coaching", TestHost.texts(row).first())
        // A positive width shows the app name view got room in the laid-out row.
        assertTrue(row.findViewById<View>(R.id.app_name).width > 0)
        val switch = row.findViewById<SwitchCompat>(R.id.push_switch)
        assertTrue(switch.isChecked)

        // Turning the switch off is sent to the server, which is polled until it reports the app
        // as inactive.
        switch.performClick()
        assertTrue(TestHost.idleUntil {
            service.fetchLaunchedApps(UserPreferences.parentUUID, config, emptyMap()).execute().body()!!.appList.single().active == false
        })

        // A change that the server refuses (the device's push config is no longer this one) is undone and told.
        registerDevice("shell-token-37b")
        // The stored config is now the new token's, so the server refuses this change. The toast
        // reports it, and the switch goes back to off.
        switch.performClick()
        assertTrue(TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.enterprise_launched_list_push_admin_push_error) })
        assertFalse(switch.isChecked)
    }

    // ---- J38 message inbox ----

    @Test
    fun enterprisePushOpensTheInboxWithItsMessageAndAnEmptyInboxSaysSo() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        UtilMethods.fetchAppSetup()
        // Waits for the setup to turn on enterprise mode before the child app's message arrives.
        TestHost.idleUntil { UserPreferences.isEnterpriseMode() }
        UserPreferences.addLaunchedApp("Live Your List Coaching", "child-app-1")
        val shown = push("app_uuid" to "child-app-1", "title" to "Coaching news", "body" to "Session at noon")!!

        openMain(app, shadowOf(shown.contentIntent).savedIntent)
        val inbox = Robolectric.buildActivity(EnterpriseMessageInboxActivity::class.java,
            started(app, EnterpriseMessageInboxActivity::class.java)).setup().get()
        // Laying out the list binds the message row, so the title and body show up among the
        // window's texts.
        rows(inbox.findViewById(R.id.recycler_view))
        assertTrue(TestHost.texts(inbox.window.decorView).containsAll(listOf("Coaching news", "Session at noon")))

        // An inbox opened from newIntent, not from a push, shows the no-message text.
        val empty = Robolectric.buildActivity(EnterpriseMessageInboxActivity::class.java,
            EnterpriseMessageInboxActivity.newIntent(app)).setup().get()
        assertTrue(app.getString(R.string.no_message_data_text) in TestHost.texts(empty.window.decorView))
    }

    // ---- J39 app setup screen ----

    @Test
    fun appSetupKeepsBackAndStartsTheAppWithTheChosenStackAndMode() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        val setup = Robolectric.buildActivity(AppSetupActivity::class.java, AppSetupActivity.newIntent(app)).setup().get()
        // Back is consumed, and the setup screen stays open.
        setup.onBackPressedDispatcher.onBackPressed()
        assertFalse(setup.isFinishing)

        setup.findViewById<EditText>(R.id.stacknameET).setText("shell-stack")
        setup.findViewById<SwitchCompat>(R.id.enterprise_switch).isChecked = false
        // Starting the app applies the form: MainActivity starts, the screen finishes,
        // isEnterprise becomes false, the stack name is stored and server is set to PROD.
        setup.findViewById<Button>(R.id.startappBTN).performClick()

        started(app, MainActivity::class.java)
        assertTrue(setup.isFinishing)
        assertFalse(AppType.isEnterprise)
        assertEquals("shell-stack", UserPreferences.getPreference("stack_name_key"))
        assertEquals("PROD", UserPreferences.getPreference("server"))
    }
}
