package app.attestation

import android.content.Context
import com.teltatec.pingidsdkv2.communication.models.RegionData
import java.io.FilenameFilter
import java.util.Locale

/**
 * Incremental migration engine for SDK storage format upgrades.
 *
 * Each stage runs in order; the final version marker is written once
 * all pending stages have completed.
 */
class DataMigration(private val context: Context) {

    /** Current migration stage, read from encrypted storage. */
    private var stage = EncryptedPrefs.getString(context, "data_version")
        ?.toInt()
        ?: 0

    /**
     * Executes all pending migration upgrade steps.
     */
    fun migrate() {
        // These are separate ifs, not else-ifs. Each step sets stage to the next value, so a
        // device at stage 0 runs all four steps in one call, while one at stage 2 runs only the
        // last two. The steps must stay in ascending order.
        if (stage == 0) migrateFcmToken()
        if (stage == 1) clearStaleFiles()
        if (stage == 2) migrateRegion()
        if (stage == 3) migrateGeo()
        // The marker is written as 4 even when no step ran, so later calls only rewrite the same
        // value.
        markVersion()
    }

    /** Stage 0 → 1: Copies the FCM registration token into the app state store. */
    private fun migrateFcmToken() {
        val savedFcmToken = EncryptedPrefs.getString(context, "fcm_registration_token")
        // With no saved token the step still advances to stage 1.
        if (savedFcmToken != null) {
            val store = AppStateStore.instance.getValue(context)
            store.fcmDeviceReferenceToken = savedFcmToken
            EncryptedPrefs.encryptAndStore(store.context, "fcm_registration_token", savedFcmToken)
        }
        stage = 1
    }

    /** Stage 1 → 2: Clears stale log files and the logging key. */
    private fun clearStaleFiles() {
        deleteLogFiles(context)
        stage = 2
    }

    /**
     * Stage 2 → 3: Migrates legacy single-region data to [RegionData]
     * when the device is paired.
     */
    private fun migrateRegion() {
        val store = AppStateStore.instance.getValue(context)
        if (store.paired) {
            // The cached value is preferred, and "data_center" is read from storage only when the
            // cache is empty.
            if (store.geoCache == null) {
                store.geoCache = EncryptedPrefs.decrypt(store.context, "data_center")
            }
            val geoCache = store.geoCache
            var geo: Region? = null
            if (geoCache != null) {
                // Any non-null code outside "01".."05" falls back to NORTH_AMERICA, so a region is
                // always set once a code exists.
                geo = when (geoCache) {
                    "01" -> Region.NORTH_AMERICA
                    "02" -> Region.EUROPE
                    "03" -> Region.AUSTRALIA
                    "04" -> Region.CANADA
                    "05" -> Region.SINGAPORE
                    else -> Region.NORTH_AMERICA
                }
                store.region = geo
                EncryptedPrefs.encryptAndStore(store.context, "com.teltatec.pingone.region", geo.name)
                store.firstRegion = geo
                EncryptedPrefs.encryptAndStore(store.context, "com.teltatec.pingone.first.region", geo.name)
            }
            // Without an SDK private key no region data is built. Without a geo it is built but
            // never stored, because the map write happens only inside geo?.let.
            if (store.sdkPrivateKey != null) {
                val regionData = RegionData(store.sdkPrivateKey, null, null)
                if (store.pairedSince == null) {
                    val sptStr = EncryptedPrefs.decrypt(store.context, "spt")
                    // A missing or non-numeric "spt" gives 0, e.g. "abc" -> 0L.
                    store.pairedSince = try { sptStr?.toLong() ?: 0L } catch (_: NumberFormatException) { 0L }
                }
                regionData.savedPostureTimestamp = store.pairedSince
                if (store.pushToken == null) {
                    store.pushToken = EncryptedPrefs.decrypt(store.context, "mdhash")
                }
                regionData.metadataHash = store.pushToken
                regionData.isRegionActive = true
                geo?.let {
                    // The regions map is read, changed and written back under the store's lock, so
                    // writers locking the same store cannot interleave.
                    synchronized(store) {
                        val map = store.regions
                        map[it] = regionData
                        store.setRegions(map)
                    }
                    store.pendingRegion = it
                    EncryptedPrefs.encryptAndStore(store.context, "com.teltatec.pingone.last.region", it.name)
                    store.setTrusted(true)
                }
            }
        }
        // Stage advances even for an unpaired device, so this step is not retried.
        stage = 3
    }

    /** Stage 3 → 4: Derives the last geo code from [pendingRegion]. */
    private fun migrateGeo() {
        val store = AppStateStore.instance.getValue(context)
        // If the previous step ran in this call, pendingRegion is already set. Otherwise the
        // stored name is parsed, and an unknown name leaves it null.
        if (store.pendingRegion == null) {
            val legacy = EncryptedPrefs.decrypt(store.context, "com.teltatec.pingone.last.region")
            store.pendingRegion = legacy?.let {
                try { Region.valueOf(it) } catch (_: IllegalArgumentException) { null }
            }
        }
        val region = store.pendingRegion
        if (region != null) {
            // This when has no else, so a new Region constant needs a code here before it
            // compiles.
            val code = when (region) {
                Region.NORTH_AMERICA -> "NA"
                Region.EUROPE -> "EU"
                Region.CANADA -> "CA"
                Region.AUSTRALIA -> "AU"
                Region.SINGAPORE -> "SG"
            }
            store.pendingState = code
            EncryptedPrefs.encryptAndStore(store.context, "com.teltatec.pingone.last.geo", code)
        }
        stage = 4
    }

    /** Persists current version marker to encrypted storage. */
    private fun markVersion() {
        EncryptedPrefs.putString(context, "data_version", 4.toString())
    }

    companion object {

        private val LOG_FILE_FILTER =
            FilenameFilter { _, name -> isLogFile(name) }

        private fun isLogFile(name: String): Boolean {
            // Matching is case-insensitive, e.g. "PingOne_1.LOG" matches.
            val lower = name.lowercase(Locale.getDefault())
            return (lower.contains("pingone") || lower.contains("pingidsdk")) &&
                    lower.endsWith(".log")
        }

        /**
         * Deletes PingOne/PingIDSDK log files and clears the logging key.
         *
         * Only matches files whose name contains "pingone" or "pingidsdk"
         * and ends with ".log" (case-insensitive). Generic SDK log files
         * without these markers are left untouched.
         */
        @JvmStatic
        fun deleteLogFiles(context: Context) {
            // When listFiles returns null, the method returns early and the logging key is not
            // cleared either.
            val files = context.filesDir.listFiles(LOG_FILE_FILTER) ?: return
            for (file in files) {
                file.delete()
            }
            EncryptedPrefs.clearLoggingKey(context)
        }
    }
}
