/*
 * Awaits a create-or-update journal call and reports it through LiveData, unwrapping the entry
 * from the response envelope so observers receive a JournalEntry rather than the wrapper.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.JournalEntry
import co.alvivik.liveyourlist.data.JournalEntryResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun addOrUpdateJournalEntryAwait(
    apiPayload: MutableLiveData<ApiPayload<JournalEntry>>,
    request: Call<JournalEntryResponse>
) {
    return try {
        // Loading is posted before the network call so observers can show progress while await is
        // suspended.
        apiPayload.postValue(ApiPayload.loading())

        request.await().let { journalEntryResponse ->
            journalEntryResponse.entry.let { journalEntry ->
                apiPayload.postValue(ApiPayload.success(journalEntry))
            }
        }
    } catch (exception: HttpException) {
        UtilMethods.printStackTrace(exception)

        apiPayload.postValue(ApiPayload.error(exception))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)

        apiPayload.postValue(ApiPayload.error(throwable))
    }
}
