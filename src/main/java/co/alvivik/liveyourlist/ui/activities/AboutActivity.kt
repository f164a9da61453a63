/*
 * Hosts the about screen: on first creation it adds the fragment from AboutFragment.newInstance()
 * to fragment_container, and newIntent builds the explicit intent that other screens use to start
 * it.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.AboutFragment

/**
 * @class Name: AboutActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity)
 *
 * @description This class inflates the [AboutFragment](co.alvivik.liveyourlist.ui.fragments.AboutFragment)
 *
 * */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // The fragment is added only when there is no saved state, because after a recreation such
        // as a rotation the fragment manager restores the existing fragment and a second add would
        // stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, AboutFragment.newInstance())
                .commit()
        }
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, AboutActivity::class.java)
        }

    }
}
