/*
 * A single callback, onCancel, taking and returning nothing.
 */
package cancel

interface CancelListener {
    fun onCancel()
}
