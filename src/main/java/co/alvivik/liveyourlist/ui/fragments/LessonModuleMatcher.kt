package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CourseLesson
import co.alvivik.liveyourlist.data.CourseModule
import kotlin.jvm.internal.Ref

internal class LessonModuleMatcher(private val newLesson: Ref.ObjectRef<CourseLesson>) :
    (CourseModule) -> Boolean {
    override fun invoke(module: CourseModule): Boolean {
        // Reads the ref on each call; throws if lesson or module is null.
        return newLesson.element!!.module!!.id == module.id
    }
}
