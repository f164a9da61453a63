/*
 * Loads tracks for this screen: fetchMyTracks stores an options map, switchMap forwards it to
 * APIRepository.fetchTracks, and onCleared cancels the repository's completableJob.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Track

class TrackMyListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()


    fun fetchMyTracks(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    /**
     * mutableOptions starts empty, so nothing is fetched until fetchMyTracks runs, and the
     * repository call is made only while this LiveData is observed.
     */
    val trackListLiveData: LiveData<ApiPayload<List<Track>>> =
        Transformations.switchMap(mutableOptions) { options ->
            apiRepository.fetchTracks(options)
        }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
