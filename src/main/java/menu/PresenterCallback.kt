/*
 * Hears of menu closes, with an all-closing flag, and answers submenu opens with a Boolean.
 */
package menu

interface PresenterCallback {
    fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean)

    fun onOpenSubMenu(menu: MenuModel): Boolean
}
