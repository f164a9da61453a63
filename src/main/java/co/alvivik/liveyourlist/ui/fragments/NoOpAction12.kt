package co.alvivik.liveyourlist.ui.fragments

/**
 * Holds no state, so one shared object serves everywhere; invoking it has no effect.
 */
object NoOpAction12 : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
