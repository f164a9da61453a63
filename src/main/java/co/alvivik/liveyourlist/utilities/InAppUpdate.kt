/*
 * Drives Google Play in-app updates for one activity. Construction requests update info, chooses
 * an immediate or flexible flow, registers this object as an install-state listener, and builds a
 * starter that routes Play's intent through MainActivity's updateFlowResultLauncher. The owning
 * activity has to forward its onResume, onActivityResult and onDestroy calls here. currentType
 * records the last flow started, so that onResume either offers a restart for a downloaded
 * flexible update or resumes an interrupted immediate one.
 */
package co.alvivik.liveyourlist.utilities

import android.app.Activity
import android.graphics.Color

import androidx.activity.result.IntentSenderRequest

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.MainActivity

import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import unnamed.UtilMethods

private val TAG = "InAppUpdate"

/**
 * Queries for an update once on construction and chooses an immediate or flexible flow from the
 * update priority and how many days the installed version is stale. The update manager is Google
 * Play's unless another one (such as the app-update library's FakeAppUpdateManager) is handed in.
 */
class InAppUpdate(activity: Activity, private var appUpdateManager : AppUpdateManager = AppUpdateManagerFactory.create(activity)) : InstallStateUpdatedListener {

    /**
     * Passed to startUpdateFlowForResult and put into the fill-in intent; onActivityResult ignores
     * any other request code.
     */
    private val REQUESTCODE = 500
    /**
     * -1 matches neither AppUpdateType, so it means no flow has been started by this instance.
     */
    private var currentType = -1
    private val starter : IntentSenderForResultStarter
    private var parentActivity : Activity = activity

    init {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Thresholds by priority: 5 goes immediate at once; 4 goes immediate at 5 or more stale
        // days and flexible at 3 or more; 3 uses 30 and 15 days; 2 uses 90 and 30 days; 1 always
        // goes flexible. Other priorities start nothing. A null staleness starts nothing for
        // priorities 2 to 4. Example: priority 3 with 20 stale days fails the 30-day check and
        // starts a flexible update, if that type is allowed.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if(appUpdateInfo.updatePriority() == 5) {
                    if(appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                } else if (appUpdateInfo.updatePriority() == 4) {
                    val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    // When immediate is not allowed, the else-if still tries flexible, so 6 stale
                    // days at priority 4 can fall back to a flexible update.
                    if(stalenessDays != null && stalenessDays >= 5 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if(stalenessDays != null && stalenessDays >= 3 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                } else if (appUpdateInfo.updatePriority() == 3) {
                    val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    if(stalenessDays != null && stalenessDays >= 30 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if(stalenessDays != null && stalenessDays >= 15 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                } else if (appUpdateInfo.updatePriority() == 2) {
                    val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    if(stalenessDays != null && stalenessDays >= 90 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if(stalenessDays != null && stalenessDays >= 30 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                } else if (appUpdateInfo.updatePriority() == 1) {
                    startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                }
            }
        }
        // Receives every install state; onDestroy must unregister it.
        appUpdateManager.registerListener(this)

        // The request code and options arguments are ignored. The cast throws unless
        // parentActivity is a MainActivity.
        starter = IntentSenderForResultStarter {
            intent, _, fillInIntent, flagsMask, flagsValues, _, _ ->
            fillInIntent?.putExtra("REQUEST_CODE", REQUESTCODE)
            val request = IntentSenderRequest.Builder(intent)
                .setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build();
            (parentActivity as MainActivity).updateFlowResultLauncher.launch(request)
        }
    }

    private fun startUpdate(appUpdateInfo: AppUpdateInfo, type : Int) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            starter,
            AppUpdateOptions.newBuilder(type).build(),
            REQUESTCODE
            )

        // Set as soon as the flow is requested, whether or not the user goes on to accept it.
        currentType = type
    }

    /**
     * Meant to be called from the activity's onResume.
     */
    fun onResume() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if(currentType == AppUpdateType.FLEXIBLE) {
                // Shows the restart snackbar again on each resume while the download stays
                // installed-pending.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    flexibleUpdateDownloadCompleted()
                }
            } else {
                // Also reached when no update was started here, since currentType stays -1. It
                // restarts an immediate update left in progress.
                if (appUpdateInfo
                        .updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
            }
        }
    }

    /**
     * Only logs non-OK results for this request code; nothing is retried here.
     */
    fun onActivityResult(requestCode : Int, resultCode : Int) {
        if(requestCode == REQUESTCODE) {
            if (resultCode != Activity.RESULT_OK) {
                UtilMethods.printLogInfo(TAG, "Update flow failed! Result code: $resultCode")
            }
        }
    }

    private fun flexibleUpdateDownloadCompleted() {
        // Needs a fragment_container view in parentActivity's layout. Indefinite length keeps the
        // snackbar up until the action is tapped or it is dismissed.
        val snackbar = Snackbar.make(parentActivity.findViewById(R.id.fragment_container),
            "An update has just been downloaded.",
            Snackbar.LENGTH_INDEFINITE);
        // completeUpdate installs the downloaded flexible update, which restarts the app.
        snackbar.setAction("RESTART") { appUpdateManager.completeUpdate() }
        snackbar.setActionTextColor(Color.WHITE)
        snackbar.show();
    }

    fun onDestroy() { appUpdateManager.unregisterListener(this) }

    override fun onStateUpdate(installState: InstallState) {
        // Other statuses, such as downloading or installing, are ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted()
        }
    }
}
