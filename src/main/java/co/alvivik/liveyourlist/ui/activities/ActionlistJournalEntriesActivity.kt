/*
 * Shows a list of actionlist journal records and opens one when the list fragment reports a
 * selection through its Callbacks interface. The chosen record travels through the activity-scoped
 * ContentViewModel rather than fragment arguments. onItemSelected stores it with setContent and
 * then replaces the list with the entry fragment on the back stack, so Back returns to the list.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ActionlistJournalRecord
import co.alvivik.liveyourlist.ui.fragments.ActionlistJournalEntryFragment
import co.alvivik.liveyourlist.ui.fragments.ActionlistJournalEntryListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

/**
 * @class Name: ActionlistJournalEntriesActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity), [ActionlistJournalEntryListFragment.Callbacks](co.alvivik.liveyourlist.ui.fragments.ActionlistJournalEntryListFragment.Callbacks)
 *
 * @description This class inflates the [ActionlistJournalEntryListFragment](co.alvivik.liveyourlist.ui.fragments.ActionlistJournalEntryListFragment).
 * Implements the [ActionlistJournalEntryListFragment.Callbacks](co.alvivik.liveyourlist.ui.fragments.ActionlistJournalEntryListFragment.Callbacks)
 * to show the detail of [ActionlistJournalRecord](co.alvivik.liveyourlist.data.ActionlistJournalRecord) by
 * inflating the [ActionlistJournalEntryFragment](co.alvivik.liveyourlist.ui.fragments.ActionlistJournalEntryFragment)
 *
 * */
class ActionlistJournalEntriesActivity : BaseActivity(),
    ActionlistJournalEntryListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // The list is added only on a fresh start, because the fragment manager restores whichever
        // fragment was showing, the list or an entry, together with its back stack.
        if (savedInstanceState == null) {
            val fragment = ActionlistJournalEntryListFragment.newInstance()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    /**
     * Called by the list fragment when a record is chosen. The order matters: the entry fragment
     * is created with no arguments, so the record must already be in the shared ContentViewModel
     * before the replace runs for the entry fragment to find it.
     */
    override fun onItemSelected(jRecord: ActionlistJournalRecord) {
        val viewModel = ViewModelProvider(this).get(ContentViewModel::class.java)
        viewModel.setContent(jRecord)
        val fragment = ActionlistJournalEntryFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()

    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ActionlistJournalEntriesActivity::class.java)
        }
    }
}
