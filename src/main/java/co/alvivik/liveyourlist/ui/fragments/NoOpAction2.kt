package co.alvivik.liveyourlist.ui.fragments

/**
 * Stateless singleton, so every caller shares the same no-op callback.
 */
internal object NoOpAction2 : () -> Unit {
    override operator fun invoke() {
        // do nothing...
    }
}
