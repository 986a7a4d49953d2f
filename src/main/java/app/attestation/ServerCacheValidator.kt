/*
 * Decides whether a fresh attestation is needed by checking saved posture timestamps, which act as
 * expiry times, against the current time. Nothing is checked unless the stored cloud project
 * number is present and parses as a Long; otherwise the answer is false. With a null geo name,
 * every known region is checked, and then every paired dynamic geo. A given name is checked only
 * against the region map or the paired-geo list, depending on RegionUtils. The first entry that is
 * missing or expired returns true.
 */
package app.attestation

import android.content.Context
import com.teltatec.pingidsdkv2.communication.models.RegionData
import org.slf4j.Logger

object ServerCacheValidator {

    val logger: Logger by lazy { LoggerProvider.getLogger() }

    /**
     * Checks if attestation is needed for a given GEO name.
     *
     * If [geoName] is null, all known regions and all paired GEOs are checked.
     */
    @JvmStatic
    fun needsAttestation(context: Context, geoName: String?): Boolean {
        val appState = AppStateStore.instance.getValue(context)
        // The cloud project number is read once and kept in the app state
        if (appState.cloudProjectNumber == null) {
            appState.cloudProjectNumber = EncryptedPrefs.decrypt(appState.context, "gcpn")
        }
        val gcpn = appState.cloudProjectNumber
        // A null or blank project number turns attestation off, and the method returns false.
        if (gcpn.isNullOrBlank()) {
            logger.info("flow=[CHECK_ATTESTATION] message=\"playIntegrity api cloud project number is not set or invalid\"")
            return false
        }
        // The parsed value is discarded, since this only checks that the string is numeric. For
        // example, "12ab" returns false.
        try {
            gcpn.toLong()
        } catch (e: NumberFormatException) {
            logger.info("flow=[CHECK_ATTESTATION] message=\"playIntegrity api cloud project number is not set or invalid\"")
            return false
        }

        if (geoName == null) {
            logger.info("flow=[CHECK_ATTESTATION] message=\"check attestation preconditions for multi region request\"")

            // Works on a clone of the region map, so the loop iterates a snapshot.
            val regions = AppStateStore.instance.getValue(context).regions.clone()
            val currentTimestamp = System.currentTimeMillis()

            // We want to check first all knownRegions
            for (region in regions.keys) {
                // A region with no saved timestamp counts as 0 and so is always treated as
                // expired.
                val postureTimestamp = regions[region]?.savedPostureTimestamp ?: 0L

                // Expired means the timestamp is not in the future. For example, with now at 1000,
                // a saved 1000 returns true and 1001 passes.
                if (postureTimestamp <= currentTimestamp) {
                    logger.info("flow=[CHECK_ATTESTATION] message=\"server cache is expired or null for region {}\"", region.name)
                    return true
                }
            }

            // All known regions are valid, check the paired dynamic GEOs
            val pairedGeos = ArrayList(AppStateStore.instance.getValue(context).pairedGeos.toList())
            // Paired geos are checked only after every known region has passed.
            for (pair in pairedGeos) {
                val geo = pair.first
                val postureTimestamp = pair.second.savedPostureTimestamp ?: 0L

                if (postureTimestamp <= currentTimestamp) {
                    logger.info("flow=[CHECK_ATTESTATION] message=\"server cache is expired or null for dynamic geo {}\"", geo.name)
                    return true
                }
            }
        } else {
            logger.info("flow=[CHECK_ATTESTATION] message=\"check attestation preconditions for single region request\"")

            // Unknown names are looked up by name among the paired geos. A geo that is not found
            // gets timestamp 0, so it returns true.
            if (!RegionUtils.isKnownRegion(geoName)) {
                val requestedDynamicRegion = ArrayList(AppStateStore.instance.getValue(context).pairedGeos.toList())
                    .firstOrNull { pair -> pair.first.name == geoName }

                val postureTimestamp = requestedDynamicRegion?.second?.savedPostureTimestamp ?: 0L

                if (postureTimestamp <= System.currentTimeMillis()) {
                    logger.info(
                        "flow=[CHECK_ATTESTATION] message=\"server cache is expired or null for requested dynamic geo {}\"",
                        geoName
                    )
                    return true
                }
            } else {
                // Known names are parsed to a Region and looked up in a cloned region map; a
                // missing entry also counts as 0.
                val requestedRegion = RegionUtils.parseRegion(geoName)
                val region: MutableMap<Region, RegionData> = AppStateStore.instance.getValue(context).regions.clone()
                val postureTimestamp = region[requestedRegion]?.savedPostureTimestamp ?: 0L

                if (postureTimestamp <= System.currentTimeMillis()) {
                    logger.info(
                        "flow=[CHECK_ATTESTATION] message=\"server cache is expired or null for requested region {}\"",
                        geoName
                    )
                    return true
                }
            }
        }

        // Reached only when each entry checked above has a timestamp later than the current time.
        logger.info("flow=[CHECK_ATTESTATION] message=\"server cache is valid\"")
        return false
    }
}
