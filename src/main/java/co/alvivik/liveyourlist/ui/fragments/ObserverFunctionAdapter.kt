package co.alvivik.liveyourlist.ui.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to Observer; equality follows the wrapped function.
 */
internal class ObserverFunctionAdapter<T>(
    private val function: (T?) -> Unit,
) : Observer<T>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(value: T?) {
        function(value)
    }

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    /**
     * Matches equals, so equal adapters always hash alike.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
