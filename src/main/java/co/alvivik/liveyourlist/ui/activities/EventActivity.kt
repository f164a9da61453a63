/*
 * Shows one event. It reads the Event parcel from the intent, stores it in the activity-scoped
 * ContentViewModel, and then adds EventFragment with the intent extras. The view model is set on
 * every onCreate, including after recreation, so the content is in place before the fragment is
 * added or restored.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Event
import co.alvivik.liveyourlist.ui.fragments.EventFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

class EventActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()

        // Android 13 (API 33) added the typed getParcelableExtra, and older versions use the
        // deprecated untyped call. In both cases a missing extra falls back to a default Event, so
        // content is never null.
        val content = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("intent_event", Event::class.java)?: Event()
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Event>("intent_event")?: Event()
        }
        val contentViewModel = ViewModelProvider(this).get(ContentViewModel::class.java)
        contentViewModel.setContent(content)

        if (savedInstanceState == null) {
            val fragment = EventFragment.newInstance(intent.extras?: Bundle())
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, EventActivity::class.java)
        }
    }
}
