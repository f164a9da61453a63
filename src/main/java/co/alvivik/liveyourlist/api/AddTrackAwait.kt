/*
 * Awaits the add-track call and mirrors its progress on LiveData: loading, then success with the
 * server's PostResponse, or error with whatever was thrown.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun addTrackAwait(
    apiPayload: MutableLiveData<ApiPayload<PostResponse>>,
    request: Call<PostResponse>
) {
    return try {
        apiPayload.postValue(ApiPayload.loading())

        request.await().let { postTrackResponse ->
            apiPayload.postValue(ApiPayload.success(postTrackResponse))
        }
    } catch (exception: HttpException) {
        UtilMethods.printStackTrace(exception)

        apiPayload.postValue(ApiPayload.error(exception))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)

        apiPayload.postValue(ApiPayload.error(throwable))
    }

}
