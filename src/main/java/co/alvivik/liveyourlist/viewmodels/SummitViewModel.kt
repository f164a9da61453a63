/*
 * Serves a list of summits and a single summit from two independent triggers, each mapped through
 * switchMap to a repository call, so a new list request never replaces the single-summit result.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository

class SummitViewModel : ViewModel() {

    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()
    private val mutableOptions2 = MutableLiveData<Map<String, String>>()

    val summitsLiveData = Transformations.switchMap(mutableOptions) { options ->
        apiRepository.fetchSummits(options)
    }

    val summitLiveData = Transformations.switchMap(mutableOptions2) { options ->
        apiRepository.fetchSummit(options)
    }

    fun fetchSummits(options:Map<String, String>? = null){
        // A null or missing argument fails the non-null assertion and throws before any fetch
        // starts.
        mutableOptions.value = options!!
    }

    fun fetchSummit(options: Map<String, String>? = null){
        mutableOptions2.value = options!!
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
