package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CourseLesson

internal class ModuleIdMatcher(private val modID: String?) : (CourseLesson) -> Boolean {
    override fun invoke(lesson: CourseLesson): Boolean {
        // A null modID matches modules with null id; null module throws.
        return modID == lesson.module!!.id
    }
}
