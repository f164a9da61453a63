/*
 * Lists course journal entries and opens one entry in detail. The intent extras go straight to the
 * list fragment. When an entry is picked through the Callbacks interface, it is handed over
 * through the activity-scoped ContentViewModel rather than fragment arguments.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.JournalEntry
import co.alvivik.liveyourlist.ui.fragments.CourseJournalEntryFragment
import co.alvivik.liveyourlist.ui.fragments.CourseJournalEntryListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

class CourseJournalEntriesActivity : BaseActivity(), CourseJournalEntryListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        if (savedInstanceState == null) {
            val myBundle = intent.extras
            // An intent without extras still yields a list fragment, built with an empty Bundle.
            val fragment = CourseJournalEntryListFragment.newInstance(myBundle ?: Bundle())
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container,fragment)
                .commit()
        }
    }

    override fun onItemSelected(journalEntry: JournalEntry) {

        // Must be set before the detail fragment is shown, since newInstance takes no arguments
        // and the entry is passed only through this shared ViewModel.
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(journalEntry)
        val courseJournalEntryFragment =  CourseJournalEntryFragment.newInstance()
        // Added to the back stack, so the back callback in BaseActivity pops it and returns to the
        // list.
        supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container,courseJournalEntryFragment)
                            .addToBackStack(null)
                            .commit()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context,
                    CourseJournalEntriesActivity::class.java)
        }
    }
}
