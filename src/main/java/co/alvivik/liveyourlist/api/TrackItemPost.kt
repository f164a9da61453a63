/*
 * Awaits a prebuilt track-item call and reports it through a LiveData of ApiPayload. It posts
 * loading, then the response's item on success or the exception on failure.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.TrackItem
import co.alvivik.liveyourlist.data.TrackItemResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

class TrackItemPost(
        private val payloadData: MutableLiveData<ApiPayload<TrackItem>>,
        private val request: Call<TrackItemResponse>
) {

    /**
     * Unlike the other work classes, run switches no dispatcher, so it posts and awaits in
     * whatever context the caller uses.
     */
    suspend fun run() {
        try {
            payloadData.postValue(ApiPayload.loading())
            val result = request.await()
            payloadData.postValue(ApiPayload.success(result.item))
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error(e))
        } catch (t: Throwable) {
            UtilMethods.printStackTrace(t)
            payloadData.postValue(ApiPayload.error(t))
        }
    }
}
