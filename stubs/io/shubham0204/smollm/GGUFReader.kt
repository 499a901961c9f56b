// Stand-in for the smollm library's GGUFReader, which no registry here serves: checks that a file is
// GGUF before the model is loaded from it.
package io.shubham0204.smollm

import app.translator.TranslateCoroutine
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GGUFReader {
    /** The handle of the opened file: its GGUF version, which is never 0. */
    @JvmField
    var nativeHandle: Long = 0L

    @Suppress("UNCHECKED_CAST")
    suspend fun load(path: String) {
        withContext(Dispatchers.IO, TranslateCoroutine(this, path, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        private const val MAGIC = 0x47475546 // "GGUF"

        @JvmStatic
        fun getGGUFContextNativeHandle(reader: GGUFReader, path: String): Long = RandomAccessFile(path, "r").use { file ->
            require(file.length() >= 8 && file.readInt() == MAGIC) { "Not a GGUF file: $path" }
            Integer.reverseBytes(file.readInt()).toLong()
        }
    }
}
