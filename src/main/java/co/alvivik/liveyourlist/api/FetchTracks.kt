/*
 * Runs a track-list request and reports it through LiveData: a loading state first, then the
 * sorted tracks or the caught error.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Track
import co.alvivik.liveyourlist.data.TrackResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun postTracks(
    payloadData: MutableLiveData<ApiPayload<List<Track>>>,
    request: Call<TrackResponse>
) {
    try {
        // Posted before the request starts; because postValue hands values to the main thread, an
        // observer may see only the final state.
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        payloadData.postValue(ApiPayload.success(response.trackList.sorted()))
    } catch (e: HttpException) {
        UtilMethods.printStackTrace(e)
        payloadData.postValue(ApiPayload.error(e))
    } catch (t: Throwable) {
        UtilMethods.printStackTrace(t)
        payloadData.postValue(ApiPayload.error(t))
    }
}
