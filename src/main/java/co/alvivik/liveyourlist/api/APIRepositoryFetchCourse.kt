/*
 * Fetches one course by options["intent_id"], sending no extra options, and posts loading, then
 * the course or the error, to payloadData on the main dispatcher. A missing id becomes an empty
 * string and is still sent.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Course
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun apiRepositoryFetchCourse(options: Map<String, String>, repository: APIRepository, payloadData: MutableLiveData<ApiPayload<Course>>) {
    val intentId = options["intent_id"] ?: ""

    val request = repository.thisApiCorService.fetchCourse(id = intentId, options = linkedMapOf())

    withContext(Dispatchers.Main) {
        try {
            payloadData.postValue(ApiPayload.loading())

            // Failures of the call, HTTP or otherwise, are caught below and posted as an error
            // rather than thrown to the caller.
            val res = request.await()
            val dataArray = res.course

            payloadData.postValue(ApiPayload.success(dataArray))
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error(e))
        } catch (e: Throwable) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error(e))
        }
    }
}
