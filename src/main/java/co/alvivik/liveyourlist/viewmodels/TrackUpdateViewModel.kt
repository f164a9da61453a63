/*
 * Sends track updates: updateItemTrack stores a field map, switchMap passes it to
 * APIRepository.updateTrack, and the resulting PostResponse payload is exposed through
 * updateTrackLiveData.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostResponse

class TrackUpdateViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableUpdateTrackFields = MutableLiveData<Map<String, String>>()

    fun updateItemTrack(fields: Map<String, String>? = null) {
        mutableUpdateTrackFields.value = fields!!
    }

    /**
     * Declared var, so callers may replace it, and a replacement is no longer tied to
     * mutableUpdateTrackFields. Each new field map triggers another update while this LiveData is
     * observed.
     */
    var updateTrackLiveData: LiveData<ApiPayload<PostResponse>> =
        Transformations.switchMap(mutableUpdateTrackFields) { fields ->
            apiRepository.updateTrack(fields!!)
        }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
