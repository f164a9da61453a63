/*
 * Payload carrying a nullable lesson completion flag; the property name is its JSON key.
 */
package co.alvivik.liveyourlist.data

data class PatchCourseLessonData (
    val is_completed: Boolean?
)
