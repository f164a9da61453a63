/*
 * Drives sign-up and login: addMember and fetchLogin each store a field map in separate triggers,
 * and the matching switchMap requests the repository's LiveData for it. Results reach only
 * observers of registerLiveData and loginLiveData, which must be active for the requests to run.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostResponse

class RegisterViewModel  : ViewModel() {

    private val apiRepository = APIRepository()
    private val mutableAddMemberFields = MutableLiveData<Map<String, String>>()
    private val mutableOptions2 = MutableLiveData<Map<String, String>>()


    /**
     * Declared var; observers attached before a reassignment keep observing the old switchMap.
     */
    var registerLiveData:LiveData<ApiPayload<PostResponse>> = Transformations.switchMap(mutableAddMemberFields){ fields ->
        apiRepository.addMember(fields!!)
    }

    val loginLiveData = Transformations.switchMap(mutableOptions2) { options ->
        apiRepository.fetchLogin(options)
    }

    fun addMember(fields:Map<String, String>? = null){
        mutableAddMemberFields.value = fields!!
    }

    fun fetchLogin(fields: Map<String, String>? = null) {
        mutableOptions2.value = fields!!
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }

}
