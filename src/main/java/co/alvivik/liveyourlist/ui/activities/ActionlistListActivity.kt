/*
 * Hosts the actionlist list screen, passing the launching intent's extras, or an empty Bundle when
 * there are none, to the list fragment that it adds on first creation.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.ActionlistListFragment

/**
 * @class Name: ActionlistListActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity)
 *
 * @description This class inflates the [ActionlistListFragment](co.alvivik.liveyourlist.ui.fragments.ActionlistListFragment)
 *
 * */
class ActionlistListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // Only on a fresh start: after recreation the fragment manager restores the fragment along
        // with the arguments it was given.
        if (savedInstanceState == null) {

            var fragment =
                ActionlistListFragment.newInstance(intent.extras ?: Bundle())

            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }

    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, ActionlistListActivity::class.java)
        }
    }
}
