package app.attestation

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Every invoke builds a new MigrationRequestSender; instance is one shared factory.
 */
@Instrumented
internal class ClientFactory : (Context) -> MigrationRequestSender {

    override fun invoke(context: Context) = MigrationRequestSender(context)

    companion object {
        @JvmField
        val instance = ClientFactory()
    }
}
