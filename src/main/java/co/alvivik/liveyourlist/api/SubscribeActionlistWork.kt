/*
 * Subscribes to the action list whose id is in fields and reports the outcome through a LiveData
 * of ApiPayload. From the main dispatcher it posts loading, then the raw response body on success
 * or the exception on failure.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

class SubscribeActionlistWork(
        private val fields: Map<String, String>,
        private val repository: APIRepository,
        private val payloadData: MutableLiveData<ApiPayload<ResponseBody>>
) {

    suspend fun run() {
        val call = repository.thisApiCorService.subscribeActionlist(
                fields["id"] ?: "",
                mutableMapOf()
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
