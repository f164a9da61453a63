/*
 * Holds a lightweight, parcelable summary of a lesson for list display, built by
 * CourseLesson.getLessonList and ordered by sort order alone.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class CourseLessonList(
    var id: String="",
    var moduleId: String="",
    var title: String="",
    var descr: String="",
    var imageUrl: String="",
    var order: Int=1,
    @SerializedName("drip_sequence")
    var dripSequence: Int=0,
    var isCompleted: Boolean = false
) : Parcelable, Comparable<CourseLessonList> {

    /**
     * imageUrl already arrives formatted or empty, so it is returned unchanged.
     */
    fun getFormatImageUrl(): String {
        return imageUrl
    }

    override fun compareTo(other: CourseLessonList): Int {
        return order.compareTo(other.order)
    }
}
