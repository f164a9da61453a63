/*
 * Hosts a single BrowserFragment for the URI carried as the intent data, which newIntent stores
 * and onCreate reads back.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.BrowserFragment

class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // This runs only on first creation; after recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // The non-null assertion needs an intent built with data, as newIntent builds it.
            val videoUri = intent.data!!
            val browserFragment: BrowserFragment = BrowserFragment.Companion.newInstance(videoUri)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, browserFragment).commit()
        }
    }

    companion object {
        fun newIntent(context: Context, videoUri: Uri): Intent {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.data = videoUri
            return intent
        }
    }
}
