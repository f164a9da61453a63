package co.alvivik.liveyourlist

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.ui.activities.SplashActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's start as its host starts it: CreatorApplication, then the launcher SplashActivity, which goes on to
 * MainActivity against the backend stand-in. Also the README's start command: it prints what the screen shows
 * and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {

    companion object {
        @BeforeClass @JvmStatic fun standIn() { TestHost.server }
    }

    @Test
    fun launcherOpensMainWithFiveTabsAndTheAppSetup() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.startHost(app)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        splash.pause().stop().destroy()

        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = controller.get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(5, tabs.tabCount)
        // Home shows the welcome screen and the drawer the labels that the stand-in's app setup gives.
        TestHost.idleUntil { "What's new" in TestHost.texts(main.window.decorView) }
        assertTrue(TestHost.texts(main.window.decorView).containsAll(listOf("Welcome to Live Your List", "What's new")))
        controller.pause().resume() // the drawer takes the app setup when MainActivity resumes
        val journal = main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_journal_entries)
        assertTrue(journal.isVisible)
        assertEquals("My Journal", journal.title.toString())

        println("Title: ${main.supportActionBar?.title}")
        println("Tabs: ${(0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }}")
        println("Screen texts: ${TestHost.texts(main.window.decorView)}")
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
