/*
 * Wraps a one-argument function as a lifecycle Observer that calls the function on every change.
 * The function is exposed as the adapter's delegate.
 */
package be.elletec.app.ui.menu

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(
    private val function: Function1<Any?, Unit>
) :
    Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash both follow the wrapped function, so two adapters around the same function
     * compare equal.
     */
    override fun equals(other: Any?) =
        other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() =
        getFunctionDelegate().hashCode()

    override fun onChanged(t: Any?) {
        function(t)
    }
}
