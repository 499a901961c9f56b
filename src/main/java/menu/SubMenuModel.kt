/*
 * A nested menu whose root is its parent's root, recursing up to a plain MenuModel.
 */
package menu

class SubMenuModel(val parentMenu: MenuModel) : MenuModel() {
    override fun getRootMenu(): MenuModel = parentMenu.getRootMenu()
}
