/*
 * Provides the shared shell for the app's screens: it inflates one layout holding a toolbar, tab
 * layout, navigation drawer and a fragment container, and routes every back press through one
 * callback. Subclasses call super.onCreate first, then reveal the container and add their
 * fragments. A back press closes the drawer first, then pops fragments, then finishes. On each
 * resume the stored app colors are reapplied to the status bar, app bar, tabs and drawer when the
 * switch_app preference is on, and screen views can be logged to Firebase Analytics.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.databinding.ActivityBaseBinding
import co.alvivik.liveyourlist.ui.drawer.Drawer
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.setDarkBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setItemBackground
import co.alvivik.liveyourlist.utilities.setItemIconTintList
import co.alvivik.liveyourlist.utilities.setItemTextColor
import co.alvivik.liveyourlist.utilities.setMediumSelectedTabIndicatorColor
import co.alvivik.liveyourlist.utilities.setTabIconLightTint
import co.alvivik.liveyourlist.utilities.setTabLightTextColors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import unnamed.UtilMethods

abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var binding: ActivityBaseBinding
    private lateinit var navDrawer: Drawer
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * The order of checks matters: an open drawer is closed without touching fragments, and the
     * activity finishes only when the back stack is empty, so a screen with two pushed fragments
     * needs three presses to leave (pop, pop, finish).
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (navDrawer.isOpen) {
                navDrawer.close()
            } else if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }
    /**
     * Open so subclasses can supply a different drawer; the default is the one built at the end of
     * onCreate.
     */
    open val drawer: Drawer
        get() = navDrawer

    /**
     * Lets code outside the back dispatcher, such as a toolbar handler or a fragment, run the same
     * drawer, back stack and finish logic as the system back button.
     */
    open fun backPressed() {
        onBackPressedCallback.handleOnBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before setContentView and before the toolbar and navView are used, since every
        // later step reads its views from this binding.
        binding = ActivityBaseBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Registered with this activity as the lifecycle owner, so the callback is active only
        // while the activity is at least started and is removed when it is destroyed.
        this.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        UtilMethods.setStrictMode(false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        firebaseAnalytics = Firebase.analytics
        setSupportActionBar(binding.toolbar)
        // The up affordance is shown with a menu-drawer icon in place of the back arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_drawer)
        navDrawer = Drawer(this)

    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        // The colors are reapplied on every resume, so a change to the stored colors made on
        // another screen shows when the user returns; with the preference off, the theme colors
        // stay.
        if(UserPreferences.getBooleanPreference("switch_app")){
            setColorState()
        }

    }

    fun setFragmentVisibility() {
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
    }

    fun getToolBar(): Toolbar
        = findViewById<Toolbar>(R.id.toolbar)

    fun setCurrentScreenEventForAnalytics(screenName: String){
        // Add event to analytics for which screen is current visible for user
        val builder = ParametersBuilder()
        builder.param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        // The screen class is fixed, so every subclass reports the same class and only screenName
        // tells screens apart.
        builder.param(FirebaseAnalytics.Param.SCREEN_CLASS, "BaseActivity")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, builder.bundle)

    }

    fun setColorState(){
        val co = UserPreferences.getAppColors()
        // An empty third color falls back to R.color.dark; otherwise the string goes to
        // Color.parseColor, which throws IllegalArgumentException if it is not a valid color such
        // as #RRGGBB.
        window.statusBarColor = if (co.component3().isEmpty()) ContextCompat.getColor(this,
            R.color.dark) else Color.parseColor(co.component3())
        setDarkBackground(binding.appbar)
        setMediumSelectedTabIndicatorColor(binding.tabLayout)
        setTabLightTextColors(binding.tabLayout)
        setTabIconLightTint(binding.tabLayout)
        setDarkBackground(binding.navView)
        setItemBackground(binding.navView)
        setItemTextColor(binding.navView)
        setItemIconTintList(binding.navView)
        // Header index 0 must exist in navView and must contain profile_name and profile_email
        // views, or these lookups fail.
        binding.navView.getHeaderView(0).setGradientBackground()
        binding.navView.getHeaderView(0).findViewById<TextView>(R.id.profile_name).setDarkTextColor()
        binding.navView.getHeaderView(0).findViewById<TextView>(R.id.profile_email).setDarkTextColor()

    }

}
