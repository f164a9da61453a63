/*
 * Loads courses, either app-wide or for one category. It builds the service call, then runs
 * postCourses on the main dispatcher to publish loading, success or error into the LiveData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun APIRepository.fetchCourses(
    options: Map<String, String>?,
    payloadData: MutableLiveData<ApiPayload<List<Course>>>) {
    val courseCategoryId = options!!["course_category_id"] ?: ""
    // For example, {course_category_id=""} counts as empty and takes the app-wide request with the
    // full options map. A non-empty id sends only that id with an empty map.
    val thisCall = if (courseCategoryId.isEmpty()) {
        thisApiCorService.fetchCourses(AppType.APPSERVER.appId, options)
    } else {
        thisApiCorService.fetchCategoryCourses(courseCategoryId, mutableMapOf())
    }

    withContext(Dispatchers.Main) {
        postCourses(payloadData, thisCall)
    }
}
