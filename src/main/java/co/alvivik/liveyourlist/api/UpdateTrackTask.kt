package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PatchTrackRequest
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.data.UpdateTrackData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

/**
 * PATCHes the track fields["id"] with its message and receive_messages flag ("true"/"false"). A
 * missing key is sent as null, which Gson leaves out of the body.
 */
internal suspend fun APIRepository.updateTrackTask(fields: Map<String, String>, payloadData: MutableLiveData<ApiPayload<PostResponse>>) {
    val id = fields["id"] ?: ""
    val data = UpdateTrackData(message = fields["message"], receive_messages = fields["receive_messages"]?.toBoolean())
    val call = thisApiCorService.updateTrack(id, PatchTrackRequest(data))

    withContext(Dispatchers.Main) {
        try {
            payloadData.postValue(ApiPayload.loading<PostResponse>())
            val result = call.await()
            payloadData.postValue(ApiPayload.success(result))
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error<PostResponse>(e))
        } catch (e: Throwable) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error<PostResponse>(e))
        }
    }
}
