/*
 * One class plays many callback roles: each constructor fixes tag and stores the object that role
 * needs in target, and each override casts target to the type it expects. The ClipData constructor
 * (tag 2) holds a ContentInfo.Builder for the setters and build(), and build() returns its result
 * wrapped in a tag-3 wrapper whose ContentInfo serves getClip, getFlags, getSource, getWrapped and
 * toString. Other overrides forward menu, hover, swipe, insets, profile-install and emoji-loading
 * events to their target. runSuspend runs a suspend flow block given through the general
 * constructor. A method called on a wrapper of another role fails at its cast.
 */
package compat

import accessibility.AccessibilityCallback
import accessibility.NodeInfo
import accessibility.NodeProvider
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.emoji2.text.a_2
import androidx.emoji2.text.h_2
import androidx.emoji2.text.j_2
import androidx.fragment.app.Q_2
import androidx.fragment.app.z_2
import androidx.profileinstaller.ProfileInstallReceiver
import app.translator.StreamCollector
import behavior.ViewAction
import cancel.CancelListener
import com.google.android.material.behavior.SwipeDismissBehavior
import content.ContentInfoApi
import coordinator.ChildLayoutParams
import core.ContentInfoBuilder
import core.ContentInfoSource
import core.ContentInfoWrapper
import core.InsetsCompat
import core.InsetsListener
import emoji.TextViewEmojiHelper
import flow.SafeCollector
import input.EditTextEmojiHelper
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import loader.MetadataCallback
import menu.BuilderCallback
import menu.CascadingPopup
import menu.HoverRunnable
import menu.MenuEntry
import menu.MenuInfo
import menu.MenuModel
import menu.PresenterCallback
import menu.SubMenuModel
import profile.DiagnosticsListener
import widget.ActionPresenter
import widget.HoverListener
import widget.ToolbarCallback

/**
 * Shared implementation of several callbacks; [tag] selects the role and [target] holds
 * the object each role works on.
 */
open class CompatWrapper : ContentInfoBuilder, ContentInfoSource, ViewAction, h_2, CancelListener,
    HoverListener, PresenterCallback, BuilderCallback, AccessibilityCallback, DiagnosticsListener,
    InsetsListener {
    /**
     * Set once by a constructor; only toString reads it here, choosing its format when it is 3.
     */
    val tag: Int
    /**
     * The general constructor may store null, and the tag-only constructor leaves it null for any
     * tag but 4; every cast below then fails.
     */
    var target: Any? = null

    constructor(tag: Int, target: Any?) {
        this.tag = tag
        this.target = target
    }

    constructor(textView: TextView) {
        this.tag = 9
        this.target = TextViewEmojiHelper(textView)
    }

    constructor(editText: EditText) {
        this.tag = 8
        this.target = EditTextEmojiHelper(editText)
    }

    /**
     * Only tag 4 gets a target, a NodeProvider built around this wrapper.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            4 -> target = NodeProvider(this)
        }
    }

    /**
     * Keeps the application context, not the one passed in.
     */
    constructor(context: Context) {
        this.tag = 12
        this.target = context.applicationContext
    }

    constructor(contentInfo: ContentInfo) {
        this.tag = 3
        this.target = contentInfo
    }

    constructor(clip: ClipData, source: Int) {
        this.tag = 2
        this.target = ContentInfoApi.createBuilder(clip, source)
    }

    /**
     * Closing a submenu first closes the root of its parent menu with close(false), then the event
     * goes to the presenter's callback when one is set.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.getRootMenu().close(false)
        }
        val presenter = target as ActionPresenter
        presenter.callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun onMenuModeChange(menu: MenuModel) {
        val androidMenu = target as ActionMenuView
        val menuPresenter = androidMenu.u
        menuPresenter?.onMenuModeChange(menu)
    }

    /**
     * Needs a ContentInfo.Builder target; the built ContentInfo goes into a new tag-3 wrapper, so
     * the getters below apply to the result.
     */
    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(CompatWrapper((target as ContentInfo.Builder).build()))
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * Returns whatever canSwipeDismissView reports, and moves and hides the view only when that is
     * true.
     */
    override fun perform(view: View): Boolean {
        val swipeDismissBehavior = target as SwipeDismissBehavior<*>
        val canSwipeDismissView = swipeDismissBehavior.canSwipeDismissView(view)
        if (canSwipeDismissView) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val swipeDirection = swipeDismissBehavior.d
            // The offset is minus the width when d is 0 in right-to-left layout or 1 in
            // left-to-right, and plus the width otherwise; example: width 300, d 1, LTR gives
            // -300, while d 1, RTL gives +300.
            view.offsetLeftAndRight(if (swipeDirection == 0 && isRtl || (swipeDirection == 1 && !isRtl)) -view.width else view.width)
            view.alpha = 0.0f
        }
        return canSwipeDismissView
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuEntry) {
        val popup = target as CascadingPopup
        val handler = popup.handler

        // A null token removes every pending callback and message on the handler, so only the
        // latest hover can fire.
        handler.removeCallbacksAndMessages(null)

        val arrayList = popup.menuInfos
        val size = arrayList.size
        // Linear search by identity; foundIndex stays -1 when the menu is absent.
        var foundIndex = -1
        var index = 0
        while (true) {
            if (index >= size) {
                break
            }
            if (menu === (arrayList[index] as MenuInfo).menu) {
                foundIndex = index
                break
            }
            index++
        }
        // An absent menu posts nothing, though pending work has already been cleared above.
        if (foundIndex == -1) {
            return
        }

        val nextIndex = foundIndex + 1
        // Example: with three entries and the menu at index 1, nextInfo is entry 2; at index 2 it
        // is null.
        val nextInfo = if (nextIndex < arrayList.size) arrayList[nextIndex] as MenuInfo else null

        // Uses the menu as the token, 200 ms ahead, so onItemHoverExit for the same menu can
        // cancel it before it runs.
        handler.postAtTime(
            HoverRunnable(this, nextInfo, item, menu),
            menu,
            SystemClock.uptimeMillis() + 200L
        )
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val presenter = target as ActionPresenter
        // The root menu itself gives false without consulting the callback; a missing callback
        // also gives false.
        if (menu === presenter.rootMenu) {
            return false
        }
        val callback = presenter.callback
        return callback?.onOpenSubMenu(menu) ?: false
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    /**
     * Each call logs the same fixed debug line and takes no data.
     */
    override fun onDiagnostic() {
        Log.d(
            "ProfileInstaller",
            "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
        )
    }

    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: InsetsCompat
    ): InsetsCompat {
        val impl = windowInsets.impl
        val coordinatorLayout = target as CoordinatorLayout
        // Objects.equals treats two nulls as equal; the rest runs only when the insets changed.
        if (!Objects.equals(coordinatorLayout.n, windowInsets)) {
            coordinatorLayout.n = windowInsets
            val drawStatusBarBackground = windowInsets.getSystemWindowInsetTop() > 0
            coordinatorLayout.o = drawStatusBarBackground
            // o takes whether the top inset is above 0, and drawing stays on when that holds or a
            // background exists; example: top inset 0 and no background sets willNotDraw to true.
            coordinatorLayout.setWillNotDraw(!drawStatusBarBackground && coordinatorLayout.background == null)
            if (!impl.isConsumed()) {
                val childCount = coordinatorLayout.childCount
                for (i in 0 until childCount) {
                    val childAt = coordinatorLayout.getChildAt(i)
                    if (childAt.fitsSystemWindows && (childAt.layoutParams as ChildLayoutParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                }
            }
            // Relayout is requested only on change; the insets are always returned as received.
            coordinatorLayout.requestLayout()
        }
        return windowInsets
    }

    override fun onResult(code: Int, data: Any?) {
        val str: String = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            else -> ""
        }
        // Codes 6, 7 and 8 log at error level with data cast to Throwable, so data must be null or
        // a Throwable for them; an unknown code logs an empty message at debug level.
        if (code == 6 || code == 7 || code == 8) {
            Log.e(
                "ProfileInstaller",
                str,
                data as Throwable?
            )
        } else {
            Log.d("ProfileInstaller", str)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * This setter, setFlags and setExtras need the tag-2 builder target and delegate to
     * ContentInfoApi.
     */
    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    /**
     * Removes only work posted with this menu as token, leaving other menus' pending hovers in
     * place.
     */
    override fun onItemHoverExit(menu: MenuModel, item: MenuItem) {
        val popup = target as CascadingPopup
        popup.handler.removeCallbacksAndMessages(menu)
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val androidMenu = target as ActionMenuView
        // Returns true at the first element of the copy-on-write list whose a.o() returns true, so
        // later elements are not checked; returns false when z is null or no element matches.
        val listener = androidMenu.z
        if (listener != null) {
            @Suppress("UNCHECKED_CAST")
            for (provider in (listener as ToolbarCallback).toolbar.G.c as CopyOnWriteArrayList<z_2>) {
                if (provider.a.o()) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCancel() {
        (target as Q_2).a()
    }

    override fun p(callback: MetadataCallback) {
        val threadFactory = a_2("EmojiCompatInitializer")
        // Core size 0, at most one thread, unbounded deque: tasks run one at a time, and the
        // thread ends after 15 seconds idle.
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory)
        executor.allowCoreThreadTimeOut(true)
        executor.execute(j_2(this, callback, executor))
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    /** Runs the wrapped flow block against [collector], releasing the checking collector afterwards. */
    suspend fun runSuspend(collector: StreamCollector) {
        // Target must be a suspend (FlowCollector<String>) -> Unit, as given with tag 19 during
        // translation; the wrapper is bound to the caller's coroutine context.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (target as suspend (FlowCollector<String>) -> Unit).invoke(safeCollector)
        } finally {
            // Runs whether the block returns or throws; an exception still propagates to the
            // caller.
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * This and the other open defaults return null or false until a subclass overrides them.
     */
    open fun createAccessibilityNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, bundle)
    }

    open fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    override fun toString(): String {
        // Only a tag-3 wrapper prints its ContentInfo; every other role uses the default object
        // form.
        return if (tag == 3) {
            "ContentInfoCompat{${target as ContentInfo}}"
        } else {
            super.toString()
        }
    }

    open fun notifyFragmentHost() {
        (target as androidx.fragment.app.s_2).l.K()
    }

    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }
}
