/*
 * Keeps one atomic flag per OperationType, all starting false. trySet succeeds only for the single
 * caller that flips a flag from false to true, and reset opens it again.
 */
package app.attestation

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.concurrent.atomic.AtomicBoolean

@Instrumented
object OneTimeFlags {
    val flags: Map<OperationType, AtomicBoolean> = OperationType.values().associateWith { AtomicBoolean(false) }

    @JvmStatic
    fun isSet(type: OperationType): Boolean = flags[type]?.get() ?: false

    @JvmStatic
    fun trySet(type: OperationType): Boolean =
        flags[type]?.compareAndSet(false, true) ?: false

    @JvmStatic
    fun reset(type: OperationType) {
        flags[type]?.getAndSet(false)
    }
}
