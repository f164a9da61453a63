/*
 * Sends the app-launch request, then posts loading, the whole PostResponse unchanged, or the error
 * into LiveData for the caller to observe.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun sendLaunchedApp(payloadData: MutableLiveData<ApiPayload<PostResponse>>, request: Call<PostResponse>) {
    try {
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        payloadData.postValue(ApiPayload.success(response))
    } catch (e: HttpException) {
        UtilMethods.printStackTrace(e)
        // Both catch branches log the failure before posting it, so errors reach the log as well
        // as observers.
        payloadData.postValue(ApiPayload.error(e))
    } catch (t: Throwable) {
        UtilMethods.printStackTrace(t)
        payloadData.postValue(ApiPayload.error(t))
    }
}
