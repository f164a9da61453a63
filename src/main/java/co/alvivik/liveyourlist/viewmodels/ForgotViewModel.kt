/*
 * Requests a password reset: resetPassword stores the submitted fields, and switchMap passes them
 * to the repository and exposes its result as forgotLiveData.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository

class ForgotViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    val forgotLiveData = mutableOptions.switchMap {
        apiRepository.resetPassword(it!!)
    }

    fun resetPassword(fields: Map<String, String>? = null) {
        mutableOptions.value = fields!!
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository job when the view model is cleared.
        apiRepository.completableJob.cancel()
    }

}
