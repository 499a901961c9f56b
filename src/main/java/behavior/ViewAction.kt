/*
 * One operation applied to a View, answering with a Boolean.
 */
package behavior

import android.view.View

interface ViewAction {
    fun perform(view: View): Boolean
}
