/*
 * Puts the lesson completion payload under the JSON key data.
 */
package co.alvivik.liveyourlist.data

class PatchCourseLessonRequest (
    val data: PatchCourseLessonData?
)
