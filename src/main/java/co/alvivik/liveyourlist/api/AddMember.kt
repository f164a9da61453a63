/*
 * Turns form fields into a member-creation request for the app server and hands it to
 * addMemberAwait, which reports progress and outcome through the shared LiveData. Building the
 * call does no network work; the request only runs once it is awaited on the main dispatcher.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostMemberData
import co.alvivik.liveyourlist.data.PostMemberRequest
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addMember(
    fields: Map<String, String>,
    apiRepository: APIRepository,
    apiPayload: MutableLiveData<ApiPayload<PostResponse>>
) {
    // Absent keys become empty strings, so a missing field never stops the request from being
    // built here.
    val memberName = fields["name"] ?: ""
    val memberEmail = fields["email"] ?: ""
    val memberPassword = fields["password"] ?: ""

    val postMemberData = PostMemberData(
        memberName,
        memberEmail,
        memberPassword
    )

    val postMemberRequest = PostMemberRequest(postMemberData)

    val request = apiRepository.thisApiCorService.addMember(AppType.APPSERVER.appId,
        postMemberRequest
    )

    return withContext(Dispatchers.Main) {
        addMemberAwait(apiPayload, request)
    }
}
