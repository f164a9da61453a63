package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads one content item named by options["intent_id"] and hands the pending call to
 * awaitContent on the main dispatcher.
 */
suspend fun apiRepositoryFetchContent(options: Map<String, String>, repository: APIRepository, payloadData: MutableLiveData<ApiPayload<Content>>) {
    // A missing intent_id is sent as an empty id rather than stopping the request.
    val contentId = options["intent_id"] ?: ""

    val request = repository.thisApiCorService.fetchContent(id = contentId, options = linkedMapOf())

    withContext(Dispatchers.Main) {
        repository.awaitContent(payloadData, request)
    }
}
