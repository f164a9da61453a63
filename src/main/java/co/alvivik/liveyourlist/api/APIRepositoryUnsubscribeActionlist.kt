/*
 * Asks the service to unsubscribe the action list named by fields["id"]. It reports the outcome
 * through payloadData: first loading, then either success with the raw response body or an error
 * carrying the exception.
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

internal suspend fun APIRepository.runUnsubscribeActionlist(fields: Map<String, String>, payloadData: MutableLiveData<ApiPayload<ResponseBody>>) {
    // A missing id is passed as an empty string and the request still goes out.
    val id = fields["id"] ?: ""
    val call = thisApiCorService.unsubscribeActionlist(id, mutableMapOf())

    withContext(Dispatchers.Main) {
        try {
            payloadData.postValue(ApiPayload.loading<ResponseBody>())
            // Suspends until the call finishes. Any failure, whether an HTTP status or another
            // throwable, lands in one of the catches below, so observers always get a final state
            // after loading.
            val result = call.await()
            payloadData.postValue(ApiPayload.success(result))
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error<ResponseBody>(e))
        } catch (e: Throwable) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error<ResponseBody>(e))
        }
    }
}
