/*
 * Runs one topic request and mirrors its state into LiveData, posting loading, then the response's
 * topic as a success or the caught exception as an error.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Topic
import co.alvivik.liveyourlist.data.TopicResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun awaitTopic(request : Call<TopicResponse>, payloadData : MutableLiveData<ApiPayload<Topic>>) {
    return try {
        payloadData.postValue(ApiPayload.loading())

        val response = request.await()
        val topic = response.topic

        payloadData.postValue(ApiPayload.success(topic))
    } catch (error : HttpException) {
        // Both catch branches log and post the same error payload; HTTP failures are caught first,
        // and everything else falls to Throwable.
        UtilMethods.printStackTrace(error)

        payloadData.postValue(ApiPayload.error(error))
    } catch (error : Throwable) {
        UtilMethods.printStackTrace(error)

        payloadData.postValue(ApiPayload.error(error))
    }
}
