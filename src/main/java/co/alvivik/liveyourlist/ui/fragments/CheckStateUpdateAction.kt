package co.alvivik.liveyourlist.ui.fragments

internal class CheckStateUpdateAction(
    val fragment: CustomlistFragment
) {
    /**
     * Delegates to the fragment's updateUI and suspends only if that call does.
     */
    suspend operator fun invoke() {
        fragment.updateUI()
    }
}
