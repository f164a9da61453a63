/*
 * Builds the single-event request from the options' intent id, then hands it to postVirtualEvent
 * on the main dispatcher.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.VirtualEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun APIRepository.fetchVirtualEventBody(options: Map<String, String>?, payloadData: MutableLiveData<ApiPayload<VirtualEvent>>) {
    // Null options throw here, outside any try; a missing key sends an empty id.
    val eventIntentId = options!!["intent_id"] ?: ""
    val request = this.thisApiCorService.fetchVirtualEvent(eventIntentId, mutableMapOf())
    withContext(Dispatchers.Main) {
        postVirtualEvent(payloadData, request)
    }
}
