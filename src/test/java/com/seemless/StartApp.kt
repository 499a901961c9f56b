/*
 * Follows MainActivity's redirect to SetupActivity when no model file exists, then walks that
 * window's view tree depth-first.
 */
package com.seemless

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as a user opens it, under Robolectric, and prints the screen that opened and its texts. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // null means no redirect happened, so the translator itself is the screen.
        val next = shadowOf(main).nextStartedActivity
        val screen = if (next == null) main else Robolectric.buildActivity(SetupActivity::class.java, next).setup().get()
        println("Screen: " + screen.javaClass.simpleName)
        printTexts(screen.window.decorView)
    }

    private fun printTexts(view: View) {
        // isShown needs the view and all its ancestors visible. Empty text falls back to the hint,
        // then to an empty string.
        if (view is TextView && view.isShown) println("  " + view.text.ifEmpty { view.hint ?: "" })
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
