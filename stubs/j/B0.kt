// Stand-in for appcompat's drop-down popup (compiled name j.B0): c is the list it shows.
package j

import android.content.Context
import app.translator.SpinnerSelectListener

class B0 {
    @JvmField var c: p0_2? = null

    /** Builds the list; selecting an item in it shows the selection again. */
    fun show(context: Context) {
        c = p0_2(context).apply { onItemSelectedListener = SpinnerSelectListener(2, this@B0) }
    }
}
