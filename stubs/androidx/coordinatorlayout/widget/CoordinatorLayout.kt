// Stand-in for androidx.coordinatorlayout's CoordinatorLayout: n keeps the last insets, o says whether it draws the status-bar background.
package androidx.coordinatorlayout.widget

import android.content.Context
import android.view.ViewGroup
import coordinator.ChildLayoutParams
import core.InsetsCompat

class CoordinatorLayout(context: Context) : ViewGroup(context) {
    @JvmField var n: InsetsCompat? = null
    @JvmField var o = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children fill the layout here; the real one places them by behavior and gravity.
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }

    // Every child gets ChildLayoutParams, which carry its behavior.
    override fun checkLayoutParams(p: LayoutParams?) = p is ChildLayoutParams

    override fun generateLayoutParams(p: LayoutParams) = ChildLayoutParams(p.width, p.height)

    override fun generateDefaultLayoutParams() = ChildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
}
