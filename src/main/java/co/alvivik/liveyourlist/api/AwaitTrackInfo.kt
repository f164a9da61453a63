/*
 * Awaits a track info request and reports it in LiveData: loading first, then the entries sorted
 * ascending on success, or the exception on any failure.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.ItemTrackInfoResponse
import co.alvivik.liveyourlist.data.TrackInfo
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun awaitTrackInfo(request : Call<ItemTrackInfoResponse>, payloadData : MutableLiveData<ApiPayload<List<TrackInfo>>>) {
    return try {
        // postValue hands the value to the main thread; if loading and the result are both posted
        // before it runs, observers may see only the result.
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        val infoList = response.infoList as MutableList<TrackInfo>
        payloadData.postValue(ApiPayload.success(infoList.sorted()))
    } catch (error : HttpException) {
        UtilMethods.printStackTrace(error)
        payloadData.postValue(ApiPayload.error(error))
    } catch (error : Throwable) {
        UtilMethods.printStackTrace(error)
        payloadData.postValue(ApiPayload.error(error))
    }
}
