// Stand-in for the smollm library's SmolLM, which runs llama.cpp through JNI and which no registry
// here serves. The real work is handed on to de.kherud:llama, which bundles llama.cpp.
package io.shubham0204.smollm

import de.kherud.llama.InferenceParameters
import de.kherud.llama.LlamaIterator
import de.kherud.llama.LlamaModel
import de.kherud.llama.ModelParameters
import loading.ModelParams

class SmolLM {
    /** The handle of the loaded model, 0 until one is loaded. */
    @JvmField
    var nativePtr: Long = 0L
    private var model: LlamaModel? = null
    private var completion: LlamaIterator? = null

    suspend fun load(path: String, params: ModelParams) {
        val reader = GGUFReader()
        reader.load(path)
        model = LlamaModel(ModelParameters().setModelFilePath(path).setNCtx(params.contextSize.toInt()))
        nativePtr = reader.nativeHandle
    }

    /** Closes the model. Its native worker may still be busy for a while after a generation, and
     * freeing it then crashes the process, so the close waits a few seconds on its own thread. */
    fun close() {
        val closing = model ?: return
        model = null
        nativePtr = 0L
        stopCompletion(this, 0L)
        Thread({ Thread.sleep(5000L); closing.close() }, "SmolLM-close").apply { isDaemon = true }.start()
    }

    companion object {
        /** Starts a completion of [query], as a user message in the model's chat template. */
        @JvmStatic
        fun startCompletion(smolLM: SmolLM, handle: Long, query: String) {
            // The handle is ignored here; the native library works on the model that handle names.
            smolLM.completion = smolLM.model!!.generate(InferenceParameters(query).setUseChatTemplate(true)).iterator()
        }

        /** The next piece of the completion, or "[EOG]" once generation has ended. */
        @JvmStatic
        fun completionLoop(smolLM: SmolLM, handle: Long): String {
            val pieces = smolLM.completion
            return if (pieces != null && pieces.hasNext()) pieces.next().text else "[EOG]"
        }

        /** Stops the completion if it is still running. */
        @JvmStatic
        fun stopCompletion(smolLM: SmolLM, handle: Long) {
            smolLM.completion?.takeIf { it.hasNext() }?.cancel()
            smolLM.completion = null
        }
    }
}
