/*
 * Maps an authentication code to a data-center name. If the code is inside a link, the text after
 * the marker is used. The first two characters are checked against a fixed table, then against the
 * prefixes of the geos in AppStateStore.
 */
package app.attestation

import android.content.Context
import ch.qos.logback.classic.Logger
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class DataCenterResolver(){
    val logger: Lazy<Logger> = lazy { createLogger() }

    private fun createLogger(): Logger {
        return LoggerProvider.getLogger()
    }
    companion object{

        @JvmStatic
        fun resolveRegionName(context: Context, authenticationCode: String): String? {
            // Example: "x/pingonesdk?authentication_code=02AB" becomes "02AB" and resolves to
            // "EU". If the marker ends the string, substring throws and the method returns null.
            val trimCode: String? = if (authenticationCode.contains("pingonesdk?authentication_code")) {
                // skip the marker and the character that follows it
                try {authenticationCode.substring(authenticationCode.indexOf("pingonesdk?authentication_code") + 31)}
                catch (e: IndexOutOfBoundsException) { return null }
            } else authenticationCode

            // The first two characters of the code identify the data center
            val dataCenterCode = trimCode!!.take(2)
            val regionName = when (dataCenterCode) {
                "01" -> "NA"
                "02" -> "EU"
                "03" -> "AU"
                "04" -> "CA"
                "05" -> "SG"
                else -> null
            }

            // When the table has no match, the same two-character prefix is looked up in
            // AppStateStore.knownGeos, and the first matching geo's name is returned, or null.
            return regionName
                ?: trimCode.take(2).let { prefix ->
                    (AppStateStore.instance.getValue(context)).knownGeos.firstOrNull { it.prefix == prefix }?.name
                }
        }
    }
}
