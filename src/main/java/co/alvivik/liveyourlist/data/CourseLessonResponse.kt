/*
 * Gson target for the lessons under the response's "data" key.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class CourseLessonResponse {
    @SerializedName("data")
    lateinit var courseLessonList: List<CourseLesson>
}
