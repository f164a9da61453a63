/*
 * Loads the launched-app list as soon as it is observed and sends updates through updateAppPush,
 * each through a trigger that switchMap maps to a repository call.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository

class LaunchedAppListViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    val launchedAppListLiveData = mutableOptions.switchMap {
        apiRepository.fetchLaunchedApps(it)
    }

    init {
        // The empty seed map makes the list load, without options, as soon as
        // launchedAppListLiveData is observed.
        mutableOptions.value = mutableMapOf()
    }

    private val mutableUpdateAppPushFields = MutableLiveData<Map<String, String>>()

    var updateAppPushLiveData = mutableUpdateAppPushFields.switchMap {
        apiRepository.updateLaunchedApp(it!!)
    }

    fun updateAppPush(fields: Map<String, String>? = null) {
        mutableUpdateAppPushFields.value = fields!!
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }

}
