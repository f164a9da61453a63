/*
 * Marks a course lesson as completed or not by sending a patch built from the string map. It
 * publishes loading, then success with the server's PostResponse or an error, into payloadData.
 * Only the id and is_completed keys are read.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PatchCourseLessonData
import co.alvivik.liveyourlist.data.PatchCourseLessonRequest
import co.alvivik.liveyourlist.data.PostResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun APIRepository.runUpdateCourseLesson(fields: Map<String, String>, payloadData: MutableLiveData<ApiPayload<PostResponse>>) {
    val id = fields["id"] ?: ""
    // String?.toBoolean is true only for "true" in any letter case. So "TRUE" sends true, while
    // "1", "yes" or a missing key all send false.
    val data = PatchCourseLessonData(is_completed = fields["is_completed"].toBoolean())
    val body = PatchCourseLessonRequest(data = data)
    val call = thisApiCorService.updateCourseLessons(id, body)

    withContext(Dispatchers.Main) {
        try {
            payloadData.postValue(ApiPayload.loading<PostResponse>())
            val result = call.await()
            payloadData.postValue(ApiPayload.success(result))
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error<PostResponse>(e))
        } catch (e: Throwable) {
            UtilMethods.printStackTrace(e)
            payloadData.postValue(ApiPayload.error<PostResponse>(e))
        }
    }
}
