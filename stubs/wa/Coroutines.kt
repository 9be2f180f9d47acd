// Adapter: kotlinx.coroutines under the names that the app's game actions and the ad SDK import
// from the obfuscated package wa. Each hands on to the served kotlinx.coroutines:
// k0_2 = CoroutineScope, w1_2 = Job; a(context) = CoroutineScope(context), a(millis) = delay,
// Job.a() = cancel(), d {...} = launch, CoroutineContext.e() = cancelChildren() (the context
// stays usable for the next launch), f {...} = runBlocking; l0_2.a(context) = CoroutineScope,
// s2_2.b(parent, defaultsMask, marker) = SupervisorJob(parent) in its default-arguments form,
// a1_2.b() = Dispatchers.Default; and the names that callers import here unchanged.
package wa

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch as kotlinLaunch
import kotlinx.coroutines.delay as kotlinDelay
import kotlinx.coroutines.withContext as kotlinWithContext

typealias k0_2 = kotlinx.coroutines.CoroutineScope
typealias w1_2 = kotlinx.coroutines.Job
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias Job = kotlinx.coroutines.Job
typealias Dispatchers = kotlinx.coroutines.Dispatchers

fun CoroutineScope(context: CoroutineContext): CoroutineScope = kotlinx.coroutines.CoroutineScope(context)

fun a(context: CoroutineContext): CoroutineScope = kotlinx.coroutines.CoroutineScope(context)

suspend fun a(timeMillis: Long) = kotlinDelay(timeMillis)

fun Job.a() = cancel()

fun CoroutineScope.d(block: suspend CoroutineScope.() -> Unit): Job = kotlinLaunch(block = block)

fun CoroutineContext.e() = cancelChildren()

fun <T> f(block: suspend CoroutineScope.() -> T): T = runBlocking(block = block)

suspend fun delay(timeMillis: Long) = kotlinDelay(timeMillis)

fun CoroutineScope.launch(block: suspend CoroutineScope.() -> Unit): Job = kotlinLaunch(block = block)

suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    kotlinWithContext(context, block)

object l0_2 {
    fun a(context: CoroutineContext): CoroutineScope = kotlinx.coroutines.CoroutineScope(context)
}

object s2_2 {
    fun b(parent: Job?, defaultsMask: Int, marker: Any?): CompletableJob = SupervisorJob(parent)
}

object a1_2 {
    fun b(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
}
