// Stand-in for androidx.emoji2's load task (compiled name j_2): no emoji font provider exists here, so loading fails.
package androidx.emoji2.text

import compat.CompatWrapper
import java.util.concurrent.ThreadPoolExecutor
import loader.MetadataCallback

class j_2(
    val loader: CompatWrapper,
    val callback: MetadataCallback,
    val executor: ThreadPoolExecutor,
) : Runnable {
    override fun run() {
        try {
            callback.onFailed(IllegalStateException("No emoji font provider"))
        } finally {
            executor.shutdown()
        }
    }
}
