/*
 * Wraps a one-argument Kotlin function as a LiveData Observer, passing every changed value
 * straight to it. Equality and hash code both go by the wrapped function, so two adapters around
 * the same function instance compare equal.
 */
package co.alvivik.liveyourlist.ui.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?> , FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?) =
        if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }

    override fun hashCode() = functionDelegate.hashCode()

}
