/*
 * Sends a launched-app registration for the current user and reports its progress through a
 * LiveData of ApiPayload. run reads the stored token and UUIDs, then builds the request and the
 * call. On the main dispatcher it posts loading and awaits the call. It then posts either success
 * with the response or error with the caught exception.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.AddConfigs
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostEnterpriseMobileConfigsRequest
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.utilities.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

class RegisterLaunchedAppWork(
    private val fields: Map<String, String>,
    private val repository: APIRepository,
    private val payloadData: MutableLiveData<ApiPayload<PostResponse>>
) {

    suspend fun run() {
        // Only the third component of the stored FCM token triple is used, as the token argument
        // of the call.
        val (_, _, token) = UserPreferences.getFCMToken()
        val request = PostEnterpriseMobileConfigsRequest(
            data = AddConfigs(
                UserPreferences.getCurrentUUID(),
                fields["active"].toBoolean()
            )
        )
        val call = repository.thisApiCorService.registerLaunchedApp(
            UserPreferences.parentUUID,
            token,
            request
        )

        withContext(Dispatchers.Main) {
            try {
                payloadData.postValue(ApiPayload.loading())
                val response = call.await()
                payloadData.postValue(ApiPayload.success(response))
            } catch (e: HttpException) {
                UtilMethods.printStackTrace(e)
                payloadData.postValue(ApiPayload.error(e))
            } catch (t: Throwable) {
                UtilMethods.printStackTrace(t)
                payloadData.postValue(ApiPayload.error(t))
            }
        }
    }
}
