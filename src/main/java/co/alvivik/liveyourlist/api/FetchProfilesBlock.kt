/*
 * Picks either a topic request or a general profile request from the options, then has
 * ProfilesPostBlock run it, publishing a sorted list or an error.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Profile
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchProfilesBlock(
    private val options: Map<String, String>?,
    private val repository: APIRepository,
    private val payloadData: MutableLiveData<ApiPayload<List<Profile>>>
    ) {

    suspend fun execute() {

        val query = mutableMapOf<String, String>()

        // A null options map throws here, before any loading state is posted.
        val topId = options!!.get("topic_id") ?: ""

        val thisService = repository.thisApiCorService

        // An absent or empty "topic_id" sends every option as the query; otherwise only the topic
        // id goes, so {"topic_id":"7","x":"1"} drops "x".
        val request = if (topId.isEmpty()) {
            thisService.fetchProfiles(
                AppType.APPSERVER.appId,
                options
            )
        } else {
            thisService.fetchTopicProfiles(
                topId,
                query
            )
        }

        withContext(Dispatchers.Main) {
            ProfilesPostBlock(payloadData, request).execute()
        }
    }
}
