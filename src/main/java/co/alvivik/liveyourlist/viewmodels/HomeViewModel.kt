/*
 * Holds two independent request streams, welcome screen content through fetchWelcomeScreen and a
 * launched-app registration through registerLaunchedApp. Each call stores a map in its own
 * trigger, and switchMap hands that map to the repository and exposes the returned LiveData.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository

class HomeViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    val welcomeLiveData = mutableOptions.switchMap {
        apiRepository.fetchWelcomeScreen(it)
    }

    fun fetchWelcomeScreen(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    private val mutableRegisterLaunchedAppFields = MutableLiveData<Map<String, String>>()

    /**
     * Declared var, so a reassignment leaves existing observers attached to the old LiveData.
     */
    var registerLaunchedAppLiveData = mutableRegisterLaunchedAppFields.switchMap {
        apiRepository.registerLaunchedApp(it!!)
    }

    fun registerLaunchedApp(fields: Map<String, String>? = null) {
        mutableRegisterLaunchedAppFields.value = fields!!
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }

}
