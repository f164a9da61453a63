/*
 * Shows DirectoryTopicListFragment in the shared fragment container and passes the launching
 * intent's extras straight through as its arguments.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.DirectoryTopicListFragment

class DirectoryTopicActivity : BaseActivity() {

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, DirectoryTopicActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {
            // Missing extras become an empty Bundle, so a launch without extras does not throw;
            // this runs only on first creation.
            val args: Bundle = this.intent.extras ?: Bundle()
            val frag = DirectoryTopicListFragment.newInstance(args)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, frag)
                .commit()
        }
    }
}
