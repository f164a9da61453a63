/*
 * Posts the states of a login request to the LiveData: loading, then the whole TokenResponse on
 * success, or the error that ended the request.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.TokenResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun postLoginPayload(
    payloadData: MutableLiveData<ApiPayload<TokenResponse>>,
    request: Call<TokenResponse>
) {
    try {
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        payloadData.postValue(ApiPayload.success(response))
    } catch (ex: HttpException) {
        // HTTP error responses are posted without printing a stack trace, unlike every other
        // failure handled below.
        payloadData.postValue(ApiPayload.error(ex))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)
        payloadData.postValue(ApiPayload.error(throwable))
    }
}
