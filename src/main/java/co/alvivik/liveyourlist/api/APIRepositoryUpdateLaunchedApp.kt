/*
 * Sets whether a launched app is active by patching its mobile config. The parent UUID and FCM
 * token from UserPreferences go alongside the id and body. Progress is reported as loading, then
 * success or error, through payloadData. Preferences are read when the request is built, so the
 * call carries whatever values are stored at that moment.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PatchEnterpriseMobileConfigs
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.data.UpdateConfigs
import co.alvivik.liveyourlist.utilities.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun APIRepository.runUpdateLaunchedApp(fields: Map<String, String>, payloadData: MutableLiveData<ApiPayload<PostResponse>>) {
    val id = fields["id"] ?: ""
    // Only the third component of the returned value is used, as the token; the first two are
    // discarded.
    val (_, _, fcmToken) = UserPreferences.getFCMToken()
    // A missing or non-"true" active value, such as "1" or "yes", sends false.
    val configs = UpdateConfigs(active = fields["active"].toBoolean())
    val body = PatchEnterpriseMobileConfigs(data = configs)
    val call = thisApiCorService.updateLaunchedApp(UserPreferences.parentUUID, fcmToken, id, body)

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
