/*
 * Receives a view and its InsetsCompat, and returns an InsetsCompat.
 */
package core

import android.view.View

interface InsetsListener {
    fun onApplyWindowInsets(view: View, windowInsets: InsetsCompat): InsetsCompat
}
