/*
 * Runs a Call for an event list and posts loading, then the sorted events or the caught error, to
 * the given LiveData; each failure has its stack trace printed before it is posted.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Event
import co.alvivik.liveyourlist.data.EventsResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun postEventsPayload(
    payloadData: MutableLiveData<ApiPayload<List<Event>>>,
    request: Call<EventsResponse>
) {
    try {
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        // sorted() returns a new list in Event's natural order, so observers get an ordering that
        // does not depend on the order the server sent.
        payloadData.postValue(ApiPayload.success((response.eventList as MutableList<Event>).sorted()))
    } catch (ex: HttpException) {
        UtilMethods.printStackTrace(ex)
        payloadData.postValue(ApiPayload.error(ex))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)
        payloadData.postValue(ApiPayload.error(throwable))
    }
}
