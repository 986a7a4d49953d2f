package app.attestation

import android.content.Context
import java.security.KeyStore

/** Deletes the keys the older SDK left in the Android keystore once they are no longer needed. */
object LegacyKeyCleaner {
    @JvmStatic
    fun clearLegacyKeys(context: Context) {
        try {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            for (alias in listOf("PingIDKey4PrivateKey", "PingIDKey4New")) {
                if (ks.containsAlias(alias)) ks.deleteEntry(alias)
            }
            LoggerProvider.getLogger().info("flow=[CONVERGENCE] message=\"legacy keys deleted\"")
        } catch (e: Exception) {
            LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error deleting legacy keys\"", e)
        }
    }
}
