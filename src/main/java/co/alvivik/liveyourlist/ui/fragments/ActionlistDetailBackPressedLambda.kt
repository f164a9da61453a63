/*
 * Wraps the host activity's back-press as a no-argument function; requireActivity throws if the
 * fragment is detached.
 */
package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.ui.activities.BaseActivity

internal class ActionlistDetailBackPressedLambda(
    private val fragment: ActionlistDetailFragment
) : Function0<Unit> {
    override fun invoke() {
        (fragment.requireActivity() as BaseActivity).backPressed()
    }
}
