// Stand-in for androidx.emoji2's thread factory (compiled name a_2): names every thread it makes.
package androidx.emoji2.text

import java.util.concurrent.ThreadFactory

class a_2(private val name: String) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(r, name)
}
