/*
 * Finds the name of the first known geo in the app state whose prefix equals the given prefix
 * exactly. It returns null when no geo matches, and logger fetches a fresh logger on every access.
 */
package app.attestation

import android.content.Context
import ch.qos.logback.classic.Logger
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class GeoLookup {

    val lazyLogger = lazy { logger }

    companion object {
        val logger: Logger
            get() = LoggerProvider.getLogger()

        fun getGeoNameByPrefix(context: Context, prefix: String): String? {
            for (geo in AppStateStore.instance.getValue(context).knownGeos) {
                if (geo.prefix == prefix) {
                    return geo.name
                }
            }
            return null
        }
    }
}
