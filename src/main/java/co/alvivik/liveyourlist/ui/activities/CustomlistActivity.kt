/*
 * Shows CustomlistFragment in the shared fragment container, built from the launching intent's
 * extras.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.CustomlistFragment

class CustomlistActivity : BaseActivity() {

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, CustomlistActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            // Throws a NullPointerException if the intent was started without extras.
            val args: Bundle = this.intent.extras!!
            val frag = CustomlistFragment.newInstance(args)

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, frag)
                .commit()
        }
    }
}
