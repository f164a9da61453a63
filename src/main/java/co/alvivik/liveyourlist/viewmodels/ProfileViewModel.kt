/*
 * Fetches profiles through a repository whenever new filter options are set, exposing the latest
 * result via switchMap.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository

class ProfileViewModel :ViewModel(){

    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()


    val profileLiveData = Transformations.switchMap(mutableOptions) { options ->
        apiRepository.fetchProfiles(options)
    }

    /**
     * With no options (ProfileFragment's default fetch) the app's profiles are fetched unfiltered.
     */
    fun fetchProfiles(options:Map<String, String>? = null){
        // A null argument becomes an empty map, so the trigger always fires; setting an equal map
        // again still calls fetchProfiles again, as MutableLiveData does not compare values.
        mutableOptions.value = options ?: mapOf()
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
