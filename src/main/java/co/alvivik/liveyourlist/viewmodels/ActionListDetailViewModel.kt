/*
 * Sends an unsubscribe request for an action list whenever unsubscribeToList posts an options map,
 * and exposes the repository's ApiPayload through actionlistLiveData.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload

import okhttp3.ResponseBody

class ActionListDetailViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    val actionlistLiveData: LiveData<ApiPayload<ResponseBody>> = mutableOptions.switchMap {
        apiRepository.unsubscribeActionlist(it!!)
    }

    /**
     * Every call sets a new value, so even an identical map starts another request; a null or
     * missing argument throws NullPointerException.
     */
    fun unsubscribeToList(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    public override
    fun onCleared () {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
