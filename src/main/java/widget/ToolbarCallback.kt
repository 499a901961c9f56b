package widget

import androidx.appcompat.widget.Toolbar

/** The item-click listener a toolbar gives its ActionMenuView. */
class ToolbarCallback(val toolbar: Toolbar)
