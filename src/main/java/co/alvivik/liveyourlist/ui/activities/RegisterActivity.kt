/*
 * Runs the account screens in one container. Registration is added on first creation with the
 * launch extras. showLogin and showForgot hide the keyboard, then replace the current fragment
 * with the login or password-reset fragment on the back stack, so Back returns to the previous
 * screen.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.ForgotPasswordFragment
import co.alvivik.liveyourlist.ui.fragments.LoginFragment
import co.alvivik.liveyourlist.ui.fragments.RegisterFragment
import co.alvivik.liveyourlist.utilities.hideKeyboard

class RegisterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {
            val fragment = RegisterFragment.newInstance(intent.extras ?: Bundle())
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    /**
     * The caller supplies the bundle, and none of the launch extras are passed on here.
     */
    fun showLogin(bundle: Bundle) {
        // Hiding the keyboard before the swap stops it from staying open over the new fragment.
        hideKeyboard(this)
        val fragment = LoginFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit()

    }

    fun showForgot(bundle: Bundle) {
        hideKeyboard(this)
        val fragment = ForgotPasswordFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit()
    }


    companion object {

        /**
         * Static helper method to create the intent for the activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, RegisterActivity::class.java)
        }
    }
}
