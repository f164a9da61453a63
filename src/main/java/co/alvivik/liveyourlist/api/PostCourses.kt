/*
 * Runs a courses request and publishes loading, then the sorted course list, or the caught error,
 * into the given LiveData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.CoursesResponse
import retrofit2.Call
import retrofit2.await
import unnamed.UtilMethods

suspend fun postCourses(
    payloadData: MutableLiveData<ApiPayload<List<Course>>>,
    request : Call<CoursesResponse>)
{
    try {
        payloadData.postValue(ApiPayload.loading())
        val response = request.await()
        // sorted() returns a new list in Course's natural order. A null courseList fails the cast
        // and ends in the catch.
        payloadData.postValue(ApiPayload.success((response.courseList as MutableList<Course>).sorted()))
    } catch (throwable: Throwable) {
        UtilMethods.printStackTrace(throwable)
        payloadData.postValue(ApiPayload.error(throwable))
    }
}
