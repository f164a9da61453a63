/*
 * Collects track item fields from a form map into a PatchTrackData, wraps it in a PostTrackRequest
 * and creates the app server's add-track call. addTrackAwait then runs the call on the main
 * dispatcher and posts its state to the LiveData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PatchTrackData
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.data.PostTrackRequest
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addTrack(
    fields: Map<String, String>,
    apiRepository: APIRepository,
    apiPayload: MutableLiveData<ApiPayload<PostResponse>>
) {
    // A missing item_number throws NullPointerException and a non-numeric one throws
    // NumberFormatException, both before any request is built.
    val orderNumber = fields["item_number"]!!.toInt()
    val itemType = fields["item_type"] ?: ""
    val itemId = fields["item_id"] ?: ""
    val memberEmail = fields["member_email"] ?: ""

    // String?.toBoolean is true only for a case-insensitive "true", so null, "1" or "yes" all give
    // false.
    val reminder = fields["receive_messages"].toBoolean()
    val started = fields["started"].toBoolean()

    val name = fields["name"] ?: ""

    val location = fields["location"] ?: ""
    val message = fields["message"] ?: ""

    // Map keys differ from local names: date_added feeds lastActivity, and message_prompt feeds
    // reflection.
    val lastActivity = fields["date_added"] ?: ""
    val image = fields["image_url"] ?: ""

    val video = fields["video_url"] ?: ""
    val reflection = fields["message_prompt"] ?: ""
    val download = fields["download_url"] ?: ""

    val actionBarText = fields["action_bar_text"] ?: ""
    val actionBarLink = fields["action_bar_url"] ?: ""

    val postTrackData = PatchTrackData(
        "",
        orderNumber,
        itemType,
        itemId,
        memberEmail,
        reminder,
        started,
        name,
        location,
        message,
        lastActivity,
        image,
        video,
        reflection,
        download,
        actionBarText,
        actionBarLink
    )

    val postTrackRequest = PostTrackRequest(postTrackData)

    val request = apiRepository.thisApiCorService.addTrack(
        AppType.APPSERVER.appId,
        postTrackRequest
    )

    return withContext(Dispatchers.Main) {
        addTrackAwait(apiPayload, request)
    }
}
