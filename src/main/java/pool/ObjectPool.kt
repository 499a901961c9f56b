/*
 * A fixed-capacity stack of reusable objects backed by an array, where size counts the occupied
 * slots from index 0. acquire pops the most recently released object, release pushes one, and
 * releaseChecked pushes only after confirming by identity that the object is not already pooled.
 */
package pool

open class ObjectPool<T : Any> {
    @JvmField
    var size: Int = 0

    @JvmField
    val elements: Array<Any?>

    constructor(maxPoolSize: Int) {
        // Capacity must be positive; the no-argument constructor uses 256.
        if (maxPoolSize > 0) {
            elements = arrayOfNulls(maxPoolSize)
        } else {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    constructor() : this(256)

    fun acquire(): T? {
        val n: Int = size
        if (n > 0) {
            val newSize: Int = n - 1
            val a: Array<Any?> = elements
            @Suppress("UNCHECKED_CAST")
            val result = a[newSize] as T
            // Clears the slot so the pool keeps no reference to the handed-out object.
            a[newSize] = null
            size--
            return result
        }
        return null
    }

    /**
     * When the pool is full the instance is silently dropped, and duplicates are not checked.
     */
    fun release(instance: T?) {
        val n: Int = size
        val a: Array<Any?> = elements
        if (n < a.size) {
            a[n] = instance
            size = n + 1
        }
    }

    /**
     * Example: capacity 2 holding A: releaseChecked(A) throws IllegalStateException, B is stored
     * at index 1 with true, and then C returns false.
     */
    fun releaseChecked(instance: T): Boolean {
        val count: Int = size
        val a: Array<Any?> = elements
        var inPool = false
        for (i in 0 until count) {
            if (a[i] === instance) {
                inPool = true
                break
            }
        }
        check(!inPool) { "Already in the pool!" }
        val n: Int = size
        if (n < a.size) {
            a[n] = instance
            size = n + 1
            return true
        }
        return false
    }
}
