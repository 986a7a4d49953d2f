/*
 * Tells the server about a changed metadata hash and records that hash locally per region or geo.
 * The regions and paired geos are copied from the app state when the object is built.
 * updateMetaData checks those copies and sends an UpdateMetaDataRequest through
 * RegionMetadataCallback only when needed; otherwise it completes at once. updateDynamicGeo and
 * updateStaticGeo write the constructor's hash into one dynamic geo or one static region and
 * persist it through the app state.
 */
package app.attestation

import android.content.Context
import ch.qos.logback.classic.Logger
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.communication.beans.UpdateMetaDataRequest
import com.teltatec.pingidsdkv2.communication.models.Geo
import com.teltatec.pingidsdkv2.communication.models.RegionData
import java.util.EnumMap

internal class RegionMetaDataUpdater(val context: Context, private val metaDataHashCurrent: String) {

    /**
     * Copies made once at construction, so later changes to the store are not seen by the check in
     * updateMetaData.
     */
    private val regions = EnumMap(AppStateStore.instance.getValue(context).regions)
    private val geos = ArrayList(AppStateStore.instance.getValue(context).pairedGeos.toList())
    val logger: org.slf4j.Logger by lazy { defaultLogger() }

    /**
     * For example, with the current hash "h2", an active region still holding "h1" triggers a
     * request, while an inactive region with "h1" is ignored.
     */
    fun updateMetaData(callback: PingOne.PingOneSDKCallback, metaDataHashCurrent: String) {
        // Only active regions whose stored hash differs from the current one need an update
        val shouldUpdate = regions.values.any { it.metadataHash != this.metaDataHashCurrent && it.isRegionActive } ||
                geos.any { it.second.metadataHash != this.metaDataHashCurrent && it.second.isRegionActive }

        if (shouldUpdate) {
            logger.info("flow=[UPDATE_METADATA] message=\"metadata has been changed, " +
                    "notify the server\"")
            // The request carries the method parameter's hash, while the check above compares
            // against the hash given to the constructor.
            val request = UpdateMetaDataRequest(context, metaDataHashCurrent)
            MigrationRequestSender.instance.getValue(context).sendRequest(
                    request, RegionMetadataCallback(this, callback))
        } else {
            logger.info("flow=[UPDATE_METADATA] message=\"not required, all paired " +
                    "regions are up to date\"")
            callback.onComplete(null)
        }
    }


    fun updateDynamicGeo(key: String?, geoList: ArrayList<Pair<Geo, RegionData>>) {
        // A null key or a name absent from the list leaves everything untouched; the matched
        // pair's RegionData is modified in place in the caller's list.
        geoList.firstOrNull { it.first.name == key }?.let {
            logger.info("flow=[UPDATE_METADATA] message=\"metadata updated for dynamic geo: $key\"")
            geoList.first { it.first.name == key }.second.metadataHash = metaDataHashCurrent
            val appState = AppStateStore.instance.getValue(context)
            val obtained = geoList.first { it.first.name == key }
            appState.updatePairedGeo(obtained)
        }
    }


    fun updateStaticGeo(serverEnumValue: String, map: EnumMap<Region, RegionData>) {
        // Only these five server codes map to a Region; any other value, such as "US", gives null
        // and nothing is updated.
        val regionKey = when (serverEnumValue) {
            "EU" -> Region.EUROPE
            "CA" -> Region.CANADA
            "SG" -> Region.SINGAPORE
            "AU" -> Region.AUSTRALIA
            "NA" -> Region.NORTH_AMERICA
            else -> null
        }
        regionKey?.let {
            logger.info("flow=[UPDATE_METADATA] message=\"metadata updated for static geo: $serverEnumValue\"")
            val regionData = map[it]
            // A region missing from the given map is skipped without updating the store.
            if (regionData != null) {
                regionData.metadataHash = metaDataHashCurrent
                val appState = AppStateStore.instance.getValue(context)
                // Store and persist the updated region under the store's lock
                synchronized(appState) {
                    val storedRegions = appState.regions
                    // Writes the entry into the store's map and saves it via setRegions, all while
                    // holding the app state's lock.
                    storedRegions[it] = regionData
                    appState.setRegions(storedRegions)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun defaultLogger(): Logger = LoggerProvider.getLogger()
    }
}
