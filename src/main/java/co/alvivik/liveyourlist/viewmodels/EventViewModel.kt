/*
 * Serves event lists and single events from the API repository, each through its own options
 * trigger that switchMap maps to a repository call; the list stream is private and read through
 * getEventListLiveData.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository

class EventViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    private val eventListLiveData = mutableOptions.switchMap {
        apiRepository.fetchEvents(it)
    }

    private val mutableOptions2 = MutableLiveData<Map<String, String>>()

    val eventLiveData = mutableOptions2.switchMap {
        apiRepository.fetchEvent(it)
    }

    /**
     * The repository's fetchEvents call runs for this map once the list LiveData has an active
     * observer.
     */
    fun fetchEvents(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    fun fetchEvent(options: Map<String, String>? = null) {
        mutableOptions2.value = options!!
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }

    fun getEventListLiveData() = eventListLiveData
}
