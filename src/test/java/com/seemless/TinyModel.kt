/*
 * Builds the tensors as float arrays, then writes a GGUF file in order: header, metadata pairs,
 * tensor info table, zero padding to 32 bytes, and the tensor data in table order. All of it is
 * written little-endian through the chaining Gguf writer.
 */
package com.seemless

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes a tiny llama-architecture GGUF model whose every answer is "Hi": any token leads to "H",
 * "H" to "i" and "i" to the end-of-generation token, through the embeddings and output weights alone.
 */
object TinyModel {
    private const val WIDTH = 16
    private const val VOCAB = 259 // <unk>, <s>, </s> and the 256 byte tokens

    fun write(file: File) {
        val out = Gguf()
        // Byte tokens follow the three special tokens, so a byte's token is 3 plus its code: H is
        // 75 and i is 108.
        val h = 3 + 'H'.code
        val i = 3 + 'i'.code
        // Every row starts with 1 in dimension 0; the rows for H and i then move theirs to
        // dimensions 1 and 2.
        val embeddings = FloatArray(VOCAB * WIDTH) { if (it % WIDTH == 0) 1f else 0f }
        for ((token, dim) in listOf(h to 1, i to 2)) {
            embeddings[token * WIDTH] = 0f
            embeddings[token * WIDTH + dim] = 1f
        }
        val output = FloatArray(VOCAB * WIDTH)
        // Output row H reads dimension 0, i reads dimension 1, and token 2, the end token, reads
        // dimension 2, each with weight 10.
        for ((token, dim) in listOf(h to 0, i to 1, 2 to 2)) output[token * WIDTH + dim] = 10f
        val ones = FloatArray(WIDTH) { 1f }
        // All-zero square weights make the block's attention and feed-forward add nothing, so the
        // residual path carries each embedding through.
        val square = FloatArray(WIDTH * WIDTH)
        val tensors = linkedMapOf(
            "token_embd.weight" to embeddings, "output_norm.weight" to ones, "output.weight" to output,
            "blk.0.attn_norm.weight" to ones, "blk.0.ffn_norm.weight" to ones,
        )
        for (name in listOf("attn_q", "attn_k", "attn_v", "attn_output", "ffn_gate", "ffn_up", "ffn_down")) {
            tensors["blk.0.$name.weight"] = square
        }
        val tokens = listOf("<unk>", "<s>", "</s>") + (0 until 256).map { "<0x%02X>".format(it) }
        // Header: magic, version 3, 12 tensors and 15 metadata pairs (1 architecture, 7 llama, 1
        // tokenizer model, 3 token lists and 3 token ids).
        out.bytes("GGUF".toByteArray()).int(3).long(tensors.size.toLong()).long(15)
        out.key("general.architecture").string("llama")
        for ((key, value) in listOf("context_length" to 4096, "embedding_length" to WIDTH, "block_count" to 1,
            "feed_forward_length" to WIDTH, "attention.head_count" to 1, "attention.head_count_kv" to 1)) {
            // Each value follows a type tag; the token lists also add an element tag and a count.
            out.key("llama.$key").int(4).int(value)
        }
        out.key("llama.attention.layer_norm_rms_epsilon").int(6).float(1e-5f)
        out.key("tokenizer.ggml.model").string("llama")
        out.key("tokenizer.ggml.tokens").int(9).int(8).long(VOCAB.toLong())
        tokens.forEach { out.text(it) }
        out.key("tokenizer.ggml.scores").int(9).int(6).long(VOCAB.toLong())
        repeat(VOCAB) { out.float(0f) }
        out.key("tokenizer.ggml.token_type").int(9).int(5).long(VOCAB.toLong())
        repeat(VOCAB) { out.int(if (it == 0) 2 else if (it < 3) 3 else 6) }
        for ((key, value) in listOf("unknown" to 0, "bos" to 1, "eos" to 2)) out.key("tokenizer.ggml.${key}_token_id").int(4).int(value)
        var offset = 0L
        for ((name, data) in tensors) {
            // A tensor of 16 floats is one-dimensional; the others get width, then rows, so
            // embeddings are 16 by 259 and the square ones 16 by 16.
            val dims = if (data.size == WIDTH) listOf(WIDTH) else listOf(WIDTH, data.size / WIDTH)
            out.text(name).int(dims.size)
            dims.forEach { out.long(it.toLong()) }
            out.int(0).long(offset)
            // Offsets count from the start of the data; each tensor's byte size is a multiple of
            // 32, so every offset stays aligned.
            offset += data.size * 4L
        }
        out.align()
        tensors.values.forEach { data -> data.forEach { out.float(it) } }
        file.writeBytes(out.toByteArray())
    }

    private class Gguf : ByteArrayOutputStream() {
        private val buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)

        fun bytes(value: ByteArray) = apply { write(value) }
        fun int(value: Int) = apply { write(buffer.clear().putInt(value).array(), 0, 4) }
        fun long(value: Long) = apply { write(buffer.clear().putLong(value).array(), 0, 8) }
        fun float(value: Float) = apply { write(buffer.clear().putFloat(value).array(), 0, 4) }
        /**
         * A string is its 64-bit byte length followed by its UTF-8 bytes.
         */
        fun text(value: String) = value.toByteArray().let { long(it.size.toLong()).bytes(it) }
        fun key(name: String) = text(name)
        fun string(value: String) = int(8).text(value)
        fun align() = apply { while (size() % 32 != 0) write(0) }
    }
}
