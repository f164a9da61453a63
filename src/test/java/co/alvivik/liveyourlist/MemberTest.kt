/*
 * Robolectric tests that drive the member screens (registration, login, forgotten password,
 * account and member content) and the About, Browser and Send e-mail screens through their real
 * activities, then check both what the views show and what ends up in the stored preferences or at
 * the server. Each test builds its screen with start, types with fill, taps with click, waits for
 * a dialog with waitForDialog and confirms it with clickDialogOk. Server-side results are checked
 * apart from the UI through APIRepository, as canLogin does. signedIn prepares a logged-in member
 * by calling the repository and writing the preference keys that the login screen later reads
 * back. Every test uses its own e-mail address, so no two tests register the same member.
 */
package co.alvivik.liveyourlist

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Member
import co.alvivik.liveyourlist.ui.activities.AboutActivity
import co.alvivik.liveyourlist.ui.activities.AccountActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.ui.activities.MemberContentActivity
import co.alvivik.liveyourlist.ui.activities.RegisterActivity
import co.alvivik.liveyourlist.ui.activities.SendEmailActivity
import co.alvivik.liveyourlist.ui.activities.VideoActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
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
import unnamed.UtilMethods

/** The member jobs (register, login, forgot password, account, member content) and About, Browser, Send e-mail. */
@RunWith(RobolectricTestRunner::class)
class MemberTest {

    companion object {
        @BeforeClass @JvmStatic fun standIn() { TestHost.server }
        /**
         * Shared password used by signedIn and as canLogin's default. The registration and account
         * tests rely on it being accepted, while "secret" and "weakpass" bring up the password
         * instructions dialog.
         */
        const val PASSWORD = "Secret#123"
    }

    /**
     * The Robolectric application is the Context for every intent, and shadowOf(app) is where the
     * tests read the queue of activities started from it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs startHost first and then builds the activity named by the intent's component through
     * Robolectric's setup lifecycle. The intent must have an explicit component, because
     * component!! throws when it has none.
     */
    private fun start(intent: Intent): Activity {
        TestHost.startHost(app)
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Sets each EditText given as an id-to-text pair, in argument order. Fields that are not
     * listed keep their current text, which later fills in the same test rely on.
     */
    private fun Activity.fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }
    /**
     * After the click it idles with a condition that never holds, so the full timeout of 1 always
     * passes. This gives posted work and server replies time to arrive before the next assertion.
     */
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); TestHost.idleUntil(1) { false } }
    /**
     * Every text shown under the window's decor view, as TestHost.texts collects it. Assertions
     * check whether a string is in this list.
     */
    private fun Activity.texts() = TestHost.texts(window.decorView)
    /**
     * Texts of the most recently created dialog, or an empty list when no dialog has been shown
     * yet.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.let { TestHost.texts(it.window!!.decorView) } ?: emptyList()
    /**
     * Polls until the latest dialog contains the text. On a timeout the assertion fails, and the
     * dialog's current texts become the failure message.
     */
    private fun waitForDialog(text: String) = assertTrue(dialogTexts().toString(), TestHost.idleUntil { text in dialogTexts() })
    /**
     * The left_btn is the confirming button of these dialogs. Pressing it and idling one timeout
     * lets the navigation or server call that follows run. It throws if no dialog exists.
     */
    private fun clickDialogOk() { ShadowDialog.getLatestDialog().findViewById<Button>(R.id.left_btn).performClick(); TestHost.idleUntil(1) { false } }

    /**
     * Logs in directly against the server, ignoring the UI and the stored preferences. The tests
     * use it to prove that a registration, a password change or a deletion really took effect.
     */
    private fun canLogin(email: String, password: String = PASSWORD) =
        APIRepository().fetchLogin(mapOf("email" to email, "password" to password)).result().status == ApiPayload.Status.SUCCESS

    /** A member registered at the stand-in and signed in, stored as LoginFragment stores it. */
    private fun signedIn(email: String, unlockCode: String? = null): Member {
        TestHost.startHost(app)
        val repository = APIRepository()
        repository.addMember(mapOf("name" to "Member Test", "email" to email, "password" to PASSWORD)).result()
        val tokens = repository.fetchLogin(mapOf("email" to email, "password" to PASSWORD)).result().data!!
        // Both tokens are saved before the calls below, because unlockTag and fetchLoginMember
        // pass no member identity in their maps.
        UserPreferences.saveAccessToken(tokens.id_token)
        UserPreferences.saveRefreshToken(tokens.refresh_token)
        // unlockTag runs only when an item number is given. The member-content test passes one and
        // then expects a second spinner entry besides "All".
        unlockCode?.let { repository.unlockTag(mapOf("item_number" to it)).result() }
        val member = repository.fetchLoginMember(emptyMap()).result().data!!
        // authkey holds the member's token. The login test compares the stored authkey with it,
        // and the refresh test sends it as the id to updateMember.
        UserPreferences.setPreference("authkey", member.token)
        UserPreferences.setPreference("namefield_key", member.memberName)
        UserPreferences.setPreference("username_key", email)
        UserPreferences.setPreference("password_key", PASSWORD)
        return member
    }

    private fun appSetup() {
        TestHost.startHost(app)
        // The app setup result is not returned. Instead, about_title_key being filled is the sign
        // that it has been stored, so screens built afterwards see the setup.
        UtilMethods.fetchAppSetup()
        TestHost.idleUntil { UserPreferences.getPreference("about_title_key").isNotEmpty() }
    }

    // ---- J6 Register ----

    @Test
    fun registerAddsTheMemberAndGoesOnToLogin() {
        val register = start(RegisterActivity.newIntent(app))
        register.fill(R.id.nameET to "Member Register", R.id.emailET to "member.register@example.com",
            R.id.passwordET to PASSWORD, R.id.confirm_passwordET to PASSWORD)
        // The button tap is asynchronous. The test therefore waits for the success dialog before
        // pressing OK.
        register.click(R.id.register)
        waitForDialog("Registration successful")
        clickDialogOk()

        // "Forgot password?" belongs to the login form, so finding it proves the same activity
        // moved from registration on to login after OK.
        assertTrue(register.texts().toString(), "Forgot password?" in register.texts())
        // Confirms at the server, not just in the UI, that the new member exists with this
        // password.
        assertTrue(canLogin("member.register@example.com"))
    }

    @Test
    fun registerChecksTheFormAndRefusesATakenEmail() {
        val register = start(RegisterActivity.newIntent(app))
        // The name is left empty, the e-mail is malformed, the password is weak and the
        // confirmation differs. Each of the four fields should therefore carry an error.
        register.fill(R.id.emailET to "not-an-email", R.id.passwordET to "secret", R.id.confirm_passwordET to "other")
        register.click(R.id.register)
        for (id in listOf(R.id.nameET, R.id.emailET, R.id.passwordET, R.id.confirm_passwordET))
            assertTrue(register.findViewById<EditText>(id).error != null)
        // A weak password is reported twice: once as a field error and once as a dialog with the
        // password instructions string.
        waitForDialog(app.getString(R.string.registration_password_instructions))
        // The register button stays visible after a rejected form, so the user can submit again.
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.register).visibility)

        // Registers the address directly at the server first, so the form's submission hits an
        // address that is already taken.
        APIRepository().addMember(mapOf("name" to "Member Taken", "email" to "member.taken@example.com", "password" to PASSWORD)).result()
        register.fill(R.id.nameET to "Member Taken", R.id.emailET to "member.taken@example.com",
            R.id.passwordET to PASSWORD, R.id.confirm_passwordET to PASSWORD)
        register.click(R.id.register)
        waitForDialog("Registration unsuccessful")
    }

    // ---- J7 Login ----

    private fun loginForm(extra: Pair<String, String>? = null): Activity {
        // The login form is reached from RegisterActivity by tapping its login button. An optional
        // extra pair goes onto the intent, as the tracked-item test does with intent_item_track.
        val register = start(RegisterActivity.newIntent(app).apply { extra?.let { putExtra(it.first, it.second) } })
        register.click(R.id.login)
        return register
    }

    @Test
    fun loginStoresTheMemberAndOpensMain() {
        val member = signedIn("member.login@example.com")
        // signedIn followed by logout leaves a member that exists at the server but has no local
        // login state, so the login form must store everything itself.
        UserPreferences.logout()
        val login = loginForm()
        login.fill(R.id.emailET to "member.login@example.com", R.id.passwordET to PASSWORD)
        login.click(R.id.login)
        waitForDialog("You are now logged in.")

        // Login stores the same token and name that signedIn obtained for this member from the
        // server.
        assertEquals(member.token, UserPreferences.getPreference("authkey"))
        assertEquals("Member Test", UserPreferences.getPreference("namefield_key"))
        clickDialogOk()
        // After OK, MainActivity is the next started activity and the login screen finishes
        // itself.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun loginFromATrackedItemClosesWithoutOpeningMain() {
        signedIn("member.login.track@example.com")
        UserPreferences.logout()
        // With intent_item_track set, a different success message appears, and OK only finishes
        // the screen without starting anything.
        val login = loginForm("intent_item_track" to "1001")
        login.fill(R.id.emailET to "member.login.track@example.com", R.id.passwordET to PASSWORD)
        login.click(R.id.login)
        waitForDialog(app.getString(R.string.login_successful_track_msg))
        clickDialogOk()

        // A null next started activity means nothing was queued, so MainActivity was not opened.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(login.isFinishing)
    }

    @Test
    fun loginWithAWrongPasswordFailsAndStaysLoggedOut() {
        signedIn("member.login.wrong@example.com")
        UserPreferences.logout()
        val login = loginForm()
        login.fill(R.id.emailET to "member.login.wrong@example.com", R.id.passwordET to "Wrong#1234")
        login.click(R.id.login)
        waitForDialog("Login failed")

        // After the failed attempt the user is still logged out, and the login button stays
        // available for another try.
        assertFalse(UserPreferences.loginStatus())
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.login).visibility)
    }

    // ---- J8 Forgot password ----

    @Test
    fun forgotPasswordSendsTheResetAndReturnsToLogin() {
        // The member must exist at the server for the reset request to succeed.
        signedIn("member.forgot@example.com")
        val forgot = loginForm()
        // The forgot button replaces the login form with the reset form, which has its own emailET
        // and submitBtn.
        forgot.click(R.id.forgot)
        forgot.fill(R.id.emailET to "member.forgot@example.com")
        forgot.click(R.id.submitBtn)
        waitForDialog("Email sent")
        clickDialogOk()

        // After OK the activity shows the login form again, recognised by its "Forgot password?"
        // text.
        assertTrue(forgot.texts().toString(), "Forgot password?" in forgot.texts())
    }

    @Test
    fun forgotPasswordChecksTheEmailAndReportsAnUnknownOne() {
        val forgot = loginForm()
        forgot.click(R.id.forgot)
        // An address without an @ is rejected in the form with a field error.
        forgot.fill(R.id.emailET to "member.unknown")
        forgot.click(R.id.submitBtn)
        assertTrue(forgot.findViewById<EditText>(R.id.emailET).error != null)

        // A well-formed but unregistered address reaches the server, which answers with an error
        // dialog. OK then finishes the activity instead of returning to login.
        forgot.fill(R.id.emailET to "member.unknown@example.com")
        forgot.click(R.id.submitBtn)
        waitForDialog("Error")
        clickDialogOk()
        assertTrue(forgot.isFinishing)
    }

    // ---- J9 Account ----

    private fun account(email: String): Activity {
        signedIn(email)
        return start(AccountActivity.newIntent(app))
    }

    @Test
    fun accountUpdatesNameAndPassword() {
        val account = account("member.account@example.com")
        // The screen shows the e-mail that signedIn stored for the member.
        assertTrue("member.account@example.com" in account.texts())
        account.fill(R.id.nameET to "Member Renamed", R.id.passwordET to "Better#456", R.id.confirm_passwordET to "Better#456")
        // The update action lives in the options menu, so it is triggered through the shadow's
        // clickMenuItem. No idle follows, because waitForDialog does the idling.
        shadowOf(account).clickMenuItem(R.id.menu_item_update)
        waitForDialog("Account updated")

        // The new name is stored locally and the new password works at the server, so both parts
        // of the update went through.
        assertEquals("Member Renamed", UserPreferences.getPreference("namefield_key"))
        assertTrue(canLogin("member.account@example.com", "Better#456"))
    }

    @Test
    fun accountUpdateChecksNamePasswordAndConfirmation() {
        val account = account("member.account.checks@example.com")
        // An empty name, a weak password and a mismatching confirmation each mark their own field.
        account.fill(R.id.nameET to "", R.id.passwordET to "weakpass", R.id.confirm_passwordET to "other")
        shadowOf(account).clickMenuItem(R.id.menu_item_update)
        for (id in listOf(R.id.nameET, R.id.passwordET, R.id.confirm_passwordET))
            assertTrue(account.findViewById<EditText>(id).error != null)
        waitForDialog(app.getString(R.string.registration_password_instructions))

        // Now only the confirmation differs, by its last digit, so only that field gets an error.
        // The old password still logging in shows that no update reached the server.
        account.fill(R.id.nameET to "Member Checks", R.id.passwordET to "Better#456", R.id.confirm_passwordET to "Better#457")
        shadowOf(account).clickMenuItem(R.id.menu_item_update)
        assertTrue(account.findViewById<EditText>(R.id.confirm_passwordET).error != null)
        assertTrue(canLogin("member.account.checks@example.com"))

        // A blank name passes the form's check; the server refuses it (422).
        account.fill(R.id.nameET to "   ", R.id.confirm_passwordET to "Better#456")
        shadowOf(account).clickMenuItem(R.id.menu_item_update)
        waitForDialog("Update failed")
        // After the server refuses the blank name, the stored name is still the one signedIn
        // saved.
        assertEquals("Member Test", UserPreferences.getPreference("namefield_key"))
    }

    @Test
    fun accountRefreshShowsTheNameStoredAtTheServer() {
        val account = account("member.account.refresh@example.com")
        // Renames the member at the server, using authkey as the id, so only a refresh can bring
        // the new name into the screen and the preferences.
        APIRepository().updateMember(mapOf("name" to "Member Elsewhere", "id" to UserPreferences.getPreference("authkey"))).result()
        shadowOf(account).clickMenuItem(R.id.menu_item_refresh)
        // The result of idleUntil is not checked here. The assertEquals that follows is what fails
        // the test if the toast never came.
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == "System Refreshed!" }
        assertEquals("System Refreshed!", ShadowToast.getTextOfLatestToast())
        assertTrue("Member Elsewhere" in account.texts())
        assertEquals("Member Elsewhere", UserPreferences.getPreference("namefield_key"))
    }

    @Test
    fun accountLogoutForgetsTheMember() {
        val account = account("member.account.logout@example.com")
        account.click(R.id.logout)
        // Logout asks for confirmation first. OK then finishes the account screen and clears the
        // login state.
        waitForDialog("Do you really want to log out?")
        clickDialogOk()
        TestHost.idleUntil { account.isFinishing }

        assertTrue(account.isFinishing)
        assertFalse(UserPreferences.loginStatus())
    }

    @Test
    fun accountDeleteRemovesTheMemberAtTheServer() {
        val account = account("member.account.delete@example.com")
        account.click(R.id.delete)
        // Deletion also asks for confirmation. Afterwards the local login is gone and the server
        // refuses the address.
        waitForDialog("Delete account")
        clickDialogOk()
        TestHost.idleUntil { account.isFinishing }

        assertTrue(account.isFinishing)
        assertFalse(UserPreferences.loginStatus())
        assertFalse(canLogin("member.account.delete@example.com"))
    }

    @Test
    fun accountPushSwitchOpensTheNotificationSettings() {
        val account = account("member.account.push@example.com")
        // The tap starts the system's app notification settings for this package, identified by
        // the APP_PACKAGE extra.
        account.click(R.id.push_switch)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun accountPhotoAsksForTheCameraAndKeepsTheDefaultWhenNoneAnswers() {
        val account = account("member.account.photo@example.com")
        // The camera permission is granted up front. The tap then starts an image-capture intent
        // for a result.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        account.click(R.id.profile_image)
        val capture = shadowOf(account).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // A cancelled result with no data must leave profile_image_key empty, meaning the default
        // picture stays.
        shadowOf(account).receiveResult(capture.intent, Activity.RESULT_CANCELED, null)

        assertEquals("", UserPreferences.getPreference("profile_image_key"))
    }

    // ---- J10 Member content ----

    @Test
    fun memberContentListsTheMembersTagsAndOpensItsVideos() {
        // The hub needs the stored app setup and a signed-in member with unlock code 8002 before
        // it is opened.
        appSetup()
        signedIn("member.content@example.com", unlockCode = "8002")
        val hub = start(MemberContentActivity.newIntent(app))
        val tags = hub.findViewById<Spinner>(R.id.tagSP)
        // The tag spinner fills asynchronously, so the test idles until the adapter has two
        // entries.
        TestHost.idleUntil { tags.adapter?.count == 2 }
        assertEquals(listOf("All", "Sleep Better"), (0 until tags.adapter.count).map { tags.adapter.getItem(it) })

        hub.click(R.id.videos_btn)
        val videos = shadowOf(app).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, videos.component!!.className)
        // member_content is passed as the string "true" inside the intent_options bundle, not as a
        // boolean.
        assertEquals("true", videos.getBundleExtra("intent_options")!!.getString("member_content"))
        // After the second tag is selected, the articles button passes that tag's id, tag-2, in
        // intent_options.
        tags.setSelection(1)
        hub.click(R.id.articles_btn)
        assertEquals("tag-2", shadowOf(app).nextStartedActivity.getBundleExtra("intent_options")!!.getString("tag_id"))
    }

    @Test
    fun memberContentWithoutASignedInMemberReportsTheFailedFetch() {
        // No member is stored, so the tag fetch fails, and the screen reports the failure with a
        // toast rather than a dialog.
        TestHost.startHost(app)
        start(MemberContentActivity.newIntent(app))
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Server Error. Tag Data Failed!!", ShadowToast.getTextOfLatestToast())
    }

    // ---- J18 About, J19 Browser ----

    @Test
    fun aboutShowsTheAppSetupAndOpensItsLinks() {
        appSetup()
        val about = start(AboutActivity.newIntent(app))
        // These texts come from the stored app setup, so appSetup must run before the screen is
        // built.
        assertTrue(about.texts().toString(), about.texts().containsAll(listOf("About Live Your List", "Content version 9.6.1", "Visit our site")))

        // callActionBar starts a plain view intent carrying the setup's link. privacy_policy
        // instead opens its link inside BrowserActivity.
        about.click(R.id.callActionBar)
        assertEquals(Uri.parse("https://example.invalid/about"), shadowOf(app).nextStartedActivity.data)
        about.click(R.id.privacy_policy)
        val privacy = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, privacy.component!!.className)
        assertEquals(Uri.parse("https://example.invalid/privacy"), privacy.data)
    }

    @Test
    fun browserLoadsTheUrlItWasGiven() {
        val browser = start(BrowserActivity.newIntent(app, Uri.parse("https://example.invalid/about")))
        val webView = browser.findViewById<WebView>(R.id.web_view)
        // The shadow records the last URL the web view loaded, which must be the URI given to
        // newIntent.
        assertEquals("https://example.invalid/about", shadowOf(webView).lastLoadedUrl)
    }

    // ---- J21 Send e-mail ----

    private fun questionForm() = start(SendEmailActivity.newIntent(app)
        .putExtra("intent_title", app.getString(R.string.send_email_question_title))
        .putExtra("intent_message_prompt", app.getString(R.string.send_email_question_message_prompt))
        .putExtra("intent_email", "coach@example.invalid")
        .putExtra("intent_subject", app.getString(R.string.question_email_subject))
        .putExtra("intent_body", app.getString(R.string.question_email_body)))

    @Test
    fun sendEmailHandsTheFormToAMailApp() {
        val form = questionForm()
        // "Your question" comes from the prompt strings that questionForm passes as extras.
        assertTrue("Your question" in form.texts())
        form.fill(R.id.nameET to "Member Mail", R.id.emailET to "member.mail@example.com", R.id.bodyET to "How long?")
        shadowOf(form).clickMenuItem(R.id.menu_item_submit)

        // The started intent wraps the actual mail intent in EXTRA_INTENT. The assertions unwrap
        // it before checking action, recipient, subject and body.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The recipient comes from intent_email and the subject from the question subject string.
        // The body gets a "Name:" line built from the form.
        assertEquals(listOf("coach@example.invalid"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("A question", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Name: Member Mail"))
        // Handing the mail on finishes the form.
        assertTrue(form.isFinishing)
    }

    @Test
    fun sendEmailChecksTheFieldsBeforeSending() {
        val form = questionForm()
        // Only a malformed e-mail is filled in, with name and body empty. All three fields get
        // errors, nothing is started and the form stays open.
        form.fill(R.id.emailET to "member.mail")
        shadowOf(form).clickMenuItem(R.id.menu_item_submit)

        for (id in listOf(R.id.nameET, R.id.emailET, R.id.bodyET)) assertTrue(form.findViewById<EditText>(id).error != null)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(form.isFinishing)
    }
}
