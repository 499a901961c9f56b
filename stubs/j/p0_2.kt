// Stand-in for appcompat's drop-down list view (compiled name j.p0_2): a ListView whose selection can be hidden.
package j

import android.content.Context
import android.widget.ListView

class p0_2(context: Context) : ListView(context) {
    var listSelectionHidden = false
}
