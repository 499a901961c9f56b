package menu

/** A menu; [isOpen] says whether it is showing. */
open class MenuModel {
    var isOpen = false

    open fun getRootMenu(): MenuModel = this

    /**
     * The flag is ignored: only this menu closes, not its parents or children.
     */
    fun close(allMenusAreClosing: Boolean) {
        isOpen = false
    }
}
