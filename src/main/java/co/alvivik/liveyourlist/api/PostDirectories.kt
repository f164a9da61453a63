/*
 * Runs a directory request and publishes loading, then the directory list sorted by its natural
 * order, or any caught throwable as an error state.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Directory
import co.alvivik.liveyourlist.data.DirectoryResponse
import retrofit2.Call
import retrofit2.await
import unnamed.UtilMethods

suspend fun postDirectories(
    payloadData: MutableLiveData<ApiPayload<List<Directory>>>,
    request : Call<DirectoryResponse>)
{
    try {
        payloadData.postValue(ApiPayload.loading())
        // await suspends until the call completes and throws on network failure or a
        // non-successful HTTP response, so those cases become error payloads.
        val response = request.await()
        payloadData.postValue(ApiPayload.success((response.directoryList as MutableList<Directory>).sorted()))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)
        payloadData.postValue(ApiPayload.error(throwable))
    }
}
