package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.ui.activities.BaseActivity

internal class BackPressedAction2(private val fragment: CourseLessonSectionListFragment) : () -> Unit {
    override operator fun invoke() {
        // Throws if the fragment is detached or its host isn't a BaseActivity.
        val activity = fragment.requireActivity() as BaseActivity
        activity.backPressed()
    }
}
