/*
 * Runs a course-lesson request and reports its progress through LiveData: loading first, then the
 * lesson list on success, or the caught throwable as an error.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.CourseLesson
import co.alvivik.liveyourlist.data.CourseLessonResponse
import retrofit2.Call
import retrofit2.await
import unnamed.UtilMethods

suspend fun postCourseLessons(
    payloadData: MutableLiveData<ApiPayload<List<CourseLesson>>>,
    request : Call<CourseLessonResponse>
) {
    // Any failure, including a null list failing the cast below, is logged and posted as an error
    // instead of being thrown to the caller.
    try {
        // postValue can be called from any thread, but quick successive posts may be merged, so
        // observers can miss loading.
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        payloadData.postValue(ApiPayload.success(response.courseLessonList as MutableList<CourseLesson>))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)
        payloadData.postValue(ApiPayload.error(throwable))
    }
}
