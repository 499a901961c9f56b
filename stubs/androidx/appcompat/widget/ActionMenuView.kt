// Stand-in for androidx.appcompat's ActionMenuView: u is the menu-builder callback it passes mode changes to, z its item-click listener.
package androidx.appcompat.widget

import menu.BuilderCallback
import widget.ToolbarCallback

class ActionMenuView {
    @JvmField var u: BuilderCallback? = null
    @JvmField var z: ToolbarCallback? = null
}
