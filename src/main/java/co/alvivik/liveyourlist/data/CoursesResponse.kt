/*
 * Wraps the list of Course objects Gson reads from the "data" key.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class CoursesResponse {
    @SerializedName("data")
    lateinit var courseList: List<Course>
}
