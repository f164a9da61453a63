package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.AppSetupFragment
import co.alvivik.liveyourlist.utilities.UserPreferences

/**
 * @class Name: AppSetupActivity
 * @super class: [AppCompatActivity](AppCompatActivity)
 *
 * @description This class inflates the [AppSetupFragment](AppSetupFragment) and sets the status bar color from the saved app colors
 *
 * */
class AppSetupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // Only the third of the app colours is used. An empty value falls back to R.color.dark,
        // and a malformed one makes parseColor throw.
        val (_, _, header) = UserPreferences.getAppColors()
        window.statusBarColor =
            if (header.isEmpty()) ContextCompat.getColor(this,
                R.color.dark
            ) else Color.parseColor(
                header
            )
        // Tied to this activity's lifecycle, so the swallowing callback is dropped when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, AppSetupFragment.newInstance())
                .commit()
        }
    }

    // Swallows back presses so the setup screen can't be left with the back button
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, AppSetupActivity::class.java)
        }
    }
}
