/*
 * Runs app-wide work each time the app comes to the foreground, as a lifecycle observer. On every
 * start it resets preferences once when the stored previous version differs, reconciles the
 * push-notification setting with the server, and retries any failed FCM token registration,
 * association or dissociation recorded in UserPreferences. It then either fetches app setup
 * directly when logged out, or refreshes the member's email and name from the server before
 * fetching setup. Going to the background only logs.
 */
package co.alvivik.liveyourlist.utilities

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import co.alvivik.liveyourlist.CreatorApplication
import co.alvivik.liveyourlist.api.APIService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import retrofit2.await

import unnamed.UtilMethods

private val TAG = "ForegroundBackgroundListener"

class ForegroundBackgroundListener : DefaultLifecycleObserver {

    /**
     * IO dispatcher with its own Job; nothing in this class cancels it, so a launched member fetch
     * keeps running after the owner stops.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    override fun onStart(owner: LifecycleOwner) {
        //Do your work here when App resume
        UtilMethods.printLogInfo(TAG, "************************")
        UtilMethods.printLogInfo(TAG, "Returning to foreground…")
        UtilMethods.printLogInfo(TAG, "************************")

        UtilMethods.printLogInfo(TAG, "CURRENT VERSION: 9.6.1  PREVIOUS VERSION: ${UserPreferences.getPreference("previous_version_key")}")

        // Any stored value other than "9.6.1", including a missing one, triggers upgradeReset.
        // Writing the key afterwards keeps the reset from repeating on later starts.
        if(UserPreferences.getPreference("previous_version_key") != "9.6.1") {
            UtilMethods.printLogInfo(TAG, "Running upgrade...")
            UserPreferences.upgradeReset()
            UserPreferences.setPreference("previous_version_key", "9.6.1")
        }

        UtilMethods.printLogInfo(TAG, "SERVER ACTUAL: ${AppType.APPSERVER.name}")
        UtilMethods.printLogInfo(TAG, "SERVER API: ${AppType.APPSERVER.apiUrl}")
        UtilMethods.printLogInfo(TAG, "SERVER SAVED: ${UserPreferences.getPreference("server")}")
        UtilMethods.printLogInfo(TAG, "STACK MODE: ${UserPreferences.getPreference("stack_name_key")}")

        // Destructured in order as current token, previous token and auth key.
        val (fcmToken, prevFCMToken, authKey) = UserPreferences.getFCMToken()

        val isPushOn = NotificationManagerCompat.from(CreatorApplication.applicationContext()).areNotificationsEnabled()

        UtilMethods.printLogInfo(TAG, "***FCM IS PUSH ON: $isPushOn")
        // The server is told only when the system notification setting differs from the saved flag
        // and a token exists. Saving the flag first makes the next start compare against the new
        // state.
        if ((isPushOn != UserPreferences.isPushOn()) && fcmToken.isNotEmpty()) {
            UtilMethods.printLogInfo(TAG, "***FCM Updating Server to change in Push Status")
            UserPreferences.setPreference("push_on_key", isPushOn)
            UtilMethods.sendFCMRegistrationTokenToServer(fcmToken, isPushOn, false, authKey)
        }

        // An empty previous token is treated as the first launch after an upgrade. An enterprise
        // build that had switched apps is logged out and returned to the parent app before the
        // push flag is saved.
        if(prevFCMToken.isEmpty()) {
            UtilMethods.printLogInfo(TAG, "***FCM Upgraded App and First Launch")
            if (AppType.isEnterprise && UserPreferences.isAppSwitched()) {
                UserPreferences.logout()
                UserPreferences.switchToParentApp()
            }
            UserPreferences.setPreference("push_on_key", isPushOn)
        }

        if(UserPreferences.getFCMTokenError()) {
            UtilMethods.printLogInfo(TAG, "***FCM Previous Token Error")
            // The third argument is true only when no auth key is stored.
            UtilMethods.sendFCMRegistrationTokenToServer(fcmToken, isPushOn, authKey.isEmpty(), authKey)
        }

        if(UserPreferences.getFCMAssociateError() || UserPreferences.getFCMDissociateError()) {
            // Passes true when an association failed and false when only a dissociation failed.
            UtilMethods.associateFCM(UserPreferences.getFCMAssociateError())
        }

        if(!UserPreferences.loginStatus()) {
            UtilMethods.printLogInfo(TAG, "Not Logged In…")
            UtilMethods.fetchAppSetup()
        } else {
            // Shadows the authKey from the FCM triple and reads the "authkey" preference instead.
            val authKey = UserPreferences.getPreference("authkey")
            coroutineScope.launch {
                // The request is created on the IO dispatcher, while the await and the preference
                // writes run on Main.
                val deferred = APIService.createCorService().fetchMember(AppType.APPSERVER.appId, authKey, mutableMapOf<String, String>())
                withContext(Dispatchers.Main) {
                    try {
                        val member = deferred.await().memberAccount
                        UserPreferences.setPreference("username_key", member.memberEmail)
                        UserPreferences.setPreference("namefield_key", member.memberName)
                        UtilMethods.printLogInfo(TAG, "Success in Updating User Settings!!")
                    } catch (httpException: HttpException) {
                        // if user not in DB, proceed to logout
                        UtilMethods.printStackTrace(httpException)
                        // An HTTP error response other than a server error or rate limit is treated
                        // as the member no longer existing; other failures keep the session.
                        val code = httpException.code()
                        if (code < 500 && code != 429) {
                            UtilMethods.printLogInfo(TAG, "User doesn't exist... Logging out")
                            UtilMethods.associateFCM(false)
                            UserPreferences.logout()
                        }
                    } catch (throwable: Throwable) {
                        UtilMethods.printStackTrace(throwable)
                    }
                    // Reached after success and after both kinds of failure, including a logout,
                    // so setup is fetched whatever the member refresh returned.
                    UtilMethods.fetchAppSetup()
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        //Do your work here when App pause
        UtilMethods.printLogInfo(TAG, "Moving to background…")
    }
}
