/*
 * Loads a SmolLM model from a file and streams completions from a loaded model. smolLmCoroutine
 * runs a progress step on the main dispatcher, closes any model the activity holds, loads the new
 * model on the IO dispatcher and then hands it to the activity before a final progress step.
 * smolLmInferCoroutine starts a completion, emits each piece to the collector until the end marker
 * arrives, and then stops the completion.
 */
package app.translator

import com.seemless.MainActivity
import io.shubham0204.smollm.SmolLM
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import loading.LoadModelBlock
import loading.ModelParams

@Suppress("UNCHECKED_CAST")
suspend fun smolLmCoroutine(
    mainActivity: MainActivity,
    file: File
) {
    try {
        withContext(Dispatchers.Main, ProgressCoroutine(mainActivity, null, 0) as suspend CoroutineScope.() -> Unit)

        // The previous model is closed before the new one is created.
        mainActivity.smolLM?.close()

        val model = SmolLM()

        val inferenceParams = ModelParams(4096L)

        val absolutePath = file.absolutePath

        // Suspends until loading finishes on Dispatchers.IO; an exception thrown there skips the
        // assignment below and reaches the catch.
        withContext(Dispatchers.IO, LoadModelBlock(absolutePath, model, inferenceParams, null) as suspend CoroutineScope.() -> Unit)

        // Assigned only after loading returns, so the activity is never given a model whose load
        // threw.
        mainActivity.smolLM = model

        withContext(Dispatchers.Main, ProgressCoroutine(mainActivity, null, 1) as suspend CoroutineScope.() -> Unit)

    } catch (e: Exception) {
        // Catches failures from every step above, including closing the old model, and reports
        // them on the main dispatcher before printing the trace.
        withContext(Dispatchers.Main, ErrorCoroutine(mainActivity, e, null, 0) as suspend CoroutineScope.() -> Unit)
        e.printStackTrace()
    }
}

suspend fun smolLmInferCoroutine(
    model: SmolLM,
    text: String,
    streamCollector: FlowCollector<String>
) {
    // Called before the try, so if starting throws, stopCompletion is not reached.
    SmolLM.startCompletion(model, model.nativePtr, text)
    try {
        var piece = SmolLM.completionLoop(model, model.nativePtr)
        // The marker is never emitted; example: pieces "Hi", " there", "[EOG]" emit two strings
        // and then stop.
        while (piece != "[EOG]") {
            streamCollector.emit(piece)
            piece = SmolLM.completionLoop(model, model.nativePtr)
        }
    } finally {
        // Reached after the marker, or when emitting fails or is cancelled.
        SmolLM.stopCompletion(model, model.nativePtr)
    }
}
