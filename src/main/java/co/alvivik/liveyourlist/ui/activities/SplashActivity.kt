/*
 * Shows a splash image that fades in and then opens the next screen. In enterprise builds, the
 * stored status bar colour and a loading image are applied first; the image depends on whether the
 * app was switched. Back presses are swallowed, so the only way out is the end of the fade. That
 * ending calls loadMain, which picks the setup or main screen and replaces the whole task with it.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.setDarkBackground

class SplashActivity : AppCompatActivity() {

    // Back presses are ignored while the splash screen is shown
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        supportActionBar?.hide()

        if (AppType.isEnterprise) {
            // Only the third value returned by getAppColors is used, as the status bar colour
            // string.
            val (_, _, statusBarColor: String) = UserPreferences.getAppColors()
            // An empty stored colour falls back to the dark colour resource; otherwise the stored
            // string is parsed as a colour.
            window.statusBarColor = if (statusBarColor.isEmpty()) ContextCompat.getColor(
                this,
                R.color.dark
            )
            else Color.parseColor(statusBarColor)

            setDarkBackground(findViewById<View>(R.id.splash))

            if (UserPreferences.isAppSwitched()) {
                findViewById<ImageView>(R.id.loading_image).setImageResource(R.drawable.default_switcheed_loading_image)
            } else {
                findViewById<ImageView>(R.id.loading_image).setImageResource(R.drawable.loading_image)
            }
        }

        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        startAnimating()
    }

    override fun onPause() {
        super.onPause()
        findViewById<View>(R.id.splash).clearAnimation()
        findViewById<View>(R.id.loading_image).clearAnimation()
    }

    private fun startAnimating() {
        val fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        findViewById<ImageView>(R.id.loading_image).startAnimation(fadeIn)
        // The listener is set after the animation is started, which still works because it is
        // called back when the animation ends.
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                loadMain()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    private fun loadMain() {
        // The enterprise switch flag is only ever set here, never cleared.
        if (AppType.isEnterprise && UserPreferences.isAppSwitched()) {
            AppType.isEnterpriseSwitch = true
        }
        // A demo build opens the app setup screen until a setup has been done.
        val startIntent = if (AppType.ISDEMO && !AppType.isDemoLaunched) AppSetupActivity.newIntent(this) else MainActivity.newIntent(this)
        val mainActivityIntent = startIntent.apply {
            // Extras that launched the splash are passed on to the next screen.
            putExtras(intent.extras ?: Bundle())
            // These flags make the next screen the root of a new task and clear every activity
            // above or before it, so back cannot return to the splash.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(mainActivityIntent)
        finish()
    }
}
