package menu

/** One showing menu of a [CascadingPopup]. */
class MenuInfo(val menu: MenuModel)
