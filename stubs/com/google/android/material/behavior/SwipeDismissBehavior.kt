// Stand-in for material's SwipeDismissBehavior: d is the swipe direction (0 start to end, 1 end to start); subclasses refuse views they can't dismiss.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    @JvmField var d = 0

    open fun canSwipeDismissView(view: View) = true
}
