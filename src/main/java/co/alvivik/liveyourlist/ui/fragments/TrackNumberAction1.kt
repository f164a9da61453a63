package co.alvivik.liveyourlist.ui.fragments

/**
 * Invoking this has no effect.
 */
private object TrackNumberAction1 : () -> Unit {
    override fun invoke() {

    }
}
