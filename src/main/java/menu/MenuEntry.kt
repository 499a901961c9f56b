package menu

/** A menu item; [subMenu] is what hovering it opens, if anything. */
class MenuEntry(val subMenu: SubMenuModel?)
