/*
 * Hosts the account screen: on first creation it adds the fragment from
 * AccountFragment.newInstance() to fragment_container, and newIntent builds the explicit intent
 * that callers use to open it.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.AccountFragment

/**
 * @class Name: AccountActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity)
 *
 * @description This class inflates the [AccountFragment](co.alvivik.liveyourlist.ui.fragments.AccountFragment)
 *
 * */
class AccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // Skipped when state was saved, since the fragment manager already brings back the
        // fragment it held and adding again would place a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, AccountFragment.newInstance())
                .commit()
        }

    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, AccountActivity::class.java)
        }

    }
}
