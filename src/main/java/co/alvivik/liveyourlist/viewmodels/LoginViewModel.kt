/*
 * Turns login and member-lookup requests into observable results: each fetch call stores a field
 * map in its own trigger, and the matching switchMap asks the repository for a fresh LiveData.
 * Calls must come from the main thread, since they set values directly.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository

class LoginViewModel : ViewModel() {

    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()
    private val mutableOptions2 = MutableLiveData<Map<String, String>>()

    val loginLiveData = Transformations.switchMap(mutableOptions) { options ->
        apiRepository.fetchLogin(options)
    }

    val memberLiveData = Transformations.switchMap(mutableOptions2) { options ->
        apiRepository.fetchLoginMember(options!!)
    }

    fun fetchLogin(fields: Map<String, String>? = null) {
        // Passing no argument throws, as the null default fails the non-null assertion.
        mutableOptions.value = fields!!
    }

    fun fetchMember(fields: Map<String, String>? = null) {
        mutableOptions2.value = fields!!
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
