/*
 * Runs a summit call and publishes its state to the LiveData: loading, then the response's summit
 * on success or the exception on failure.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Summit
import co.alvivik.liveyourlist.data.SummitResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

class SummitPostBlock(
    private val payloadData: MutableLiveData<ApiPayload<Summit>>,
    private val request: Call<SummitResponse>
) {
    suspend fun execute() {
        try {
            payloadData.postValue(ApiPayload.Companion.loading())

            // A non-2xx status raises HttpException; network or parsing failures are caught by the
            // Throwable branch instead.
            val response = request.await()
            val summit = response.summit

            // The summit is posted as returned, without a null check.
            payloadData.postValue(ApiPayload.Companion.success(summit))
        } catch (httpException: HttpException) {
            UtilMethods.printStackTrace(httpException)
            payloadData.postValue(ApiPayload.Companion.error(httpException))
        } catch (throwable: Throwable) {
            UtilMethods.printStackTrace(throwable)
            payloadData.postValue(ApiPayload.Companion.error(throwable))
        }
    }
}
