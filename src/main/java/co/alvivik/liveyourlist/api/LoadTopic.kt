/*
 * Builds a topic fetch for the id in options with an empty map, then awaits it on the main
 * dispatcher through awaitTopic, which posts the outcome to payloadData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Topic
import co.alvivik.liveyourlist.data.TopicResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

suspend fun APIRepository.loadTopic(options: Map<String, String>?, payloadData: MutableLiveData<ApiPayload<Topic>>
) {
    // Null options throw here; a missing intent_id becomes an empty id.
    val id: String = options!!["intent_id"] ?: ""
    val request: Call<TopicResponse> = thisApiCorService.fetchTopic(
        id, linkedMapOf<String, String>()
    )
    withContext(Dispatchers.Main) {
        awaitTopic(request, payloadData)
    }
}
