package co.alvivik.liveyourlist.ui.fragments

/**
 * One shared instance for callers that need a callback doing nothing.
 */
internal object NoOpAction : () -> Unit {
    override operator fun invoke() {
        // do nothing...
    }
}
