/*
 * Fetches the topic list and publishes it through LiveData as loading, then success with the
 * topics sorted by their natural order, or error with the thrown exception.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Topic
import co.alvivik.liveyourlist.data.TopicsResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun awaitTopics(request : Call<TopicsResponse>, payloadData : MutableLiveData<ApiPayload<List<Topic>>>) {
    return try {
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        val topicList = response.topicList as MutableList<Topic>
        // sorted() returns a new list ordered by Topic's compareTo, leaving the response list as
        // received.
        payloadData.postValue(ApiPayload.success(topicList.sorted()))
    } catch (error : HttpException) {
        UtilMethods.printStackTrace(error)
        payloadData.postValue(ApiPayload.error(error))
    } catch (error : Throwable) {
        UtilMethods.printStackTrace(error)
        payloadData.postValue(ApiPayload.error(error))
    }
}
