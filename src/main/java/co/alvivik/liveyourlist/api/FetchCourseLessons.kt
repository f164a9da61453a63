/*
 * Loads course lessons by choosing one of two service requests, then passes the call to
 * postCourseLessons on the main dispatcher, which reports loading, success or error through the
 * LiveData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.CourseLesson
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun APIRepository.fetchCourseLessons(
    options: Map<String, String>?,
    payloadData: MutableLiveData<ApiPayload<List<CourseLesson>>>
) {
    val courseId = options!!["course_id"] ?: ""
    // If course_id is missing or empty, lessons are requested by app id with all options
    // forwarded. Otherwise only the course id is sent, with an empty query map.
    val thisCall = if (courseId.isEmpty()) {
        thisApiCorService.fetchCourseLessons(AppType.APPSERVER.appId, options)
    } else {
        thisApiCorService.fetchCourseIdLessons(courseId, mutableMapOf())
    }

    withContext(Dispatchers.Main) {
        postCourseLessons(payloadData, thisCall)
    }
}
