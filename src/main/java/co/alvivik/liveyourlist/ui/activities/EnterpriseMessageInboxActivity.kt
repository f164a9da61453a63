/*
 * Opens the message inbox fragment in the fragment container and forwards every intent extra to
 * it, or an empty Bundle when there are none. The fragment is added only when there is no saved
 * state, since recreation restores it.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.EnterpriseMessageInboxFragment

class EnterpriseMessageInboxActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()

        if (savedInstanceState == null) {
            val fragment = EnterpriseMessageInboxFragment.newInstance(intent.extras?: Bundle())
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, EnterpriseMessageInboxActivity::class.java)
        }
    }

}
