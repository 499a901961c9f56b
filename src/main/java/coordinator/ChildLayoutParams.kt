package coordinator

import android.view.ViewGroup

/** A CoordinatorLayout child's layout params; [behavior] is null when the child has none. */
class ChildLayoutParams(width: Int, height: Int) : ViewGroup.LayoutParams(width, height) {
    /**
     * This starts null; set it to attach a behavior to this child.
     */
    var behavior: Any? = null
}
