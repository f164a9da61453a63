/*
 * Runs the subscribe flow for an action list: subscribeToList posts an options map, switchMap
 * passes it to subscribeActionlist, and observers read the result through getActionlistLiveData.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload

import okhttp3.ResponseBody

class ActionListInfoViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    private val actionlistLiveData: LiveData<ApiPayload<ResponseBody>> = mutableOptions.switchMap {
        apiRepository.subscribeActionlist(it!!)
    }

    fun subscribeToList(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    public override
    fun onCleared () {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
    /**
     * The LiveData stays private and is reachable only through this getter; it issues no request
     * until something observes it.
     */
    fun getActionlistLiveData() = actionlistLiveData
}
