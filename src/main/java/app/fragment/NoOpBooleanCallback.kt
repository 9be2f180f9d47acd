/*
 * A Boolean callback that ignores its value, used where an observer is required.
 */
package app.fragment

object NoOpBooleanCallback : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        // do nothing
    }
}
