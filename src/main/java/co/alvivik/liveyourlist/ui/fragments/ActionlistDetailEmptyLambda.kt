package co.alvivik.liveyourlist.ui.fragments

/**
 * A callback that does nothing, for callers that need a Function0 but take no action.
 */
object ActionlistDetailEmptyLambda : Function0<Unit> {
    override fun invoke() = Unit
}
