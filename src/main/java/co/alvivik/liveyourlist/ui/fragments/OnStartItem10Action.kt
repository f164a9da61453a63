package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.realm

internal class OnStartItem10Action(
    val fragment: CustomlistFragment
) {
    /**
     * Runs the checkbox 10 copy inside its own suspending realm write transaction.
     */
    suspend operator fun invoke() = realm.write(OnStartItem10WriteAction(fragment))
}
