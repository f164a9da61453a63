/*
 * Looks up one member by the "id" option and hands the resulting call to MemberPostBlock, which
 * runs it and publishes loading, success or error into the shared LiveData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Member
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchMemberBlock(
    private val options: Map<String, String>,
    private val repository: APIRepository,
    private val payloadData: MutableLiveData<ApiPayload<Member>>
    ) {

    suspend fun execute() {

        val query = mutableMapOf<String, String>()
        // A missing "id" becomes an empty string rather than an error, so the request is still
        // sent.
        val id = options.get("id") ?: ""

        val thisService = repository.thisApiCorService
        val request = thisService.fetchMember(
            AppType.APPSERVER.appId,
            id,
            query
        )

        withContext(Dispatchers.Main) {
            MemberPostBlock(payloadData, request).execute()
        }
    }
}
