/*
 * Submits a new track: addItemTrack stores the form fields, and switchMap turns them into the
 * repository's add-track result exposed as addTrackLiveData.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostResponse

class TrackAddViewModel: ViewModel() {

    private val apiRepository = APIRepository()
    private val mutableAddTrackFields = MutableLiveData<Map<String, String>>()

    var addTrackLiveData:LiveData<ApiPayload<PostResponse>> = Transformations.switchMap(mutableAddTrackFields){ fields ->
        apiRepository.addTrack(fields!!)
    }

    fun addItemTrack(fields:Map<String,String>? = null){
        // Fields are required; the null default throws here. Each call, even with identical
        // fields, starts another add request once observed.
        mutableAddTrackFields.value = fields!!
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
