/*
 * Translates text with a loaded SmolLM model by sending it a JSON request and streaming the reply.
 * Progress steps run on the main dispatcher before and after. Between them, a tag-19 CompatWrapper
 * holds a lambda that calls smolLmInferCoroutine, and runSuspend passes each emitted piece to a
 * StreamCollector that shares the translation cell and the activity. onTranslationFinished runs
 * only when streaming ends without an exception; otherwise ErrorCoroutine reports the failure.
 */
package app.translator

import com.seemless.MainActivity
import compat.CompatWrapper
import io.shubham0204.smollm.SmolLM
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
suspend fun translate(
    sourceCode: String,
    targetCode: String,
    text: String,
    model: SmolLM,
    activity: MainActivity,
) {

    try {
        withContext(Dispatchers.Main, ProgressCoroutine(activity, null, 2) as suspend CoroutineScope.() -> Unit)

        // Builds the request as a JSON block; the codes and the escaped text are quoted strings.
        val json = """
                    {
                        "type": "text",
                        "source_lang_code": "$sourceCode",
                        "target_lang_code": "$targetCode",
                        "text": "$text"
                    }
                """.trimIndent()

        // A shared mutable cell that starts empty and is handed to StreamCollector; this function
        // does not read it afterwards.
        val translation = Ref.ObjectRef<String>()
        translation.element = ""
        val streamCollector = StreamCollector(translation, activity)
        // Typed to match the cast in runSuspend; a block of any other shape would fail there.
        val smolLmCoroutine: suspend (FlowCollector<String>) -> Unit = { collector ->
            smolLmInferCoroutine(model, json, collector)
        }
        val responseFlow = CompatWrapper(19, smolLmCoroutine)
        // Suspends until the model yields its end marker, with pieces delivered to the collector
        // in order.
        responseFlow.runSuspend(streamCollector)

        withContext(Dispatchers.Main, ProgressCoroutine(activity, null, 3) as suspend CoroutineScope.() -> Unit)
        // Called after withContext returns, so it runs on the caller's dispatcher rather than the
        // main one.
        activity.onTranslationFinished()

    } catch (e: Exception) {
        withContext(Dispatchers.Main, ErrorCoroutine(activity, e, null, 1) as suspend CoroutineScope.() -> Unit)
        e.printStackTrace()
    }
}
