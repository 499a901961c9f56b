// Stand-in for androidx.appcompat's Toolbar: G is its menu host, whose list c holds the menu providers.
package androidx.appcompat.widget

import androidx.fragment.app.z_2
import java.util.concurrent.CopyOnWriteArrayList

class Toolbar {
    @JvmField val G = MenuHost()

    class MenuHost {
        @JvmField val c = CopyOnWriteArrayList<z_2>()
    }
}
