// Stand-in for androidx's serial executor (compiled name e.l_2): runs its tasks one at a time on another executor.
package e

import app.translator.ActionRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

class l_2(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(task: Runnable) {
        tasks.add(ActionRunnable(this, 1, task))
        if (active == null) a()
    }

    /** Starts the next task, if any. */
    @Synchronized
    fun a() {
        active = tasks.poll()
        active?.let(executor::execute)
    }
}
