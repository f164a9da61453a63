/*
 * Shows CustomlistEditFragment, created from the launching intent's extras, in the shared fragment
 * container.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.CustomlistEditFragment

class CustomlistEditActivity : BaseActivity() {

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, CustomlistEditActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        // Runs only on first creation, because on recreation the fragment manager restores the
        // earlier fragment.
        if (savedInstanceState == null) {
            // The `!!` makes a launch without extras throw a NullPointerException.
            val args: Bundle = this.intent.extras!!
            val frag = CustomlistEditFragment.newInstance(args)

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, frag)
                .commit()
        }
    }
}
