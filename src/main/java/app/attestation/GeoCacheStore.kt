package app.attestation

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.communication.beans.DevicePostureResponse

/**
 * Processes and caches device posture check results from the server.
 */
class GeoCacheStore {

    private val logger by lazy { LoggerProvider.getLogger() }

    /**
     * Processes device posture response and updates geo cache.
     *
     * @param context Android application context
     * @param geoCode The geo code for this response
     * @param response Raw server response JSON
     */
    fun storeServerCache(context: Context, geoCode: String, response: String) {
        // Parsing comes before logging, so malformed JSON throws before anything is logged or
        // stored.
        val devicePostureResponse = Gson().fromJson(response, DevicePostureResponse::class.java)

        logger.info("flow=[CHECK_ATTESTATION] message=\"storing server cache for geoCode=$geoCode\"")

        // A code that is not a known region is matched against pairedGeos by enum name. With no
        // match the response is parsed but nothing is stored.
        if (!RegionUtils.isKnownRegion(geoCode)) {
            val pairedGeos = ArrayList(AppStateStore.instance.getValue(context).pairedGeos.toList())
            val target = pairedGeos.firstOrNull { it.first.name == geoCode }
            if (target != null) {
                target.second.savedPostureTimestamp = devicePostureResponse.postureExpirationTime
                AppStateStore.instance.getValue(context).updatePairedGeo(target)
            }
        } else {
            val geo = RegionUtils.parseRegion(geoCode)
            val state = AppStateStore.instance
            // The map is cloned and the update is written back through putRegionData. An absent
            // region leaves the store unchanged.
            val pairedGeos = state.getValue(context).regions.clone()
            var geoData = pairedGeos[geo]

            if (geoData != null) {
                geoData.savedPostureTimestamp = devicePostureResponse.postureExpirationTime
                state.getValue(context).putRegionData(geo!!, geoData)
            }
        }
    }
}
