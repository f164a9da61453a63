/*
 * Awaits a virtual-event list request, then publishes loading, the events in their natural sort
 * order, or the error through LiveData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.VirtualEvent
import co.alvivik.liveyourlist.data.VirtualEventsResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun postVirtualEvents(payloadData: MutableLiveData<ApiPayload<List<VirtualEvent>>>, request: Call<VirtualEventsResponse>) {
    try {
        // Reaches observers before the list, so they can show progress while await suspends.
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        // A missing list fails the cast and is reported as an error
        payloadData.postValue(ApiPayload.success((response.eventList as MutableList<VirtualEvent>).sorted()))
    } catch (e: HttpException) {
        UtilMethods.printStackTrace(e)
        payloadData.postValue(ApiPayload.error(e))
    } catch (t: Throwable) {
        UtilMethods.printStackTrace(t)
        payloadData.postValue(ApiPayload.error(t))
    }
}
