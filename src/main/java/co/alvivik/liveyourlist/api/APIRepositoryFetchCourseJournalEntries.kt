/*
 * Awaits a journal-entries call that the caller has already built, and posts loading, then the
 * entry list or an error, to payloadData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.JournalEntriesResponse
import co.alvivik.liveyourlist.data.JournalEntry
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun apiRepositoryFetchCourseJournalEntries(payloadData: MutableLiveData<ApiPayload<List<JournalEntry>>>, request: Call<JournalEntriesResponse>) {
    try {
        // postValue lets this run off the main thread, since this function does not switch
        // dispatchers itself.
        payloadData.postValue(ApiPayload.loading())

        val res = request.await()
        // Entries keep the order the server sent, with no sorting applied.
        val dataArray = res.entryList as MutableList<JournalEntry>

        payloadData.postValue(ApiPayload.success(dataArray))
    } catch (e: HttpException) {
        UtilMethods.printStackTrace(e)
        payloadData.postValue(ApiPayload.error(e))
    } catch (e: Throwable) {
        UtilMethods.printStackTrace(e)
        payloadData.postValue(ApiPayload.error(e))
    }
}
