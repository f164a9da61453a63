/*
 * Wraps a single Course that Gson reads from the JSON "data" key.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class CourseResponse {
    @SerializedName("data")
    lateinit var course: Course
}
