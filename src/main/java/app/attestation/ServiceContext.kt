/*
 * Wraps an Android Context with a logger that is created on the first read of logger.value and
 * with the known Geo list, which is read once from AppStateStore at construction.
 */
package app.attestation

import android.content.Context
import com.teltatec.pingidsdkv2.communication.models.Geo

import ch.qos.logback.classic.Logger

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ServiceContext(
    val context: Context
) {

    val logger  = lazy { createLogger() }

    val entries: ArrayList<Geo> = AppStateStore.instance.getValue(context).knownGeos;

    companion object {
        @JvmStatic
        fun createLogger(): Logger {
            return LoggerProvider.getLogger()
        }
    }
}
