/*
 * Shows CustomlistInstructionsFragment in the shared fragment container and gives it an empty
 * Bundle, not the intent's extras.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.CustomlistInstructionsFragment

class CustomlistInstructionsActivity : BaseActivity() {

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, CustomlistInstructionsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        // Runs on first creation only; on recreation the restored fragment is kept, so no second
        // one is added.
        if (savedInstanceState == null) {
            val frag = CustomlistInstructionsFragment.newInstance(Bundle())
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, frag)
                .commit()
        }
    }
}
