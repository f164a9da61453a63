/*
 * Turns one retrofit Call for a single event into a sequence of ApiPayload states on a LiveData:
 * loading first, then either the event from the response or the error that ended the request.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Event
import co.alvivik.liveyourlist.data.EventResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun postEventPayload(
    payloadData: MutableLiveData<ApiPayload<Event>>,
    request: Call<EventResponse>
) {
    try {
        payloadData.postValue(ApiPayload.loading())
        // await enqueues the call and suspends until it completes; a non-2xx status raises
        // HttpException, which the first catch handles.
        val response = request.await()
        payloadData.postValue(ApiPayload.success(response.event))
    } catch (ex: HttpException) {
        UtilMethods.printStackTrace(ex)
        payloadData.postValue(ApiPayload.error(ex))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)
        payloadData.postValue(ApiPayload.error(throwable))
    }
}
