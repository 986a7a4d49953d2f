/*
 * Creates a new PlayIntegrityHelper for the given Context on every invoke call.
 */
package app.attestation

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object PlayIntegrityHelperFactory : Function1<Context, PlayIntegrityHelper> {
    override fun invoke(p1: Context): PlayIntegrityHelper {
        return PlayIntegrityHelper(p1)
    }
}
