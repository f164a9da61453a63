/*
 * Hosts the journal screens in one container. On first creation it adds the list fragment. When a
 * record is tapped, the record is stored in the activity-scoped ContentViewModel and the entry
 * fragment replaces the list on the back stack, so Back returns to the list.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.ui.fragments.JournalEntryFragment
import co.alvivik.liveyourlist.ui.fragments.JournalEntryListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

class JournalEntriesActivity : BaseActivity(), JournalEntryListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = JournalEntryListFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    /**
     * Callback that handles the selected item in the list fragment and
     * shows the entry fragment for it.
     */
    override fun onItemSelected(jRecord: JournalRecord) {
        // ViewModelProvider(this) ties the model to the activity, so the record set here stays in
        // the same instance while the fragments are swapped.
        val viewModel = ViewModelProvider(this).get(ContentViewModel::class.java)
        viewModel.setContent(jRecord)
        val fragment = JournalEntryFragment.newInstance()
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
    }

    companion object {

        /**
         * Static helper method to create the intent for the activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, JournalEntriesActivity::class.java)
        }
    }

}
