/*
 * Serves virtual events through two separate channels: fetchVirtualEvents feeds mutableOptions for
 * the list, and fetchVirtualEvent feeds mutableOptions2 for a single event. Each channel is mapped
 * by switchMap onto its own APIRepository call, and onCleared cancels the repository's
 * completableJob.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.VirtualEvent

class VirtualEventViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()
    private val mutableOptions2 = MutableLiveData<Map<String, String>>()

    fun fetchVirtualEvents(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    /**
     * Neither source is seeded, so this list and vEventLiveData stay silent until their setters
     * run, and setting one never refreshes the other.
     */
    val vEventListLiveData: LiveData<ApiPayload<List<VirtualEvent>>> =
        Transformations.switchMap(mutableOptions) { options ->
            apiRepository.fetchVirtualEvents(options)
        }


    fun fetchVirtualEvent(options: Map<String, String>? = null) {
        mutableOptions2.value = options!!
    }

    val vEventLiveData: LiveData<ApiPayload<VirtualEvent>> =
        Transformations.switchMap(mutableOptions2) { options ->
            apiRepository.fetchVirtualEvent(options)
        }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
