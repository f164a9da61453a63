/*
 * Does the same for launched apps: posts loading, awaits the Call, then posts the app list in
 * natural order, or the caught error after printing its stack trace.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.AppsResponse
import co.alvivik.liveyourlist.data.LaunchedApp
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun postLaunchedAppsPayload(
    payloadData: MutableLiveData<ApiPayload<List<LaunchedApp>>>,
    request: Call<AppsResponse>
) {
    try {
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        // The response list itself is not reordered because sorted() makes a copy, and LaunchedApp
        // must be Comparable for this call to compile.
        payloadData.postValue(ApiPayload.success((response.appList as MutableList<LaunchedApp>).sorted()))
    } catch (ex: HttpException) {
        UtilMethods.printStackTrace(ex)
        payloadData.postValue(ApiPayload.error(ex))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)
        payloadData.postValue(ApiPayload.error(throwable))
    }
}
