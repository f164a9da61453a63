package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.ui.activities.BaseActivity

internal class BackPressedAction3(private val fragment: CourseLessonSectionListFragment) : () -> Unit {
    override operator fun invoke() {
        // Both requireActivity and the cast throw rather than returning null here.
        val activity = fragment.requireActivity() as BaseActivity
        activity.backPressed()
    }
}
