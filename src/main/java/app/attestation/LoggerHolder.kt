package app.attestation

import android.content.Context
import org.slf4j.Logger

/** Gives a flow's callbacks the SDK logger, resolved on first use. */
class LoggerHolder(val context: Context) {
    val logger: Lazy<Logger> = lazy { LoggerProvider.getLogger() }
}
