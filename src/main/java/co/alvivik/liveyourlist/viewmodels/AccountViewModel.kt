/*
 * Turns field maps from the screen into account requests: updateMember, fetchMember and
 * deleteMember each store their map in a private MutableLiveData, and a switchMap passes that map
 * to the matching APIRepository call. Callers observe accountLiveData, memberLiveData or
 * deleteLiveData to get the ApiPayload result, and a request runs only while its result has an
 * active observer.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Member
import co.alvivik.liveyourlist.data.PostResponse

import okhttp3.ResponseBody

class AccountViewModel: ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableUpdateMemberFields = MutableLiveData<Map<String, String>>()
    /**
     * Assigned once in init; each new map from updateMember makes switchMap drop the previous
     * repository LiveData and follow the new one.
     */
    var accountLiveData: LiveData<ApiPayload<PostResponse>>
    private val mutableOptions = MutableLiveData<Map<String, String>>()
    var memberLiveData: LiveData<ApiPayload<Member>>
    private val mutableDeleteOptions = MutableLiveData<Map<String, String>>()
    var deleteLiveData: LiveData<ApiPayload<ResponseBody>>

    init {
        accountLiveData = mutableUpdateMemberFields.switchMap {
            apiRepository.updateMember(it!!)
        }

        memberLiveData = mutableOptions.switchMap {
            apiRepository.fetchMember(it!!)
        }

        deleteLiveData = mutableDeleteOptions.switchMap {
            apiRepository.deleteMember(it!!)
        }
    }

    /**
     * Calling without an argument throws NullPointerException at !!, and setting value requires
     * the main thread.
     */
    fun fetchMember (fields: MutableMap<String, String>? = null) {
        mutableOptions.value = fields!!
    }

    fun updateMember (fields: MutableMap<String, String>? = null) {
        mutableUpdateMemberFields.value = fields!!
    }

    fun deleteMember (fields: MutableMap<String, String>? = null) {
        mutableDeleteOptions.value = fields!!
    }

    public override
    fun onCleared () {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }


}
