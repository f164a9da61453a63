package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.realm

internal class OnStartItem1Action(
    val fragment: CustomlistFragment
) {
    /**
     * Runs the checkbox 1 copy inside its own suspending realm write transaction.
     */
    suspend operator fun invoke() = realm.write(OnStartItem1WriteAction(fragment))
}
