/*
 * Hosts a list of launched apps and switches the active app when one is picked. The list fragment
 * is added once on first creation and reports picks back through its Callbacks interface.
 * onItemSelected closes the screen if the pick is already the app in use. Otherwise it shows a
 * loader, ends a logged-in session, switches preferences to the picked app and requests a new app
 * setup. It then waits a fixed two seconds before hiding the loader and finishing.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.LaunchedApp
import co.alvivik.liveyourlist.ui.fragments.EnterpriseLaunchedListFragment
import co.alvivik.liveyourlist.utilities.UserPreferences
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.UtilMethods

class EnterpriseLaunchedActivity : BaseActivity(), EnterpriseLaunchedListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()

        // After recreation the fragment manager restores the existing fragment, so adding only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            val fragment = EnterpriseLaunchedListFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, EnterpriseLaunchedActivity::class.java)
        }
    }

    /**
     * A pick counts as the app in use when it is the parent app and no switch has been made, or
     * when its id matches the current UUID.
     */
    override fun onItemSelected(app: LaunchedApp) {
        if ((!UserPreferences.isAppSwitched() && app.app.id == UserPreferences.parentUUID)
                || app.app.id == UserPreferences.getCurrentUUID()) {
            finish()
        } else {
            UtilMethods.showLoading(this)

            // The FCM association call and logout run before the app id changes.
            if (UserPreferences.loginStatus()) {
                UtilMethods.associateFCM(false)
                UserPreferences.logout()
            }

            // The parent app uses its own switch call rather than switchApp with its id.
            if (app.app.id == UserPreferences.parentUUID) {
                UserPreferences.switchToParentApp()
            } else {
                UserPreferences.switchApp(app.app.id)
            }


            //update app setup
            UtilMethods.fetchAppSetup()

            // The setup fetch is not awaited; the screen just waits two seconds and then returns
            // to the main thread, because hiding the loader and finishing are UI calls.
            CoroutineScope(Dispatchers.IO).launch {
                kotlinx.coroutines.delay(TimeUnit.SECONDS.toMillis(2))
                withContext(Dispatchers.Main) {
                    UtilMethods.hideLoading()
                    finish()
                }
            }

        }
    }
}
