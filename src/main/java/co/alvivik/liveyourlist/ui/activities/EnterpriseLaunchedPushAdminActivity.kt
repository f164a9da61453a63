/*
 * Shows the push-admin list of launched apps in the fragment container. The fragment is added only
 * on first creation because the fragment manager restores it after recreation, and newIntent
 * builds the explicit intent that opens this screen.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.EnterpriseLaunchedListPushAdminFragment

class EnterpriseLaunchedPushAdminActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()

        if (savedInstanceState == null) {
            val fragment = EnterpriseLaunchedListPushAdminFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, EnterpriseLaunchedPushAdminActivity::class.java)
        }
    }

}
