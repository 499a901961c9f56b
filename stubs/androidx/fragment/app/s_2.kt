// Stand-in for androidx.fragment's host controller (compiled name s_2): l is its fragment manager, whose K() runs the pending work.
package androidx.fragment.app

class s_2 {
    @JvmField val l = Manager()

    class Manager {
        val pending = ArrayList<Runnable>()

        fun K() {
            while (pending.isNotEmpty()) pending.removeAt(0).run()
        }
    }
}
