package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PatchMemberData
import co.alvivik.liveyourlist.data.PatchMemberRequest
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

/**
 * PATCHes the member fields["id"] with the new name and password. A missing name or password is
 * sent as null, which Gson leaves out of the body.
 */
internal suspend fun APIRepository.updateMemberTask(fields: Map<String, String>, payloadData: MutableLiveData<ApiPayload<PostResponse>>) {
    val id = fields["id"] ?: ""
    val body = PatchMemberRequest(PatchMemberData(name = fields["name"], password = fields["password"]))
    val call = thisApiCorService.updateMember(AppType.APPSERVER.appId, id, body)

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
