package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentFragment
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment

/**
 * @class Name: AudioActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity)
 *
 * @description This class inflates the [ContentListFragment](co.alvivik.liveyourlist.ui.fragments.ContentListFragment).
 * Implements the [ContentListFragment.Callbacks](co.alvivik.liveyourlist.ui.fragments.ContentListFragment.Callbacks)
 * to show the detail of the [Content](co.alvivik.liveyourlist.data.Content) by inflating the [ContentFragment](co.alvivik.liveyourlist.ui.fragments.ContentFragment)
 * */
class AudioActivity : BaseActivity(), ContentListFragment.Callbacks {

    /**
     * Initialize the activity with the passed savedInstanceState and load the ContentListFragment by
     * default which shows the list of audios
     * @param savedInstanceState passed saved bundle
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // Fresh start only. A recreated activity already has its fragment restored, and the intent
        // still holds the endpoint written earlier.
        if (savedInstanceState == null) {
            // Set before the extras are read, so both the list and the detail fragment receive the
            // audios endpoint.
            intent.putExtra("intent_endpoint", "audios")
            var fragment: Fragment
            // The presence of intent_content_type, not its value, decides between the audio list
            // and the direct detail view.
            if (!intent.extras!!.containsKey("intent_content_type")) {
                fragment = ContentListFragment.newInstance(intent.extras ?: Bundle())
            } else {
                fragment = ContentFragment.newInstance(intent.extras ?: Bundle())
            }
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    /**
     * Callback method implementation of the interface [ContentListFragment.Callbacks]
     * @param content selected content item
     * */
    override fun onItemSelected(content: Content) {
        val bundle = Bundle()
        // The bundle is new, so only these three values reach the detail fragment. The intent
        // extras, including the endpoint, are not passed on.
        bundle.putInt("intent_content_type", 4)
        bundle.putParcelable("intent_content", content)
        bundle.putString("intent_title", getString(R.string.actionbar_audio_selected_text))
        val fragment = ContentFragment.newInstance(bundle)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        /**
         * Create a new instance of the intent for this class so that we can start this activity
         * using this method
         * @param context passed context instance
         * */
        fun newIntent(context: Context): Intent {
            return Intent(context, AudioActivity::class.java)
        }
    }
}
