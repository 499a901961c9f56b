// Stand-in for androidx.fragment's menu provider (compiled name z_2): a is the fragment host it asks; its o() says whether it handled the item.
package androidx.fragment.app

class z_2(val a: Host) {
    fun interface Host {
        fun o(): Boolean
    }
}
