/*
 * Adapts a Kotlin function into a LiveData Observer, forwarding every emitted value.
 */
package app.fragment

import androidx.lifecycle.Observer

internal class LevelObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        function.invoke(t)
    }
}
