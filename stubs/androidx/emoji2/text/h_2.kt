// Stand-in for androidx.emoji2's metadata loader (compiled name h_2): p loads the emoji metadata and reports to the callback.
package androidx.emoji2.text

import loader.MetadataCallback

interface h_2 {
    fun p(callback: MetadataCallback)
}
