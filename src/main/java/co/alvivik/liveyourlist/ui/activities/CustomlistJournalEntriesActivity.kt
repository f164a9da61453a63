/*
 * Hosts a journal entry list and switches to a single entry when one is picked. onCreate adds
 * CustomlistJournalEntryListFragment, whose Callbacks contract reports a chosen
 * ActionlistJournalRecord to onItemSelected. That method stores the record in the activity-scoped
 * ContentViewModel and replaces the list with ActionlistJournalEntryFragment on the back stack.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ActionlistJournalRecord
import co.alvivik.liveyourlist.ui.fragments.ActionlistJournalEntryFragment
import co.alvivik.liveyourlist.ui.fragments.CustomlistJournalEntryListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

class CustomlistJournalEntriesActivity: BaseActivity(), CustomlistJournalEntryListFragment.Callbacks {

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, CustomlistJournalEntriesActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {
            val fragment: Fragment = CustomlistJournalEntryListFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun onItemSelected(jRecord: ActionlistJournalRecord) {
        // ViewModelProvider(this) scopes the model to the activity, so the same instance lasts
        // through the fragment swap; the record is set before the commit, so it is already stored
        // when the entry fragment starts.
        val contentViewModel: ContentViewModel = ViewModelProvider(this).get(
            ContentViewModel::class.java)
        contentViewModel.setContent(jRecord)
        val fragment: Fragment = ActionlistJournalEntryFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

}
