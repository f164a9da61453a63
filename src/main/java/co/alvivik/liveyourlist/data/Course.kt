/*
 * Course holds one course as Gson reads it from JSON, using the @SerializedName keys, and carries
 * it between Android components as a Parcelable. The format getters turn raw URL fields into
 * strings that are either formatted and valid or empty. compareTo and sortedModules decide display
 * order. writeToParcel and Creator.createFromParcel must handle the fields in exactly the same
 * sequence, because a Parcel has no field names and is read back purely by position.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

private const val KEY_COURSE_WELCOME_VIDEO_URL = "welcome_video_url"
private const val KEY_COURSE_ENROLL_TEXT = "enroll_text"
private const val KEY_COURSE_ENROLL_URL = "enroll_url"
private const val KEY_COURSE_LAST_LESSON_ID = "last_completed_lesson_id"
private const val KEY_COURSE_NEXT_LESSON_ID = "next_lesson_id"
private const val KEY_COURSE_CREATOR_IMAGE_URL = "creator_image_url"
private const val KEY_COURSE_LIST_IMAGE_URL = "course_thumbnail"
private const val KEY_COURSE_NOTE = "short_description"
private const val KEY_COURSE_NAME = "course_name"
private const val KEY_COURSE_MODULES = "modules"

/**
 * The order of the constructor parameters matters: Creator.createFromParcel passes its values by
 * position, so reordering or inserting a parameter here must be matched there and in
 * writeToParcel.
 */
data class Course(

        var id: String = "",
        var title: String = "",
        var creator: String = "",

        @SerializedName("creator_image_url")
        var creatorImageUrl: String = "",

        @SerializedName("description")
        var descr: String = "",

        var cost: String = "",

        @SerializedName("short_description")
        var note: String = "",

        @SerializedName("video_url")
        var videoUrl: String = "",

        @SerializedName("image_url")
        var imageUrl: String = "",

        @SerializedName("course_thumbnail")
        var listImageUrl: String = "",

        @SerializedName("welcome_video_url")
        var welcomeVideoUrl: String = "",

        @SerializedName("instructions_text")
        var instructions: String = "",

        @SerializedName("instructions_video_url")
        var instructionsVideoUrl: String = "",

        @SerializedName("instructions_image_url")
        var instructionsImageUrl: String = "",

        @SerializedName("drip_system")
        var isDrip: Boolean = false,

        @SerializedName("enroll_text")
        var actionBarText: String = "",

        @SerializedName("enroll_url")
        var actionBarUrl: String = "",

        @SerializedName("sort_order")
        var order: Int = 1,

        @SerializedName("is_enrolled")
        var isEnrolled: Boolean = false,

        @SerializedName("last_completed_lesson_id")
        var lastLessonId: String = "",

        @SerializedName("next_lesson_id")
        var nextLessonId: String = "",

        @SerializedName("modules")
        var modules: List<CourseModule> = emptyList(),

        @SerializedName("customized_confirmation_screen")
        var isCustom: Boolean = false,

        var confirmation: ConfirmationScreenData? = null

) : Parcelable, Comparable<Course> {

    // Enrolled courses sort before non-enrolled ones whatever their order value, and ties are
    // broken by ascending order. For example, an enrolled course with order 5 against a
    // non-enrolled course with order 1 returns -1, so the enrolled one comes first.
    override fun compareTo(other: Course): Int {
        return if (isEnrolled != other.isEnrolled) {
            if (isEnrolled) -1 else 1
        } else {
            order.compareTo(other.order)
        }
    }

    // Gives an empty string when the raw value is empty or fails isValidURL after formatUrl, so
    // callers test for "" rather than null. formatUrl runs twice, once to check and once to
    // return.
    val formatCreatorImageUrl: String
        get() = if (!TextUtils.isEmpty(creatorImageUrl) && creatorImageUrl.formatUrl().isValidURL()) creatorImageUrl.formatUrl() else ""

    // The video URL getters pass true to formatUrl, while the image and action bar getters below
    // use its default argument.
    val formatInstructionsVideoUrl: String
        get() = if (!TextUtils.isEmpty(instructionsVideoUrl) && instructionsVideoUrl.formatUrl(true).isValidURL()) instructionsVideoUrl.formatUrl(true) else ""

    val formatInstructionsImageUrl: String
        get() = if (!TextUtils.isEmpty(instructionsImageUrl) && instructionsImageUrl.formatUrl().isValidURL()) instructionsImageUrl.formatUrl() else ""

    val formatWelcomeVideoUrl: String
        get() = if (!TextUtils.isEmpty(welcomeVideoUrl) && welcomeVideoUrl.formatUrl(true).isValidURL()) welcomeVideoUrl.formatUrl(true) else ""

    val formatVideoUrl: String
        get() = if (!TextUtils.isEmpty(videoUrl) && videoUrl.formatUrl(true).isValidURL()) videoUrl.formatUrl(true) else ""

    val formatImageUrl: String
        get() = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""

    val formatListImageUrl: String
        get() = if (!TextUtils.isEmpty(listImageUrl) && listImageUrl.formatUrl().isValidURL()) listImageUrl.formatUrl() else ""

    val formatActionBarUrl: String
        get() = if (!TextUtils.isEmpty(actionBarUrl) && actionBarUrl.formatUrl().isValidURL()) actionBarUrl.formatUrl() else ""

    // Sorts a new ArrayList copy by CourseModule's own compareTo, so the modules list itself keeps
    // its original order. An empty list gives emptyList() without allocating.
    val sortedModules: List<CourseModule>
        get() = if (modules.isEmpty()) emptyList() else ArrayList(modules).apply { sort() }

    override fun describeContents(): Int {
        return 0
    }

    // Booleans are written as ints, 1 for true and 0 for false, and Creator reads any nonzero
    // value back as true.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(creator)
        parcel.writeString(creatorImageUrl)
        parcel.writeString(descr)
        parcel.writeString(cost)
        parcel.writeString(note)
        parcel.writeString(videoUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(listImageUrl)
        parcel.writeString(welcomeVideoUrl)
        parcel.writeString(instructions)
        parcel.writeString(instructionsVideoUrl)
        parcel.writeString(instructionsImageUrl)
        parcel.writeInt(if (isDrip) 1 else 0)
        parcel.writeString(actionBarText)
        parcel.writeString(actionBarUrl)
        parcel.writeInt(order)
        parcel.writeInt(if (isEnrolled) 1 else 0)
        parcel.writeString(lastLessonId)
        parcel.writeString(nextLessonId)
        // Writes the module count first so that Creator knows how many CourseModule records
        // follow. Each module writes itself inline into the same parcel.
        modules.size.let { size ->
            parcel.writeInt(size)
            for (module in modules) {
                module.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (isCustom) 1 else 0)
        // A 0 or 1 marker comes before the optional confirmation so the reader knows whether a
        // ConfirmationScreenData payload follows. Without it, a null would shift every later read.
        if (confirmation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            confirmation!!.writeToParcel(parcel, flags)
        }
    }

    companion object {
        const val KEY_COURSE_ID = "course_id"

        @JvmField
        val CREATOR: Parcelable.Creator<Course> = Creator()
    }

    class Creator : Parcelable.Creator<Course> {
        /**
         * Each readString()!! depends on writeToParcel having written a non-null string at that
         * position, which holds because all the String properties are non-nullable.
         */
        override fun createFromParcel(parcel: Parcel): Course {
            return Course(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    arrayListOf<CourseModule>().apply {
                        // Reads back the count written by writeToParcel, then builds exactly that
                        // many modules through the parcelize-generated creator of CourseModule. A
                        // count of 0 gives an empty list.
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            add(parcelableCreator<CourseModule>().createFromParcel(parcel))
                        }
                    },
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else ConfirmationScreenData.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Android calls this to size arrays of parcelled courses. The slots start as null and are
         * filled by the caller.
         */
        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }
}
