/*
 * Robolectric tests that drive the course screens and the Track Now flow through real activities,
 * waiting with TestHost.idleUntil for asynchronous loads and checking what is on screen with
 * TestHost.texts. Most tests start the host, register and log in a fresh member through
 * APIRepository so that UserPreferences holds its tokens, then build activities with Robolectric
 * and follow each started intent through shadowOf(app).nextStartedActivity. Helpers lay out
 * RecyclerViews at fixed sizes so that rows exist as child views before a click, and send touch
 * sequences that swipe a row open. Dialog checks read the latest appcompat AlertDialog, so they
 * see only the most recent dialog.
 */
package co.alvivik.liveyourlist

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.data.Track
import co.alvivik.liveyourlist.ui.activities.CourseActivity
import co.alvivik.liveyourlist.ui.activities.CourseHomeActivity
import co.alvivik.liveyourlist.ui.activities.CourseJournalEntriesActivity
import co.alvivik.liveyourlist.ui.activities.CourseLessonNavigationActivity
import co.alvivik.liveyourlist.ui.activities.ScanBarcodeActivity
import co.alvivik.liveyourlist.ui.activities.TrackMyListActivity
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity
import co.alvivik.liveyourlist.ui.fragments.TrackNowFragment
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import com.google.android.gms.vision.barcode.Barcode
import java.time.Duration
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.UtilMethods

/** Courses (catalogue, course home and lessons, course journal) and Track Now (item numbers, my tracks, barcode scan). */
@RunWith(RobolectricTestRunner::class)
class CourseTrackTest {

    companion object {
        @BeforeClass @JvmStatic fun standIn() { TestHost.server }
    }

    /**
     * Every text under the activity's decor view; the tests only check membership, so the order
     * and any duplicates do not matter here.
     */
    private fun screen(activity: Activity) = TestHost.texts(activity.window.decorView)

    /** Lays out the list and clicks its first row whose texts hold [text]. */
    private fun clickRow(activity: android.app.Activity, text: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView creates child views only for rows that fit in its layout, so it is
        // measured at exactly 1080 by 1920 pixels and laid out; a matching row below that height
        // is not a child, and first then throws NoSuchElementException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in TestHost.texts(it) }.performClick()
        // The condition is already true, so this wait ends at its first check.
        TestHost.idleUntil { true }
    }

    /** Registers and logs in [email] as LoginFragment does (tokens, then "authkey" from the member). */
    private fun logIn(email: String) {
        val repository = APIRepository()
        val form = mapOf("name" to "Course Track", "email" to email, "password" to "Secret123")
        // Registering first lets fetchLogin succeed for a new email; each call's result() is read
        // before the next step uses its data, so the order register, login, member must hold.
        repository.addMember(form).result()
        // The !! throws here if the login returned no data.
        val tokens = repository.fetchLogin(form).result().data!!
        // Both tokens are saved before fetchLoginMember, which gets an empty map and so carries no
        // credentials of its own.
        UserPreferences.saveAccessToken(tokens.id_token)
        UserPreferences.saveRefreshToken(tokens.refresh_token)
        UserPreferences.setPreference("authkey", repository.fetchLoginMember(emptyMap()).result().data!!.token)
        UserPreferences.setPreference("username_key", email)
    }

    /** Opens the course catalogue as the drawer does and goes to the course List Mastery, whose row shows [status]. */
    private fun openCourse(status: String): CourseActivity {
        // Catalogue mode uses intent_courses_type 0; the favourite test opens the same activity
        // with 1 and a course id.
        val intent = CourseActivity.newIntent(RuntimeEnvironment.getApplication()).putExtra("intent_courses_type", 0)
        val activity = Robolectric.buildActivity(CourseActivity::class.java, intent).setup().get()
        // The categories load asynchronously, so the click waits for the category row to appear.
        TestHost.idleUntil { "Personal Growth" in screen(activity) }
        clickRow(activity, "Personal Growth")
        TestHost.idleUntil { "List Mastery" in screen(activity) }
        // The course row must show the expected status: ENROLLED after an item number unlocked the
        // course, or 49.00 in the catalogue test, where no one is logged in.
        assertTrue(screen(activity).containsAll(listOf("Personal Growth", "List Mastery", status)))
        // The click returns without waiting; each caller waits for the screen it expects next.
        clickRow(activity, "List Mastery")
        return activity
    }

    @Test
    fun enrolledCourseOpensItsHomeAndInstructions() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        logIn("coursetrack.home@example.com")
        // Unlocking with item number 7001 before the catalogue opens is what makes the course row
        // read ENROLLED.
        APIRepository().unlockCourse(mapOf("item_number" to "7001")).result()

        val activity = openCourse("ENROLLED")
        TestHost.idleUntil { "Start the course" in screen(activity) }
        assertTrue(screen(activity).containsAll(listOf("Course Home", "List Mastery", "Ana Lopez")))
        // The heart exists only once the toolbar menu has been inflated, so the click waits for
        // its view.
        TestHost.idleUntil { activity.findViewById<View>(R.id.menu_item_favorite) != null } // the toolbar's heart
        activity.findViewById<View>(R.id.menu_item_favorite).performClick()
        // The favourite is stored under the course id course-1.
        assertTrue(UserPreferences.isFavorite("course-1"))
        // The instruction bar opens the course instructions, whose text then appears on the same
        // screen.
        activity.findViewById<View>(R.id.instructionBar).performClick()
        TestHost.idleUntil { "Do one lesson a day." in screen(activity) }
        assertTrue(screen(activity).containsAll(listOf("Course Instructions", "Do one lesson a day.")))
    }

    /** Lays out the activity's list so that every row is a child. */
    private fun rows(activity: android.app.Activity, list: RecyclerView = activity.findViewById(R.id.recycler_view)): List<View> {
        // Height AT_MOST 20000 lets the list size itself to its content, up to 20000 pixels, so
        // unlike clickRow's fixed 1920 every row becomes a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        // The layout uses the measured height, so no row is clipped away.
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun lessonPlayerSavesTheJournalCompletesAndNavigatesToAnotherLesson() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        logIn("coursetrack.lesson@example.com")
        APIRepository().unlockCourse(mapOf("item_number" to "7001")).result()
        val activity = openCourse("ENROLLED")
        TestHost.idleUntil { "Start the course" in screen(activity) }
        // The call-to-action bar on the course home starts the lesson player.
        activity.findViewById<View>(R.id.callActionBar).performClick()
        TestHost.idleUntil { "Write It Down" in screen(activity) }

        // The second laid-out row holds the journal section, with its answer field and save
        // button.
        val section = rows(activity)[1]
        section.findViewById<EditText>(R.id.answer1).setText("My groceries")
        section.findViewById<View>(R.id.journalBtn).performClick()
        // Saving reports through a toast, so the test waits for one before comparing its text.
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.journal_saved), ShadowToast.getTextOfLatestToast())
        section.findViewById<EditText>(R.id.answer1).setText("My week")
        section.findViewById<View>(R.id.journalBtn).performClick()
        // A second save with new text must leave one entry whose answer1 is the later text, so the
        // save updates the entry instead of adding one.
        TestHost.idleUntil { APIRepository().fetchCourseJournalEntries(mapOf("course_id" to "course-1")).result().data!!.firstOrNull()?.answer1 == "My week" }
        val entries = APIRepository().fetchCourseJournalEntries(mapOf("course_id" to "course-1")).result().data!!
        assertEquals(listOf("My week"), entries.map { it.answer1 })

        // The complete button sits in the last row; completing moves the course's next lesson to
        // clesson-2.
        rows(activity).last().findViewById<View>(R.id.completeBtn).performClick()
        TestHost.idleUntil { APIRepository().fetchCourse(mapOf("intent_id" to "course-1")).result().data!!.nextLessonId == "clesson-2" }
        assertEquals("clesson-2", APIRepository().fetchCourse(mapOf("intent_id" to "course-1")).result().data!!.nextLessonId)

        // The modules menu item starts CourseLessonNavigationActivity; the test builds that
        // activity from the started intent.
        shadowOf(activity).clickMenuItem(R.id.menu_modules)
        val navigation = shadowOf(app).nextStartedActivity
        val navigator = Robolectric.buildActivity(CourseLessonNavigationActivity::class.java, navigation).setup().get()
        // Picking a module shows its lessons, and picking a lesson finishes the navigator with a
        // result.
        clickRow(navigator, "Week 1: Getting Started")
        TestHost.idleUntil { "Review Daily" in screen(navigator) }
        clickRow(navigator, "Review Daily")
        assertTrue(navigator.isFinishing)
        // The two activities were built separately, so the navigator's result is handed to the
        // lesson player with receiveResult.
        shadowOf(activity).receiveResult(navigation, Activity.RESULT_OK, shadowOf(navigator).resultIntent)
        TestHost.idleUntil { "Review Daily" in screen(activity) }
        assertTrue("Review Daily" in screen(activity))
    }

    /** Swipes the first row of the activity's list (as laid out on the screen) to the left as a finger would, and lets the swipe settle. */
    private fun swipeFirstRowLeft(activity: Activity): View {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // getChildAt(0) needs a list that is already laid out, as the journal list is by the time
        // this is called.
        val row = list.getChildAt(0)
        // The gesture runs along the vertical middle of the first row.
        val y = row.top + row.height / 2f
        var time = SystemClock.uptimeMillis()
        // The finger goes down 10 pixels inside the list's right edge.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, list.width - 10f, y, 0))
        // Moves step left 30 pixels at a time, 10 ms apart: on a list 1080 pixels wide they land
        // at 1040, 1010, down to 20, which makes 35 moves.
        for (x in list.width - 40 downTo 10 step 30) {
            time += 10
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x.toFloat(), y, 0))
        }
        // The finger lifts at x 10, 10 ms after the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 10f, y, 0))
        // Two seconds of main-looper time let the swipe animation finish before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Drawing the list once into an offscreen bitmap runs its draw pass, so any work done
        // while drawing the swiped row takes place.
        list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
        // The row is returned so that the caller can tap relative to its bounds.
        return row
    }

    /** Taps the list at ([x], [y]). */
    private fun tap(activity: android.app.Activity, x: Float, y: Float) {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val time = SystemClock.uptimeMillis()
        // Down and up at the same point 50 ms apart make a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun courseJournalEntriesOpenShareAndDeleteBySwipe() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        logIn("coursetrack.journal@example.com")
        val answers = mapOf("id" to "", "lesson_section_id" to "section-1-2", "question_1" to "A shopping list")
        APIRepository().addOrUpdateJournalEntry(answers).result()
        // The course id travels in the intent_options bundle, and the title in its own extra.
        val intent = CourseJournalEntriesActivity.newIntent(app)
            .putExtra("intent_options", Bundle().apply { putString("course_id", "course-1") }).putExtra("intent_title", "List Mastery")
        val activity = Robolectric.buildActivity(CourseJournalEntriesActivity::class.java, intent).setup().get()
        TestHost.idleUntil { "Write It Down" in screen(activity) }

        // Opening the entry shows its question and answer.
        clickRow(activity, "Write It Down")
        assertTrue(screen(activity).containsAll(listOf("Question: What will you write down first?", "A shopping list")))
        // Share starts a chooser; the send intent inside it, under EXTRA_INTENT, carries the
        // entry's text.
        shadowOf(activity).clickMenuItem(R.id.menu_item_share)
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("A shopping list"))

        // Back returns to the entries list, which is then fetched again.
        activity.onBackPressedDispatcher.onBackPressed()
        TestHost.idleUntil { "Write It Down" in screen(activity) }
        // The current adapter is kept so that the next wait can see it replaced; a swipe on the
        // old rows would act on views about to go.
        val shown = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter
        TestHost.idleUntil { activity.findViewById<RecyclerView>(R.id.recycler_view).adapter !== shown } // the list fetched again
        val row = swipeFirstRowLeft(activity)
        // The tap lands 20 pixels inside the row's right edge, where the swipe revealed the delete
        // action; afterwards the list shows its empty text and the backend holds no entries.
        tap(activity, row.right - 20f, row.top + row.height / 2f)
        TestHost.idleUntil { app.getString(R.string.no_course_journal_entries_text) in screen(activity) }
        assertTrue(APIRepository().fetchCourseJournalEntries(mapOf("course_id" to "course-1")).result().data!!.isEmpty())
    }

    /** Opens Track Now as the drawer does, after the app setup that turns its course codes on (unless [setup] is false). */
    private fun openTrackNow(setup: Boolean = true): TrackNowActivity {
        // fetchAppSetup is expected to set course_activation_key; with setup off, the wait's
        // condition is true at once.
        if (setup) UtilMethods.fetchAppSetup()
        TestHost.idleUntil { !setup || UserPreferences.getBooleanPreference("course_activation_key") }
        val activity = Robolectric.buildActivity(TrackNowActivity::class.java, TrackNowActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()
        // Track Now's screen is ready when its heading text shows.
        TestHost.idleUntil { "Track your book" in screen(activity) }
        return activity
    }

    /** Types [number] into Track Now and taps Track. */
    private fun track(activity: TrackNowActivity, number: String) {
        activity.findViewById<EditText>(R.id.itemIdET).setText(number)
        activity.findViewById<View>(R.id.trackBtn).performClick()
    }

    /**
     * The cast expects an appcompat AlertDialog and gives null when no dialog has been shown.
     */
    private fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestDialog() as AlertDialog?

    /** Waits for an AlertDialogHelper dialog and returns its texts (title, message, buttons). */
    private fun dialogTexts(): List<String> {
        // Waits until the latest dialog is showing, so its window and views exist before they are
        // read.
        TestHost.idleUntil { latestDialog()?.isShowing == true }
        return TestHost.texts(latestDialog()!!.window!!.decorView)
    }

    @Test
    fun trackNowStartsABookTrackThenListsAndUpdatesItsMessage() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        logIn("coursetrack.book@example.com")
        val activity = openTrackNow()
        val field = activity.findViewById<EditText>(R.id.itemIdET)
        // Appending "1234 " leaves "1234", so the field drops the space.
        field.text.append("1234 ") // as typed: the item number takes digits alone
        assertEquals("1234", field.text.toString())

        track(activity, "1234")
        // An unstarted number asks whether to start a track; the left button confirms and opens
        // the form.
        assertTrue(app.getString(R.string.item_track_starting_text) in dialogTexts())
        latestDialog()!!.findViewById<View>(R.id.left_btn)!!.performClick()
        TestHost.idleUntil { "Where did you find this book?" in screen(activity) }
        activity.findViewById<EditText>(R.id.nameET).setText("Dana")
        activity.findViewById<EditText>(R.id.locationET).setText("Lisbon")
        activity.findViewById<EditText>(R.id.messageET).setText("Found it on a bench")
        // Submitting the form shows the confirmation fragment, whose button then opens the track
        // list.
        shadowOf(activity).clickMenuItem(R.id.menu_item_submit)
        TestHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("ItemTrackConfirmationFragment") != null }
        activity.findViewById<View>(R.id.trackListBtn).performClick()
        // The history row joins the finder's name and location with "in".
        TestHost.idleUntil { "Dana in Lisbon" in screen(activity) }
        assertTrue(screen(activity).containsAll(listOf("1234", "Dana in Lisbon")))
        // Instructions replace the list, and Back must bring the list back.
        shadowOf(activity).clickMenuItem(R.id.menu_item_instructions)
        TestHost.idleUntil { "Type the number and tap Track." in screen(activity) }
        activity.onBackPressedDispatcher.onBackPressed()
        TestHost.idleUntil { "Dana in Lisbon" in screen(activity) }

        // The history list has its own id, recyclerview, distinct from recycler_view, so it is
        // passed to rows explicitly.
        val history = activity.findViewById<RecyclerView>(R.id.recyclerview)
        val row = rows(activity, history).first() as ViewGroup
        row.getChildAt(0).performClick() // the track's own view expands its messages
        TestHost.idleUntil { "Found it on a bench" in screen(activity) }
        row.findViewById<View>(R.id.editBtn).performClick()
        // The wait lasts until the update fragment has its view, so that findViewById returns that
        // fragment's message field.
        TestHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("ItemTrackUpdateFragment")?.view != null }
        activity.findViewById<EditText>(R.id.messageET).setText("Passed it on in Porto")
        shadowOf(activity).clickMenuItem(R.id.menu_item_update)
        TestHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("ItemTrackConfirmationFragment")?.isVisible == true }
        // Exactly one track remains and it carries the new message, so updating replaced the
        // message instead of adding a track.
        assertEquals(listOf("Passed it on in Porto"), APIRepository().fetchTracks(emptyMap()).result().data!!.map { it.message })
    }

    @Test
    fun trackNowUnlocksACourseOnceAndATagAndShowsAnOffer() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        logIn("coursetrack.codes@example.com")

        var activity = openTrackNow()
        // Item number 7001 unlocks the course List Mastery, and the result screen offers a button
        // to the course home.
        track(activity, "7001")
        TestHost.idleUntil { "You're in!" in screen(activity) }
        assertTrue("List Mastery is unlocked." in screen(activity))
        activity.findViewById<View>(R.id.course_btn).performClick()
        // The course button must start CourseHomeActivity, which the test then builds from that
        // intent.
        val courseHome = shadowOf(app).nextStartedActivity
        assertEquals(CourseHomeActivity::class.java.name, courseHome.component!!.className)
        val home = Robolectric.buildActivity(CourseHomeActivity::class.java, courseHome).setup().get()
        TestHost.idleUntil { "Start the course" in screen(home) }
        assertTrue("List Mastery" in screen(home))

        // A fresh Track Now screen; entering 7001 again gives the already-enrolled dialog instead
        // of a second unlock.
        activity = openTrackNow()
        track(activity, "7001")
        assertTrue(app.getString(R.string.course_unlock_enrolled_msg) in dialogTexts())
        // 7999 gives the invalid-number dialog; dialogTexts already waits for a dialog, and the
        // outer wait holds until it is that one.
        track(activity, "7999")
        TestHost.idleUntil { app.getString(R.string.course_unlock_invalid_number) in dialogTexts() }
        assertTrue(app.getString(R.string.course_unlock_invalid_number) in dialogTexts())
        // 8001 unlocks a tag: the same unlock screen, with the tag's own message.
        track(activity, "8001")
        TestHost.idleUntil { "Welcome to the circle" in screen(activity) }
        assertTrue(app.getString(R.string.item_unlock_content_message) in screen(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.course_btn).visibility) // a tag has no course

        // An unknown number, then an offer: Back from the offer returns to Track Now, empty and quiet.
        activity = openTrackNow()
        // 5555 is unknown: the not-found dialog shows a single button, and the left button
        // dismisses it.
        track(activity, "5555")
        // idleUntil returns whether its condition came true, so the assertion fails if the dialog
        // never appears.
        assertTrue(TestHost.idleUntil { app.getString(R.string.item_track_not_found_text) in dialogTexts() })
        assertEquals(View.GONE, latestDialog()!!.findViewById<View>(R.id.right_btn)!!.visibility) // one button alone
        latestDialog()!!.findViewById<View>(R.id.left_btn)!!.performClick()
        // 9001 opens an offer screen that replaces the Track Now fragment.
        track(activity, "9001")
        TestHost.idleUntil { "Free Chapter" in screen(activity) }
        assertTrue("Enjoy a free chapter." in screen(activity))
        activity.onBackPressedDispatcher.onBackPressed()
        // The condition is never true, so this only runs out the wait set by 3 and ignores the
        // result.
        TestHost.idleUntil(3) { false }
        // After Back the container holds TrackNowFragment again, with an empty field and no dialog
        // showing.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is TrackNowFragment)
        assertEquals("", activity.findViewById<EditText>(R.id.itemIdET).text.toString())
        assertFalse(latestDialog()!!.isShowing)
    }

    @Test
    fun courseUnlockedWithoutModulesOrInstructionsSaysSoInsteadOfStarting() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        logIn("coursetrack.setup@example.com")
        val activity = openTrackNow()
        // 7002 unlocks a course that has neither modules nor instructions, as the next steps show.
        track(activity, "7002")
        TestHost.idleUntil { app.getString(R.string.item_unlock_course_message) in screen(activity) }
        assertTrue(app.getString(R.string.item_unlock_headline) in screen(activity))
        activity.findViewById<View>(R.id.course_btn).performClick()
        val home = Robolectric.buildActivity(CourseHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        TestHost.idleUntil { "Habit Basics" in screen(home) }

        // With no instructions, the instruction bar gives a dialog instead of opening a screen.
        home.findViewById<View>(R.id.instructionBar).performClick()
        assertTrue(app.getString(R.string.no_course_instructions_text) in dialogTexts())
        latestDialog()!!.findViewById<View>(R.id.left_btn)!!.performClick()
        // With no modules, the start bar gives the setup-error dialog instead of starting the
        // course.
        home.findViewById<View>(R.id.callActionBar).performClick()
        assertTrue(app.getString(R.string.course_setup_error_text) in dialogTexts())
    }

    @Test
    fun trackNowAsGuestAsksToLogInOrTracksAndReportsUnknownNumbers() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // Without the app setup, course codes are off: 7001 gets only a toast for a guest.
        var activity = openTrackNow(setup = false)
        track(activity, "7001")
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.item_track_id_no_pro_text) }
        assertEquals(app.getString(R.string.item_track_id_no_pro_text), ShadowToast.getTextOfLatestToast())
        // An empty number sets an error on the field instead of a toast or a dialog.
        track(activity, "")
        assertEquals(app.getString(R.string.item_track_id_error_text), activity.findViewById<EditText>(R.id.itemIdET).error.toString())

        // With setup done, a guest entering 7001 is asked to log in; the left button starts an
        // intent flagged intent_item_track.
        activity = openTrackNow()
        track(activity, "7001")
        assertTrue(app.getString(R.string.course_unlock_login_message) in dialogTexts())
        latestDialog()!!.findViewById<View>(R.id.left_btn)!!.performClick()
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra("intent_item_track", false))
        // For 5555 the login dialog's right button carries on without logging in, and the lookup
        // then reports the number as not found.
        track(activity, "5555")
        assertTrue(app.getString(R.string.item_track_login_message) in dialogTexts())
        latestDialog()!!.findViewById<View>(R.id.right_btn)!!.performClick()
        TestHost.idleUntil { app.getString(R.string.item_track_not_found_text) in dialogTexts() }
        assertTrue(app.getString(R.string.item_track_not_found_text) in dialogTexts())
        // 9999 gets the offer-tracking login prompt; its right button leads to the offer-not-found
        // dialog.
        track(activity, "9999")
        assertTrue(app.getString(R.string.item_track_offer_tracking_login_message) in dialogTexts())
        latestDialog()!!.findViewById<View>(R.id.right_btn)!!.performClick()
        TestHost.idleUntil { app.getString(R.string.item_track_offer_not_found_text) in dialogTexts() }
        assertTrue(app.getString(R.string.item_track_offer_not_found_text) in dialogTexts())
    }

    @Test
    fun myTracksOpenTheTrackingHistoryOfAnItem() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        logIn("coursetrack.mine@example.com")
        // A started Card track for this member, so that it shows in My Tracks with its item number
        // and message.
        val fields = mapOf("item_number" to "2345", "item_type" to "Card", "item_id" to "item-2", "started" to "true",
            "name" to "Ravi", "location" to "Goa", "message" to "Pass it on", "member_email" to "coursetrack.mine@example.com")
        APIRepository().addTrack(fields).result()

        val activity = Robolectric.buildActivity(TrackMyListActivity::class.java, TrackMyListActivity.newIntent(app)).setup().get()
        TestHost.idleUntil { "2345" in screen(activity) }
        assertTrue("Pass it on" in screen(activity))
        // Clicking the row starts TrackNowActivity with the item number as intent_item_track_id;
        // that activity shows the item's history.
        clickRow(activity, "2345")
        val next = shadowOf(app).nextStartedActivity
        assertEquals("2345", next.getStringExtra("intent_item_track_id"))
        val history = Robolectric.buildActivity(TrackNowActivity::class.java, next).setup().get()
        TestHost.idleUntil { "Ravi in Goa" in screen(history) }
        assertTrue("Ravi in Goa" in screen(history))
    }

    @Test
    fun anItemsStartedTrackListsFirstAndTheOthersByDate() {
        val older = Track(id = "older", dateAdded = "2024-01-01")
        val started = Track(id = "started", isStarted = true, dateAdded = "2024-03-01")
        val newer = Track(id = "newer", dateAdded = "2024-05-01")
        // sorted() uses Track's natural order: the started track comes first although its date
        // lies between the others, then the rest by dateAdded from earliest to latest.
        assertEquals(listOf("started", "older", "newer"), listOf(older, started, newer).sorted().map { it.id })
    }

    @Test
    fun barcodeScanAsksForTheCameraAndHandsTheScannedNumberToTrackNow() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        logIn("coursetrack.scan@example.com")
        val activity = openTrackNow()
        // The scan link starts ScanBarcodeActivity, which the test builds from the started intent.
        activity.findViewById<View>(R.id.scanTV).performClick()
        val scan = shadowOf(app).nextStartedActivity
        assertEquals(ScanBarcodeActivity::class.java.name, scan.component!!.className)

        val denied = Robolectric.buildActivity(ScanBarcodeActivity::class.java, scan).setup().get()
        // Starting the scanner asks for the camera permission alone; a denial ends in the
        // no-permission toast.
        val request = shadowOf(denied).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.item_track_scan_no_permission_text) }
        assertEquals(app.getString(R.string.item_track_scan_no_permission_text), ShadowToast.getTextOfLatestToast())

        // Granted: the scanner starts again, and the new one's result goes to Track Now.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // After a grant the scanner starts a new copy of itself with FLAG_ACTIVITY_FORWARD_RESULT,
        // so that copy's result goes to Track Now.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val restarted = shadowOf(app).nextStartedActivity
        assertTrue(restarted.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        val scanner = Robolectric.buildActivity(ScanBarcodeActivity::class.java, restarted).setup().get()
        scanner.onBackPressedDispatcher.onBackPressed() // no detector here (Play services vision is not operational): the person gives up
        assertTrue(scanner.isFinishing)
        // The result is delivered against the first scan intent, the request that Track Now made.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        // The condition is never true, so this waits out the limit set by 1 and lets any reaction
        // to the cancel appear.
        TestHost.idleUntil(1) { false }
        assertFalse(latestDialog()?.isShowing == true) // a cancel says nothing

        // Scanned again: the code comes back as the scanner returns it, fills the field, and Track opens the item.
        activity.findViewById<View>(R.id.scanTV).performClick()
        // The scanner's result is a Barcode under intent_barcode_number; the field takes its value
        // 1777.
        val code = Barcode().apply { displayValue = "1777"; rawValue = "1777" }
        shadowOf(activity).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("intent_barcode_number", code))
        assertEquals("1777", activity.findViewById<EditText>(R.id.itemIdET).text.toString())
        // Tracking the scanned number then follows the same path as a typed one: start dialog,
        // then the form.
        activity.findViewById<View>(R.id.trackBtn).performClick()
        assertTrue(app.getString(R.string.item_track_starting_text) in dialogTexts())
        latestDialog()!!.findViewById<View>(R.id.left_btn)!!.performClick()
        assertTrue(TestHost.idleUntil { "Where did you find this book?" in screen(activity) })
    }

    @Test
    fun favouriteCourseOpensAloneAndAGoneOneLeavesTheFavourites() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // A favourite whose course the backend does not have, as the later steps show.
        UserPreferences.addFavorite(FavoriteContent(AppType.APPSERVER.appId, "course-gone", FAVORITETYPES.COURSE, "Old Course", ""))
        // as HomeFragment opens a favourite course
        fun favourite(id: String) = CourseActivity.newIntent(app).putExtra("intent_courses_type", 1)
            .putExtra("intent_options", Bundle().apply { putString("intent_id", id) }).putExtra("intent_content_type", 1)

        val shown = Robolectric.buildActivity(CourseActivity::class.java, favourite("course-1")).setup().get()
        TestHost.idleUntil { "List Mastery" in screen(shown) }
        // A known favourite opens alone under the favourite-list title.
        assertTrue(screen(shown).containsAll(listOf(app.getString(R.string.actionbar_course_favorite_list_text), "List Mastery")))

        // The activity is not kept; only the dialog it shows is checked.
        Robolectric.buildActivity(CourseActivity::class.java, favourite("course-gone")).setup()
        assertTrue(TestHost.idleUntil { app.getString(R.string.no_favorite_list_text) in dialogTexts() }) // after the loading dialog
        // Confirming the no-favourite dialog removes the missing course from the favourites.
        latestDialog()!!.findViewById<View>(R.id.left_btn)!!.performClick()
        assertFalse(UserPreferences.isFavorite("course-gone"))
    }

    @Test
    fun catalogueLeadsFromCategoryToCourseInfo() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)
        // No one is logged in here, so the course row shows 49.00 instead of ENROLLED, and the
        // course opens to its info screen.
        val activity = openCourse("49.00")
        TestHost.idleUntil { "Four weeks to a list you keep." in screen(activity) }
        assertTrue(screen(activity).containsAll(listOf("Course Info", "List Mastery", "Four weeks to a list you keep.", "Enroll now")))
        // On the info screen the call-to-action bar starts a view intent whose data is the
        // enrolment link the test expects.
        activity.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("https://example.invalid/enroll", shadowOf(app).nextStartedActivity.data.toString())
    }
}
