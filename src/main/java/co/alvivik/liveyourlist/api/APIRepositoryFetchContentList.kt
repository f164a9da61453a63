/*
 * Fetches a content list, either for one topic or for the whole app, and reports it through
 * payloadData on the main dispatcher: first loading, then the list or the error. Without a
 * topic_id, the caller's remaining options are sent as query options; with one, no extra options
 * are sent.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.ContentListResponse
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun apiRepositoryFetchContentList(options: MutableMap<String, String>, repository: APIRepository, payloadData: MutableLiveData<ApiPayload<List<Content>>>) {
    val topicId = options["topic_id"] ?: ""
    val contentType = options["content_type"] ?: ""

    // An empty or missing topic_id selects the app-wide list. content_type is removed from the
    // caller's own map here, so it goes out only as type, and the caller's map no longer holds it
    // afterwards.
    val request: Call<ContentListResponse> = if ( topicId.isEmpty() ) {
        options.remove("content_type")
        repository.thisApiCorService.fetchContentList(appid = AppType.APPSERVER.appId, type = contentType, options = options)
    } else {
        repository.thisApiCorService.fetchTopicContentList(id = topicId, type = contentType, options = linkedMapOf())
    }

    withContext(Dispatchers.Main) {
        try {
            payloadData.postValue(ApiPayload.loading())

            // await suspends until the call finishes, and a non-success HTTP status ends up in the
            // HttpException branch.
            val res = request.await()

            var dataArray: List<Content> = res.contentList as MutableList<Content>

            // featured lists keep the server's order
            val ops = options.containsKey("featured")
            // Any featured key, even with an empty value, keeps the server's order; otherwise the
            // list is re-sorted by Content's natural ordering.
            if (ops == false) {
                dataArray = dataArray.sorted()
            }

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
