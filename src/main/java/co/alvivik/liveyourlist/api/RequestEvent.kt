/*
 * Builds the Call that fetches one event by id and hands it to postEventPayload on the main
 * dispatcher, which runs it and publishes the result.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestEvent(
    requestFormData: Map<String,String>,
    repository: APIRepository,
    payloadData: MutableLiveData<ApiPayload<Event>>
) {
    val dataRequest = repository.thisApiCorService.fetchEvent(
            id = requestFormData["intent_id"] ?: "",
            options = mutableMapOf()
    )

    withContext(Dispatchers.Main) {
        postEventPayload(payloadData = payloadData, request = dataRequest)
    }
}
