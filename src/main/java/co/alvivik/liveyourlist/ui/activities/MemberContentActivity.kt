/*
 * Hosts MemberContentFragment alone. The fragment is added, without arguments, on first creation
 * only, and after recreation the fragment manager restores it. newIntent adds no extras.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.MemberContentFragment

class MemberContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, MemberContentFragment.newInstance())
                    .commit()
        }
    }


    companion object {

        /**
         * Static helper method to create the intent for the activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MemberContentActivity::class.java)
        }
    }
}
