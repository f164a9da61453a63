package co.alvivik.liveyourlist.ui.fragments

/**
 * Invoking this has no effect.
 */
private object OnViewCreatedAction4 : () -> Unit {
    override fun invoke() {
        }
}
