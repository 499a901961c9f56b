package core

import android.view.WindowInsets

/** Wraps window insets; two are equal when the wrapped insets are. */
class InsetsCompat(val impl: WindowInsets) {
    @Suppress("DEPRECATION")
    fun getSystemWindowInsetTop(): Int = impl.systemWindowInsetTop

    override fun equals(other: Any?): Boolean = other is InsetsCompat && impl == other.impl

    /**
     * This hashes the wrapped insets, the same ones equals compares, so the two stay consistent.
     */
    override fun hashCode(): Int = impl.hashCode()
}
