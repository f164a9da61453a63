/*
 * Hosts the actionlist instructions screen, adding a fragment built from an empty Bundle on first
 * creation; unlike the sibling screens it passes none of the launching intent's extras on.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.ActionlistInstructionsFragment

/**
 * @class Name: ActionlistInstructionsActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity)
 *
 * @description This class inflates the [ActionlistInstructionsFragment](co.alvivik.liveyourlist.ui.fragments.ActionlistInstructionsFragment)
 *
 * */
class ActionlistInstructionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would duplicate it in the container.
        if (savedInstanceState == null) {
            var fragment =
                ActionlistInstructionsFragment.newInstance(Bundle())

            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }

    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ActionlistInstructionsActivity::class.java)
        }
    }
}
