/*
 * Told of a MenuModel's mode changes and item selections; a selection answers with a Boolean.
 */
package menu

import android.view.MenuItem

interface BuilderCallback {
    fun onMenuModeChange(menu: MenuModel)

    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
}
