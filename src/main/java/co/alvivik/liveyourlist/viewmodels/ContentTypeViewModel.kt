/*
 * Fetches content through two independent channels: fetchContentList drives contentListLiveData
 * with a list, and fetchContent drives contentLiveData with a single item, each through its own
 * options LiveData and switchMap. Posting to one channel leaves the other's result untouched, and
 * onCleared cancels the repository's completableJob along with the ViewModel.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content

class ContentTypeViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()
    private val mutableOptions2 = MutableLiveData<Map<String, String>>()

    val contentListLiveData: LiveData<ApiPayload<List<Content>>> = mutableOptions.switchMap {
        apiRepository.fetchContentList(it)
    }

    val contentLiveData: LiveData<ApiPayload<Content>> = mutableOptions2.switchMap {
        apiRepository.fetchContent(it)
    }

    fun fetchContentList(options: Map<String, String>? = null) {
        // A null argument passes the nullable cast and then throws NullPointerException at !!.
        mutableOptions.value = (options as MutableMap<String, String>?)!!
    }

    fun fetchContent(options: Map<String, String>? = null) {
        mutableOptions2.value = (options as MutableMap<String, String>?)!!
    }

    public override
    fun onCleared () {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
