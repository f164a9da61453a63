/*
 * Requests a password reset for the email address in fields and reports the outcome through a
 * LiveData of ApiPayload. The call is built first. On the main dispatcher run posts loading and
 * awaits the raw response body, then posts success with it or error with the caught exception.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Attributes
import co.alvivik.liveyourlist.data.PostResetPassword
import co.alvivik.liveyourlist.data.ResetData
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

class ResetPasswordWork(
        private val fields: Map<String, String>,
        private val repository: APIRepository,
        private val payloadData: MutableLiveData<ApiPayload<ResponseBody>>
) {

    suspend fun run() {
        val request = PostResetPassword(
            data = ResetData(
                attributes = Attributes(
                    email = fields["email"] ?: ""
                )
            )
        )
        val call = repository.thisApiCorService.resetPassword(
            "${AppType.APPSERVER.ssoUrl}/api/v1/users/reset_password",
            request
        )

        withContext(Dispatchers.Main) {
            try {
                payloadData.postValue(ApiPayload.loading())
                val responseBody = call.await()
                payloadData.postValue(ApiPayload.success(responseBody))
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
