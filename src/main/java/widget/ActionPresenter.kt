package widget

import menu.MenuModel
import menu.PresenterCallback

/** Presents [rootMenu]; [callback] hears of menus closing and submenus opening. */
class ActionPresenter(val rootMenu: MenuModel, var callback: PresenterCallback?)
