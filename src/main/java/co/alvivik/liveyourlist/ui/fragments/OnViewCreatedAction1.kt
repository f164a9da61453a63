package co.alvivik.liveyourlist.ui.fragments

/**
 * Invoking this has no effect.
 */
private object OnViewCreatedAction1 : () -> Unit {
    override fun invoke() {

    }
}
