/*
 * Runs commands on the context's main executor, which requires API 29, and ignores null commands.
 */
package net.talriria.face.iad.capture.internal

import android.content.Context
import android.os.Handler
import androidx.annotation.RequiresApi
import java.util.concurrent.Executor

@RequiresApi(29)
internal class MainThreadExecutor(context: Context) : Executor {
    private var handler: Handler? = null
    private val executorFromApi28: Executor = context.mainExecutor

    override fun execute(command: Runnable?) {
        // A null command is dropped silently.
        command ?: return
        executorFromApi28.execute(command)
    }
}
