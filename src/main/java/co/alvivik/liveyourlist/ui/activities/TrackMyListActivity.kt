/*
 * Shows the tracked-items list fragment from the launching intent's extras. Picking an item opens
 * the track-now screen as a separate activity rather than as a fragment.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.TrackMyListFragment

class TrackMyListActivity : BaseActivity(), TrackMyListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        if (savedInstanceState == null) {
            val fragment = TrackMyListFragment.newInstance(intent.extras ?: Bundle())
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, TrackMyListActivity::class.java)
    }

    /**
     * Only the item's id is passed on, under the "intent_item_track_id" key. This activity stays
     * underneath, so back returns to the list.
     */
    override fun onItemSelected(itemId: String) {
        val intent = TrackNowActivity.newIntent(this).apply {
            putExtra("intent_item_track_id", itemId)
        }
        startActivity(intent)
    }
}
