/*
 * Runs a prepared member request and publishes its lifecycle to LiveData: loading first, then
 * success carrying the server response, or error carrying the caught exception.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun addMemberAwait(
    apiPayload: MutableLiveData<ApiPayload<PostResponse>>,
    request: Call<PostResponse>
) {
    return try {
        apiPayload.postValue(ApiPayload.loading())

        // Retrofit's await suspends instead of blocking, so running this on the main dispatcher is
        // fine; it throws HttpException on a non-2xx status.
        request.await().let{ postResponse ->
            apiPayload.postValue(ApiPayload.success(postResponse))
        }
    } catch (exception: HttpException) {
        UtilMethods.printStackTrace(exception)

        apiPayload.postValue(ApiPayload.error(exception))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)

        apiPayload.postValue(ApiPayload.error(throwable))
    }
}
