// Adapter: kotlinx.coroutines.flow under the names that the ad SDK imports from the obfuscated
// package za. Each hands on to the served kotlinx.coroutines: h_2 = Flow, i_2 = FlowCollector,
// m() = distinctUntilChanged(), C {...} = onEach, z(scope) = launchIn(scope), j_2.u(flow) =
// first() (the flow's first value); and the names that callers import here unchanged.
package za

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.map as kotlinMap

typealias h_2<T> = kotlinx.coroutines.flow.Flow<T>
typealias i_2<T> = kotlinx.coroutines.flow.FlowCollector<T>
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
typealias MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow<T>

fun <T> MutableStateFlow(value: T): MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow(value)

fun <T, R> Flow<T>.map(transform: suspend (T) -> R): Flow<R> = kotlinMap(transform)

fun <T> Flow<T>.m(): Flow<T> = distinctUntilChanged()

fun <T> Flow<T>.C(action: suspend (T) -> Unit): Flow<T> = onEach(action)

fun <T> Flow<T>.z(scope: CoroutineScope): Job = launchIn(scope)

object j_2 {
    suspend fun <T> u(flow: Flow<T>): T = flow.first()
}
