package app.attestation

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Every invoke builds a new RequestRouter; instance is one shared factory.
 */
@Instrumented
internal class ClientFactory : (Context) -> RequestRouter {

    override fun invoke(context: Context) = RequestRouter(context)

    companion object {
        val instance = ClientFactory()
    }
}
