/*
 * Builds a summit fetch for the id passed in options and executes a SummitPostBlock with it on the
 * main dispatcher.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Summit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun APIRepository.loadSummit(options: Map<String, String>?, payloadData: MutableLiveData<ApiPayload<Summit>>
) {
    // options must be non-null; a missing intent_id yields an empty id.
    val id: String = options!!["intent_id"] ?: ""
    val request = thisApiCorService.fetchSummit(
        id, linkedMapOf<String, String>()
    )
     withContext(Dispatchers.Main) {
        SummitPostBlock(payloadData, request).execute()
    }
}
