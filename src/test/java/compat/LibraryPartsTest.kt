/*
 * Robolectric tests that build adapters through CompatWrapper, mostly from a number and the
 * library object they forward to, call their callback methods and check what reached that object,
 * its callbacks or the log. All tests share the application context and a shadow of the main
 * looper. Tests that post to a handler advance that looper with idle or idleFor before checking
 * the effect. The emoji test instead waits on a blocking queue for an answer from another thread.
 */
package compat

import accessibility.NodeInfo
import android.content.*
import android.graphics.*
import android.net.Uri
import android.os.*
import android.util.Log
import android.view.*
import android.view.accessibility.*
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.*
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.material.behavior.SwipeDismissBehavior
import core.InsetsCompat
import emoji.TextViewEmojiHelper
import input.EditTextEmojiHelper
import java.util.concurrent.*
import menu.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import pool.ObjectPool
import widget.*

// Jobs 9 to 20 of shared/JOBS.md.
@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())

    private class Item

    @Test
    fun pool() {
        // A capacity of 0 is rejected at construction.
        assertThrows(IllegalArgumentException::class.java) { ObjectPool<Item>(0) }
        val pool = ObjectPool<Item>(2)
        val (a, b) = List(2) { Item() }
        pool.release(a)
        assertTrue(pool.releaseChecked(b))
        // The pool is full here, yet a duplicate release throws rather than returning false.
        assertThrows(IllegalStateException::class.java) { pool.releaseChecked(b) }
        // A new item is refused with false once both slots are taken, and the plain release below
        // drops one without throwing.
        assertFalse(pool.releaseChecked(Item()))
        pool.release(Item())
        // Acquire is last in, first out: b, then a, then null once the pool is empty.
        assertEquals(listOf(b, a, null), List(3) { pool.acquire() })
    }

    @Test
    fun contentInfo() {
        val clip = ClipData.newPlainText("l", "t")
        // The 2 given here comes back as the source, and flags, link and extras go through the
        // builder setters.
        val builder = CompatWrapper(clip, 2).apply { setFlags(1); setLinkUri(Uri.EMPTY); setExtras(Bundle.EMPTY) }
        val info = builder.build().compat
        val wrapped = info.getWrapped()
        // The compat getters must match the wrapped platform object, whose text appears inside
        // ContentInfoCompat{}.
        assertEquals(listOf(clip, 1, 2, Uri.EMPTY, Bundle.EMPTY, "ContentInfoCompat{$wrapped}"),
            listOf(info.getClip(), info.getFlags(), info.getSource(), wrapped.linkUri, wrapped.extras, "$info"))
        assertFalse("$builder".startsWith("ContentInfoCompat"))
    }

    @Test
    fun swipeDismiss() {
        val views = List(2) { View(context).apply { layout(0, 0, 300, 9) } }
        val stuck = object : SwipeDismissBehavior<View>() {
            override fun canSwipeDismissView(view: View) = false
        }
        // With direction 1 the 300 px wide view ends at left -300 with alpha 0, while the view the
        // behavior refuses keeps left 0 and alpha 1.
        assertTrue(CompatWrapper(0, SwipeDismissBehavior<View>().apply { d = 1 }).perform(views[0]))
        assertFalse(CompatWrapper(0, stuck).perform(views[1]))
        assertEquals(listOf(-300f, 0f, 0f, 1f), views.flatMap { listOf(it.left.toFloat(), it.alpha) })
    }

    @Test
    fun hover() {
        val outer = MenuModel()
        val inner = MenuModel().apply { isOpen = true }
        val hover = CompatWrapper(0, CascadingPopup(Handler(Looper.getMainLooper()), listOf(MenuInfo(outer), MenuInfo(inner))))
        val subs = List(4) { SubMenuModel(outer) }
        hover.onItemHoverEnter(outer, MenuEntry(subs[0]))
        // After the 200 ms delay the hovered submenu is open and the other open menu in the list
        // has been closed.
        looper.idleFor(200, TimeUnit.MILLISECONDS)
        assertTrue(!inner.isOpen && subs[0].isOpen)
        hover.onItemHoverEnter(outer, MenuEntry(subs[1]))
        // An exit right after the enter cancels the pending open, so subs[1] never opens.
        hover.onItemHoverExit(outer, RoboMenuItem())
        looper.idleFor(1, TimeUnit.SECONDS)
        hover.onItemHoverEnter(outer, MenuEntry(subs[2]))
        // Hovering an unlisted menu opens nothing and also cancels the pending open of subs[2].
        hover.onItemHoverEnter(MenuModel(), MenuEntry(subs[3])) // not in the list
        looper.idleFor(1, TimeUnit.SECONDS)
        assertEquals(listOf(true, false, false, false), subs.map { it.isOpen })
    }

    @Test
    fun menuCallbacks() {
        val root = MenuModel().apply { isOpen = true }
        val sub = SubMenuModel(root)
        val seen = ArrayList<MenuModel>()
        val callback = object : PresenterCallback, BuilderCallback {
            override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) { seen += menu }
            override fun onOpenSubMenu(menu: MenuModel) = true
            override fun onMenuModeChange(menu: MenuModel) { seen += menu }
            override fun onMenuItemSelected(menu: MenuModel, item: MenuItem) = false
        }
        val presenter = CompatWrapper(0, ActionPresenter(root, callback))
        // With allMenusAreClosing set, root closes as well and sub is passed on to the callback.
        presenter.onCloseMenu(sub, true)
        // Only a submenu is passed to the callback, so root gives false even though the callback
        // answers true.
        assertEquals(listOf(false, true, false), listOf(root.isOpen, presenter.onOpenSubMenu(sub), presenter.onOpenSubMenu(root)))
        val toolbar = Toolbar()
        val actions = CompatWrapper(0, ActionMenuView().apply { u = callback; z = ToolbarCallback(toolbar) })
        actions.onMenuModeChange(root)
        assertEquals(listOf(sub, root), seen)
        // Selection asks the toolbar's menu providers: false while the only one declines, true
        // once any one handles it.
        toolbar.G.c += z_2 { false }
        assertFalse(actions.onMenuItemSelected(root, RoboMenuItem()))
        toolbar.G.c += z_2 { true }
        assertTrue(actions.onMenuItemSelected(root, RoboMenuItem()))
    }

    @Test
    fun insets() {
        val layout = CoordinatorLayout(context)
        layout.addView(View(context).apply { fitsSystemWindows = true })
        val raw = WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build()
        val insets = InsetsCompat(raw)
        // The first insets are stored in n and returned as they are, o turns on and drawing is
        // enabled.
        assertSame(insets, CompatWrapper(0, layout).onApplyWindowInsets(layout, insets))
        assertTrue(layout.n === insets && layout.o && !layout.willNotDraw())
        // Laying out clears the pending layout request, so the check below sees only what the
        // second call does.
        layout.layout(0, 0, 9, 9)
        // An equal copy in a new wrapper counts as no change: n keeps the first object and no
        // layout is requested.
        CompatWrapper(0, layout).onApplyWindowInsets(layout, InsetsCompat(WindowInsets(raw)))
        assertTrue(layout.n === insets && !layout.isLayoutRequested)
    }

    @Test
    fun profileResults() {
        val receiver = ProfileInstallReceiver()
        receiver.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0)
        val error = java.io.IOException()
        // Each call logs once under ProfileInstaller, result 7 at error with its exception
        // attached, and the last code stays on the receiver.
        CompatWrapper(0, receiver).apply { onDiagnostic(); onResult(2, null); onResult(7, error) }
        assertEquals(7, receiver.resultCode)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(listOf("DIAGNOSTIC_PROFILE_IS_COMPRESSED", "RESULT_ALREADY_INSTALLED", "RESULT_IO_EXCEPTION"), logs.map { it.msg })
        assertEquals(listOf(Log.DEBUG, Log.DEBUG, Log.ERROR, error), logs.map { it.type } + logs[2].throwable)
    }

    @Test
    fun cancelAndFragmentHost() {
        val (effect, pending) = listOf(Q_2(), Q_2())
        CompatWrapper(0, effect).onCancel()
        val host = s_2()
        // The second effect is cancelled only if notifyFragmentHost runs the manager's pending
        // work.
        host.l.pending += Runnable { pending.a() }
        CompatWrapper(0, host).notifyFragmentHost()
        assertTrue(effect.isCanceled && pending.isCanceled)
    }

    @Test
    fun emojiLoader() {
        val reports = LinkedBlockingQueue<Any?>()
        // The answer comes on the loader's own thread: first that thread's name, then the reported
        // value.
        CompatWrapper(context).p { reports.addAll(listOf(Thread.currentThread().name, it)) }
        // The timed poll fails a load that never reports after five seconds, and take won't block
        // because addAll queued both values together.
        assertEquals("EmojiCompatInitializer", reports.poll(5, TimeUnit.SECONDS))
        assertTrue(reports.take() is IllegalStateException)
    }

    @Test
    fun nodeProviderAndViewConstructors() {
        val node = NodeInfo(AccessibilityNodeInfo(View(context)))
        // Calls on the platform provider reach these overrides, and the NodeInfo they return is
        // unwrapped to its platform node.
        val provider = object : CompatWrapper(4) {
            override fun createAccessibilityNodeInfo(virtualViewId: Int) = node
            override fun findFocus(focus: Int) = node
            override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?) = true
        }.target as AccessibilityNodeProvider
        assertEquals(listOf(node.info, node.info, true),
            listOf(provider.createAccessibilityNodeInfo(1), provider.findFocus(2), provider.performAction(1, 3, null)))
        val text = TextView(context)
        val edit = EditText(context)
        // The emoji helpers keep the given view, and a ContextWrapper unwraps to its base context.
        assertEquals(listOf(text, edit, context), listOf((CompatWrapper(text).target as TextViewEmojiHelper).textView,
            (CompatWrapper(edit).target as EditTextEmojiHelper).editText, CompatWrapper(ContextWrapper(context)).target))
    }

    @Test
    fun actionRunnables() {
        val started = ArrayList<Runnable>()
        val ran = ArrayList<Any>()
        val serial = e.l_2 { started += it }
        serial.execute { ran += 1 }
        serial.execute { ran += 2 }
        // Tasks are handed on one at a time, and running one queues the next into started.
        assertEquals(1, started.size)
        started[0].run()
        started[1].run()
        object : z.b() {
            override fun h(typeface: Typeface) { ran += typeface }
        }.deliver(Typeface.MONOSPACE, Handler(Looper.getMainLooper()))
        looper.idle()
        assertEquals(listOf(1, 2, Typeface.MONOSPACE), ran)
    }

    @Test
    fun dropDownSelectionShownAgain() {
        val list = j.B0().apply { show(context) }.c!!
        list.listSelectionHidden = true
        // Selecting position 0 with no view must clear the hidden flag.
        list.onItemSelectedListener!!.onItemSelected(list, null, 0, 0)
        assertFalse(list.listSelectionHidden)
    }
}
