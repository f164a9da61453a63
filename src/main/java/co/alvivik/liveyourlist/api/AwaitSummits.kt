/*
 * Runs a prepared summit list request and reports its progress through LiveData: a loading payload
 * first, then either a success payload with the summits in their natural sort order or an error
 * payload carrying the exception.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Summit
import co.alvivik.liveyourlist.data.SummitsResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun awaitSummits(request : Call<SummitsResponse>, payloadData : MutableLiveData<ApiPayload<List<Summit>>>) {
    return try {
        payloadData.postValue(ApiPayload.loading())
        // Suspends until the call finishes; a non-2xx HTTP response throws HttpException.
        val response = request.await()
        val summitList = response.summitList as MutableList<Summit>
        payloadData.postValue(ApiPayload.success(summitList.sorted()))
    } catch (error : HttpException) {
        UtilMethods.printStackTrace(error)
        payloadData.postValue(ApiPayload.error(error))
    } catch (error : Throwable) {
        UtilMethods.printStackTrace(error)
        payloadData.postValue(ApiPayload.error(error))
    }
}
