/*
 * Guards a FlowCollector: emit checks the stored context and then forwards the value. After
 * releaseIntercepted clears the context, every later emit throws IllegalStateException.
 */
package flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/** Hands values on to [collector], but only from the collecting coroutine. */
class SafeCollector<T>(private val collector: FlowCollector<T>, context: CoroutineContext) : FlowCollector<T> {
    private var context: CoroutineContext? = context

    override suspend fun emit(value: T) {
        val held = checkNotNull(context) { "Emitting after the collector was released" }
        // Compares Job identity, so two contexts that both lack a Job give null and pass.
        check(currentCoroutineContext()[Job] === held[Job]) { "Emitting from another coroutine than the collecting one" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        context = null
    }
}
