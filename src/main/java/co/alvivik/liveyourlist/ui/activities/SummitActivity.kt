/*
 * Runs the summit screens in one fragment container. A summit list is shown first. Picking a
 * summit, or calling showSummitContent, stores the summit in an activity-scoped ContentViewModel
 * and opens a fragment built with no arguments. A picked speaker is instead passed to its fragment
 * in a bundle. Each step is pushed on the back stack, so back retraces the path.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Summit
import co.alvivik.liveyourlist.data.SummitSpeakerContent
import co.alvivik.liveyourlist.ui.fragments.SummitContentFragment
import co.alvivik.liveyourlist.ui.fragments.SummitInfoFragment
import co.alvivik.liveyourlist.ui.fragments.SummitListFragment
import co.alvivik.liveyourlist.ui.fragments.SummitSpeakerContentFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

class SummitActivity : BaseActivity(), SummitListFragment.Callbacks, SummitContentFragment.Callbacks {

    companion object {
        fun newIntent(context: Context) = Intent(context, SummitActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        if (savedInstanceState == null) {
            val fragment = SummitListFragment.newInstance(intent.extras ?: Bundle())
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun onSummitSelected(summit: Summit) {
        // The view model is scoped to this activity, so it outlives the fragment swap, and the
        // summit is stored before the new fragment is created.
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(summit)
        val fragment = SummitInfoFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Works like onSummitSelected but opens the summit content fragment instead of the info
     * fragment. It is public and not part of any callback interface here.
     */
    fun showSummitContent(summit: Summit) {
        ViewModelProvider(this).get(ContentViewModel::class.java)
            .setContent(summit)
        val fragment = SummitContentFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onSpeakerSelected(speakerContent: SummitSpeakerContent, summit: Summit) {
        // Unlike the summit screens, the speaker screen gets its data through arguments, both the
        // speaker content and the summit it belongs to.
        val contentBundle: Bundle = Bundle().apply {
            putParcelable("intent_summit_speaker_content", speakerContent)
            putParcelable("intent_summit", summit)
        }
        val fragment = SummitSpeakerContentFragment.newInstance(contentBundle)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
