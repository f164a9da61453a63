/*
 * Shows CustomlistAddFragment in the shared fragment container; newInstance takes no arguments, so
 * nothing from the intent is passed on.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.CustomlistAddFragment

class CustomlistAddActivity : BaseActivity() {

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, CustomlistAddActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        // Skipped on recreation, when the fragment manager already restores the fragment it added
        // earlier.
        if (savedInstanceState == null) {
            val frag = CustomlistAddFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, frag)
                .commit()
        }
    }

}
