/*
 * Deletes a journal entry by the "id" in fields and reports the request's loading, success or
 * error state through the LiveData, waiting on the call from the main dispatcher.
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

suspend fun APIRepository.deleteJournalEntry(
  fields: Map<String, String>,
  payloadData: MutableLiveData<ApiPayload<ResponseBody?>>
) {
  // A missing "id" key falls back to an empty string, so the request is still sent.
  val id = fields["id"] ?: ""
  val call = thisApiCorService.deleteJournalEntry(id, emptyMap())
  withContext(Dispatchers.Main) {
    try {
      payloadData.postValue(ApiPayload.loading())
      // await suspends rather than blocks, so waiting here does not stall the main thread.
      val resp = call.await()
      payloadData.postValue(ApiPayload.success(resp))
    } catch (e: HttpException) {
      UtilMethods.printStackTrace(e)
      payloadData.postValue(ApiPayload.error(e))
    } catch (e: KotlinNullPointerException) {
      // An empty response body counts as success
      payloadData.postValue(ApiPayload.success(null))
    } catch (t: Throwable) {
      UtilMethods.printStackTrace(t)
      payloadData.postValue(ApiPayload.error(t))
    }
  }
}
