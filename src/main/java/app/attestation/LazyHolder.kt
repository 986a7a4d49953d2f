/*
 * Creates a value once per holder from the first Context passed; later calls return it and ignore
 * their argument.
 */
package app.attestation

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal abstract class LazyHolder<T : Any>(creator: (Context) -> T) {
    private var creator: ((Context) -> T)? = creator
    @Volatile
    private var value: T? = null

    fun getValue(arg: Context): T {
        val v1 = value
        if (v1 != null) return v1

        // If creator throws, value stays null and creator is kept, so the next call retries.
        return synchronized(this) {
            val v2 = value
            if (v2 != null) v2 else {
                val creator = this.creator!!
                val created = creator(arg)
                value = created
                this.creator = null
                created
            }
        }
    }
}
