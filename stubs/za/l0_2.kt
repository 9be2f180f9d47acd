// Adapter: kotlinx.coroutines' StateFlow under the obfuscated name za.l0_2 that the ad SDK's
// Viewable.java returns. Java can't see a Kotlin type alias, so this is an interface over the
// served StateFlow: an implementation delegates to a real one (StateFlow<T> by ...).
package za

interface l0_2<T> : kotlinx.coroutines.flow.StateFlow<T>
