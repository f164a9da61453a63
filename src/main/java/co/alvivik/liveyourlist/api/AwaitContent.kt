/*
 * Fetches a single content item and publishes its state to the given LiveData: loading, then the
 * response's content on success, or the thrown error.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.ContentResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun APIRepository.awaitContent(
  payloadData: MutableLiveData<ApiPayload<Content>>,
  request: Call<ContentResponse>
) {
  try {
    payloadData.postValue(ApiPayload.loading())
    val resp = request.await()
    payloadData.postValue(
      ApiPayload.success(
        resp.content
      )
    )
  } catch (e: HttpException) {
    UtilMethods.printStackTrace(e)
    payloadData.postValue(ApiPayload.error(e))
  } catch (t: Throwable) {
    UtilMethods.printStackTrace(t)
    payloadData.postValue(ApiPayload.error(t))
  }
}
