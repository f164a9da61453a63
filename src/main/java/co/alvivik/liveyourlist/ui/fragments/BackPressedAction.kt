package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.ui.activities.BaseActivity

internal class BackPressedAction(private val fragment: CourseLessonSectionListFragment) : () -> Unit {
    override operator fun invoke() {
        // requireActivity throws when detached; the cast throws for other hosts.
        val activity = fragment.requireActivity() as BaseActivity
        activity.backPressed()
    }
}
