package menu

import compat.CompatWrapper

/**
 * Runs 200 ms after a hover on [item]: closes the next, deeper menu and opens the item's submenu.
 * The wrapper and the hovered menu come with the post but are not needed for that.
 */
class HoverRunnable(
    wrapper: CompatWrapper,
    private val nextInfo: MenuInfo?,
    private val item: MenuEntry,
    menu: MenuModel,
) : Runnable {
    override fun run() {
        // A null next menu or a null submenu turns its step into a no-op.
        nextInfo?.menu?.close(false)
        item.subMenu?.isOpen = true
    }
}
