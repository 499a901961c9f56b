// Stand-in for androidx.core's font callback (compiled name z.b): h receives a typeface on the handler's thread.
package z

import android.graphics.Typeface
import android.os.Handler
import app.translator.ActionRunnable

abstract class b {
    abstract fun h(typeface: Typeface)

    fun deliver(typeface: Typeface, handler: Handler) {
        handler.post(ActionRunnable(this, 2, typeface))
    }
}
