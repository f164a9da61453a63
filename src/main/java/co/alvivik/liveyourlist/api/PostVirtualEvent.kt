/*
 * Awaits one virtual-event request and mirrors its state into LiveData: loading, then the
 * response's event, or the failure.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.VirtualEvent
import co.alvivik.liveyourlist.data.VirtualEventResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun postVirtualEvent(
    payloadData: MutableLiveData<ApiPayload<VirtualEvent>>,
    request: Call<VirtualEventResponse>
) {
    try {
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        payloadData.postValue(ApiPayload.success(response.event))
    } catch (e: HttpException) {
        UtilMethods.printStackTrace(e)
        payloadData.postValue(ApiPayload.error(e))
    } catch (t: Throwable) {
        UtilMethods.printStackTrace(t)
        payloadData.postValue(ApiPayload.error(t))
    }
}
