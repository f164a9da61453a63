/*
 * Loads directories on demand: fetchDirectories sets an options map, and switchMap replaces
 * directoryLiveData's source with the repository result for that map.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository

class DirectoryViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    /**
     * Each new map starts a new repository call, and only the latest call's values reach
     * observers.
     */
    val directoryLiveData = mutableOptions.switchMap {
        apiRepository.fetchDirectories(it)
    }

    fun fetchDirectories(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }

}
