/*
 * Represents a course lesson parsed by Gson from server JSON and made parcelable so it can be
 * passed between Android components. Lessons sort by their sort order. Derived getters turn
 * missing or invalid image and action bar URLs into empty strings, return the sections in sorted
 * order and parse the release date. The companion reduces lessons to lighter CourseLessonList
 * entries, which only works when each lesson's module is set.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.convertToServerDate
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.time.LocalDate

private const val KEY_COURSE_MODULE = "course_module"
private const val KEY_COURSE_DRIP_SEQUENCE = "drip_sequence"

@Suppress("UNREACHABLE_CODE")
@Parcelize
data class CourseLesson(
    var id: String = "",
    var title: String = "",
    @SerializedName("description")
    var descr: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("sort_order")    //this key is the sort order of the lesson
    var order: Int = 1,
    @SerializedName("release_date")    //this key is when the lesson is published
    var releaseDate: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",
    @SerializedName("drip_sequence")
    var drip_sequence: Int = 0,
    @SerializedName("is_completed")
    var isCompleted: Boolean = false,
    @SerializedName("course_module")
    var module: CourseModule? = null,
    @SerializedName("sections")
    var sections: List<Section> = listOf()
) : Parcelable, Comparable<CourseLesson> {

    /**
     * sorted() builds a new list on each read using Section's natural ordering, and the stored
     * sections keep their server order.
     */
    val getSortedSections: List<Section>
        get() = sections.sorted()

    /**
     * An empty URL, or one that is still invalid after formatUrl, becomes "", so callers only need
     * to check for empty.
     */
    val formatImageUrl get() = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) {
        imageUrl.formatUrl()
    } else {
        ""
    }

    /**
     * When the release date is missing, the string passed to convertToServerDate is empty, and
     * that utility decides the resulting LocalDate.
     */
    val getReleaseDate
        get(): LocalDate {
            val date = if (TextUtils.isEmpty(releaseDate)) "" else releaseDate
            return convertToServerDate(date)
        }

    val formatActionBarUrl get() = if (!TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL()) {
        actionBarUrl.formatUrl()
    } else {
        ""
    }

    /**
     * Lessons with equal sort orders compare as 0, and Kotlin's stable sort keeps them in their
     * input order.
     */
    override fun compareTo(other: CourseLesson): Int {
        return order.compareTo(other.order)
    }

    companion object {

        /**
         * This key matches the JSON name of isCompleted.
         */
        const val KEY_COMPLETED = "is_completed"

        /**
         * The output keeps the input order and truncates each description to its first 200
         * characters. A lesson whose module is null throws NullPointerException at module!!.
         */
        fun getLessonList(lessons: List<CourseLesson>): List<CourseLessonList> {
            return sequence {
                for (i in lessons) {
                    yield(
                        CourseLessonList(
                            i.id,
                            i.module!!.id,
                            i.title,
                            i.descr.take(200),
                            i.formatImageUrl,
                            i.order,
                            i.drip_sequence,
                            i.isCompleted
                        )
                    )
                }
            }.toList()
        }

    }
}
