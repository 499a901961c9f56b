/*
 * Wraps one framework AccessibilityNodeInfo so NodeProvider can unwrap it through info.
 */
package accessibility

import android.view.accessibility.AccessibilityNodeInfo

class NodeInfo(val info: AccessibilityNodeInfo)
