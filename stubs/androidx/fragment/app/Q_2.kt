// Stand-in for androidx.fragment's cancellable effect (compiled name Q_2): a() cancels it.
package androidx.fragment.app

class Q_2 {
    var isCanceled = false

    fun a() {
        isCanceled = true
    }
}
