/*
 * Hosts the virtual-event screens in BaseActivity's fragment container, replacing one fragment
 * with the next as the user goes from the list to an event to its details. A pick in the list
 * arrives through onEventSelected, which passes the event through the activity-scoped
 * ContentViewModel, while showDetails passes its details inside the fragment's Bundle.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.VirtualEvent
import co.alvivik.liveyourlist.data.VirtualEventDetail
import co.alvivik.liveyourlist.ui.fragments.VirtualEventDetailListFragment
import co.alvivik.liveyourlist.ui.fragments.VirtualEventInfoFragment
import co.alvivik.liveyourlist.ui.fragments.VirtualEventListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

/**
 * Starts at the virtual event list, which reads "intent_options" {"intent_id"} and
 * "intent_content_type" from the extras; event info and its details are each pushed on the back
 * stack.
 */
class VirtualEventActivity : BaseActivity(), VirtualEventListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows fragment_container, which this screen uses instead of the tabs.
        setFragmentVisibility()
        // Only on a fresh start, because after recreation the fragment manager restores its own
        // stack and adding here would put a second list on top.
        if (savedInstanceState == null) {
            // Missing extras become an empty Bundle, so the list gets no options rather than null.
            val fragment = VirtualEventListFragment.newInstance(intent.extras ?: Bundle())
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun onEventSelected(event: VirtualEvent) {
        // The event goes through the activity-scoped ViewModel, set before the fragment reads it.
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(event)
        val fragment = VirtualEventInfoFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun showDetails(details: List<VirtualEventDetail>) {
        val bundle = Bundle()
        // putParcelableArrayList accepts only an ArrayList, so the list is copied into one.
        bundle.putParcelableArrayList("intent_virtual_event_details", ArrayList(details))
        val fragment = VirtualEventDetailListFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        /**
         * Adds no extras, so onCreate hands the list an empty Bundle.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, VirtualEventActivity::class.java)
        }
    }
}
