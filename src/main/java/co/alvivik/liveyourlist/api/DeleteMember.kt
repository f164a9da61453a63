/*
 * Removes a member, identified by the "id" in fields, under the app-server application id, and
 * streams the request state into the LiveData: loading, then the body or the error.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun APIRepository.deleteMember(
  fields: Map<String, String>,
  payloadData: MutableLiveData<ApiPayload<ResponseBody?>>
) {
  // Without an "id" entry the empty string is used and the call is still made.
  val id = fields["id"] ?: ""
  val call = thisApiCorService.deleteMember(AppType.APPSERVER.appId, id, emptyMap())
  withContext(Dispatchers.Main) {
    try {
      payloadData.postValue(ApiPayload.loading())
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
