/*
 * Turns a map of request options into track info LiveData via switchMap over APIRepository, and
 * cancels the repository's completableJob when the ViewModel is cleared.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.TrackInfo

class TrackInstructionsViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    /**
     * Seeds an empty map before trackInfoLiveData is declared, so the first observer immediately
     * triggers a fetch with no options.
     */
    init {
        mutableOptions.value = mutableMapOf()
    }

    private val trackInfoLiveData: LiveData<ApiPayload<List<TrackInfo>>> =
        Transformations.switchMap(mutableOptions) { options ->
            apiRepository.fetchTrackInfo(options)
        }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
    fun getTrackInfoLiveData() = trackInfoLiveData
}
