/*
 * Adapts CompatWrapper to the framework's AccessibilityNodeProvider by passing each query to the
 * wrapper's method of the same name.
 */
package accessibility

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import compat.CompatWrapper

/** Answers the framework's questions through the wrapper's own methods. */
class NodeProvider(private val wrapper: CompatWrapper) : AccessibilityNodeProvider() {
    /**
     * A null NodeInfo from the wrapper stays null; otherwise its framework node is returned.
     */
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? =
        wrapper.createAccessibilityNodeInfo(virtualViewId)?.info

    override fun findFocus(focus: Int): AccessibilityNodeInfo? = wrapper.findFocus(focus)?.info

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean =
        wrapper.performAction(virtualViewId, action, arguments)
}
