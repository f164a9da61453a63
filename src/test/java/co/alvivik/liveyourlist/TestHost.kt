package co.alvivik.liveyourlist

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleInitializer
import co.alvivik.liveyourlist.data.ApiPayload
import com.google.firebase.FirebaseApp
import java.io.File
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Shared setup of the tests and the README's start: the backend stand-in on a free port of this machine (the
 * app finds it through ApiRoutes' setting "liveyourlist.server"), and the host's part of the start, which
 * Android's content providers do on a device (Robolectric runs none).
 */
object TestHost {

    /** Started once per test JVM, before the first application is created (call it from @BeforeClass). */
    val server: StandInServer by lazy {
        StandInServer(File("stubs/backend/data.json")).also {
            System.setProperty("liveyourlist.server", "http://127.0.0.1:${it.start(0)}")
        }
    }

    /**
     * The install-time permissions that the package manager grants, and ProcessLifecycleOwner and FirebaseApp
     * (from the app's values resources), as their providers would.
     */
    fun startHost(app: Application) {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        ProcessLifecycleInitializer().create(app)
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    }

    /** Runs the main looper until [done] holds (network replies arrive on other threads), at most [seconds]. */
    fun idleUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** The texts that [view] and its visible children show. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** The payload that a repository call's LiveData receives once the call is done (not LOADING). */
fun <T> LiveData<ApiPayload<T>>.result(): ApiPayload<T> {
    TestHost.idleUntil { value?.status?.let { it != ApiPayload.Status.LOADING } == true }
    return value!!
}
