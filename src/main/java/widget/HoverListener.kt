/*
 * Notified when hovering enters a MenuEntry and when it leaves a MenuItem.
 */
package widget

import android.view.MenuItem
import menu.MenuEntry
import menu.MenuModel

interface HoverListener {
    fun onItemHoverEnter(menu: MenuModel, item: MenuEntry)

    fun onItemHoverExit(menu: MenuModel, item: MenuItem)
}
