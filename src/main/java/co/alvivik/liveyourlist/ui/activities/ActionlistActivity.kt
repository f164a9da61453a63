/*
 * Shows one actionlist in one of two forms chosen by the launching intent, and swaps in an item
 * view when showItem is called. onCreate reads the integer extra "intent_actionlist_type" and
 * hands the whole extras bundle to the chosen fragment. showItem passes the item through the
 * activity-scoped ContentViewModel instead of fragment arguments.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ActionItem
import co.alvivik.liveyourlist.ui.fragments.ActionlistDetailFragment
import co.alvivik.liveyourlist.ui.fragments.ActionlistInfoFragment
import co.alvivik.liveyourlist.ui.fragments.ActionlistItemFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

/**
 * @class Name: ActionlistActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity)
 *
 * @description This class inflates the [ActionlistInfoFragment](co.alvivik.liveyourlist.ui.fragments.ActionlistInfoFragment)
 * or the [ActionlistDetailFragment](co.alvivik.liveyourlist.ui.fragments.ActionlistDetailFragment)
 * and shows a selected [ActionItem](co.alvivik.liveyourlist.data.ActionItem)
 * in the [ActionlistItemFragment](co.alvivik.liveyourlist.ui.fragments.ActionlistItemFragment)
 *
 * */
class ActionlistActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        if (savedInstanceState == null) {
            var fragment: Fragment
            // Type 0 picks the info fragment and any other value picks the detail fragment, while
            // a missing key reads as 0. The !! means the activity must be started with extras,
            // otherwise this line throws.
            if (this.intent.extras!!.getInt("intent_actionlist_type") == 0) {
                fragment = ActionlistInfoFragment.newInstance(intent.extras ?: Bundle())
            } else {
                fragment = ActionlistDetailFragment.newInstance(intent.extras ?: Bundle())
            }
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }

    }

    /**
     * The item is stored before the transaction so that a fragment asking this activity's
     * ViewModelProvider for ContentViewModel gets the same instance already holding it. The
     * replace is put on the back stack, so Back returns to the previous fragment.
     */
    fun showItem(item: ActionItem) {
        val viewModel = ViewModelProvider(this).get(ContentViewModel::class.java)
        viewModel.setContent2(item)
        val fragment = ActionlistItemFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, ActionlistActivity::class.java)
        }

    }
}
