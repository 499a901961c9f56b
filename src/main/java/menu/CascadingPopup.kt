package menu

import android.os.Handler

/** A popup of nested menus: [menuInfos] are the showing ones, outermost first. */
class CascadingPopup(val handler: Handler, val menuInfos: List<MenuInfo>)
