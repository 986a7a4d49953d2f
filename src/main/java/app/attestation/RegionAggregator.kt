/*
 * Sends one request to every paired static region and dynamic geo, waits for all of them to
 * answer, and merges their replies into the shared app state. sendToRegions first builds two
 * working copies from the store: an EnumMap of static regions and a list of dynamic geo pairs,
 * both filtered by request type. It then sends to each target asynchronously and blocks on a
 * CountDownLatch sized to their total. Each callback receives this aggregator and the shared
 * response and error lists. The two handle*Response methods read the working copies to update
 * region JWTs, posture expiry, identity fields, TOTP and key rotation, so sendToRegions must run
 * first on the same instance.
 */
package app.attestation

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.DevicePostureRequest
import com.teltatec.pingidsdkv2.communication.beans.DevicePostureResponse
import com.teltatec.pingidsdkv2.communication.beans.DevicesRequest
import com.teltatec.pingidsdkv2.communication.beans.DevicesResponse
import com.teltatec.pingidsdkv2.communication.beans.Request
import com.teltatec.pingidsdkv2.communication.beans.UpdateMetaDataRequest
import com.teltatec.pingidsdkv2.communication.beans.UpdatePushTokenRequest
import com.teltatec.pingidsdkv2.communication.models.Geo
import com.teltatec.pingidsdkv2.communication.models.RegionData
import java.io.IOException
import java.util.EnumMap
import java.util.concurrent.CountDownLatch

/**
 * Holds the working copies for one call; each sendToRegions call replaces both fields, so the
 * handlers see the copies from the latest call on this instance.
 */
class RegionAggregator(private val applicationContext: Context) {

    /**
     * Static regions chosen for the current call. It comes from a shallow EnumMap clone, so its
     * RegionData values are the same objects the store's regions map returned; the handlers change
     * them and then write them back. Reading it before the first sendToRegions throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pairedStaticRegionsDataMapCopy: EnumMap<Region, RegionData>
    /**
     * Dynamic geos chosen for the current call, looked up by geo name in handleDynamicGeoResponse.
     * The list itself is new, but its pairs are the ones the store returned.
     */
    lateinit var pairedDynamicGeosDataMapCopy: ArrayList<Pair<Geo, RegionData>>

    /**
     * Built on first use, which happens when the init block logs.
     */
    val logger: org.slf4j.Logger by lazy {
        createLogger()
    }
    private fun createLogger() = LoggerProvider.getLogger()

    init {
        logger.debug("fow=[MULTI_REGION_REQUEST]  message=\"Regions aggregator initiated\"")
    }


    /**
     * Returns the active paired geos whose stored metadata hash differs from the given one. For
     * example, geos with hashes A and B and an argument of B leave only the A geo; a null argument
     * removes geos whose hash is null. Removal works on a new ArrayList, so the store's own
     * collection keeps every entry.
     */
    fun filterDynamicGeosByMetadata(metadataHash: String?): ArrayList<Pair<Geo, RegionData>> {
        return AppStateStore.instance.getValue(applicationContext).pairedGeos.let { pairedGeos ->
            ArrayList(pairedGeos.toList()).also { filteredPairedGeos ->
                filteredPairedGeos.removeIf {
                    !it.second.isRegionActive || it.second.metadataHash == metadataHash
                }
            }
        }
    }


    fun sendToRegions(request: Request, callback: MigrationCallback) {
        // Static targets depend on the request type. Metadata updates skip regions already on the
        // latest hash, posture checks skip regions whose cached posture has not expired, push
        // token updates go to every stored region, and every other request adds the main region if
        // it is missing.
        pairedStaticRegionsDataMapCopy =

            when {
                request is UpdateMetaDataRequest -> {
                    AppStateStore.instance.getValue(applicationContext).regions.clone().also {
                        val latestRegionsMetadataHash = (request as UpdateMetaDataRequest).currentMetadataHash
                        // Removing entries while iterating over the keys does not throw here,
                        // because EnumMap's key iterator is weakly consistent rather than
                        // fail-fast.
                        for (entry in it.keys) {
                            val region = it[entry]

                            // Inactive regions are dropped as well, so only active regions with a
                            // different hash remain; an entry whose value is null is kept.
                            if (region != null && (!region.isRegionActive || region.metadataHash == latestRegionsMetadataHash)) {
                                it.remove(entry)
                                logger.debug("flow=[UPDATE_METADATA] message=\"removing region {} as its metadata hash is up to date or it is not paired\"", entry)
                            }
                        }
                    }
                }

                request is DevicePostureRequest -> {
                    AppStateStore.instance.getValue(applicationContext).regions.clone().also {
                        // One timestamp is taken for the whole pass, so every region is judged
                        // against the same instant.
                        val currentTimeMillis = System.currentTimeMillis()
                        for (entry in it.keys) {
                            val region = it[entry]
                            // savedPostureTimestamp acts as an expiry time. With now = 1000 and a
                            // timestamp of 5000 the region is skipped; with 900 or null it is
                            // queried.
                            if (region != null && (!region.isRegionActive || (region.savedPostureTimestamp != null && currentTimeMillis < region.savedPostureTimestamp!!))) {
                                it.remove(entry)
                                logger.debug("flow=[CHECK_ATTESTATION] message=\"removing region {} as its posture is not yet expired\"", entry)
                            }
                        }
                    }
                }


                request is UpdatePushTokenRequest -> {
                    // No filtering happens here, so inactive regions stay in the copy too.
                    AppStateStore.instance.getValue(applicationContext).regions.clone()
                }

                else -> {
                    // For any other request type, the store's main region is added even if it is
                    // not in the paired map. It is built from the SDK private key with the other
                    // two arguments null, and putIfAbsent keeps any existing paired entry for that
                    // region.
                    AppStateStore.instance.getValue(applicationContext).regions.clone().also { regions ->
                        AppStateStore.instance.getValue(applicationContext).region?.let { region ->
                            logger.debug("flow=[MULTI_REGIONS_REQUEST]  message=\"adding main region to the list of paired regions\"")
                            val mainRegion = RegionData(AppStateStore.instance.getValue(applicationContext).sdkPrivateKey, null, null)
                            regions.putIfAbsent(region, mainRegion)
                        }
                    }
                }
            }

        // Dynamic targets follow matching rules. Metadata updates reuse
        // filterDynamicGeosByMetadata, posture checks reuse getPostureRefreshGeos, and every other
        // request, push token updates included, takes all paired geos unfiltered.
        pairedDynamicGeosDataMapCopy =
            when (request) {
                is UpdateMetaDataRequest -> {
                    filterDynamicGeosByMetadata(request.currentMetadataHash)
                }

                is DevicePostureRequest -> {
                    getPostureRefreshGeos()
                }


                else -> {
                    ArrayList(AppStateStore.instance.getValue(applicationContext).pairedGeos.toList())
                }
            }


        // With nothing to send, the method returns before the latch is created and without calling
        // the callback.
        if (pairedStaticRegionsDataMapCopy.isEmpty() && pairedDynamicGeosDataMapCopy.isEmpty()) {
            logger.info("flow=[MULTI_REGION_REQUEST]  message=\"no regions to send request to, return\"")

            return
        }

        // One count per target. Each target either gets the latch through its callback or, for a
        // geo without a manager, is counted down directly below, so the total can reach zero.
        val latch = CountDownLatch(pairedStaticRegionsDataMapCopy.size + pairedDynamicGeosDataMapCopy.size)
        // Every callback of this call shares both lists, and they are passed to the result
        // callback together once await returns.
        val responses = ArrayList<Pair<String, String>>()
        val errors = ArrayList<PingOneSDKError>()

        val requestType = request.requestType
        logger.info("flow=[MULTI_REGION_REQUEST]  message=\"request $requestType prepared to ${pairedStaticRegionsDataMapCopy.size} static and ${pairedDynamicGeosDataMapCopy.size} dynamic geos\"")

        for (entry in pairedStaticRegionsDataMapCopy.keys) {
            // This when is used as an expression, so it must cover every Region; a new constant
            // needs a sender here and a code in handleStaticRegionResponse.
            val regionRequestSender = when (entry) {
                Region.NORTH_AMERICA -> NorthAmericaRegion.INSTANCE
                Region.EUROPE -> EuRegion.INSTANCE
                Region.CANADA -> CanadaRegionConfig.INSTANCE
                Region.AUSTRALIA -> AustraliaRegion.INSTANCE
                Region.SINGAPORE -> SingaporeRegion.INSTANCE
            }
            // Set regionJwtJti param
            if (request is DevicesRequest && pairedStaticRegionsDataMapCopy[entry]?.regionJwtJti != null) {
                (request as DevicesRequest).regionJwtJti = pairedStaticRegionsDataMapCopy.get(entry)?.regionJwtJti
                logger.debug("flow=[GET_DEVICE_INFO] message=\"setting regionJwtJti param to static geo devices request\"")
            }

            // The same request object goes to every target. Its regionJwtJti holds whatever the
            // latest region with a jti wrote, and a region without one leaves the earlier value in
            // place.
            regionRequestSender.sendAsync(applicationContext, request, MultiRegionRequestCallback(this, entry, request, responses, regionRequestSender.getRegionCode(), latch, errors))
        }


        for (pair in pairedDynamicGeosDataMapCopy) {
            val geoName = pair.first.name
            // Managers are matched by geo name, and the first match is used.
            val dynamicGeoManager = DynamicGeoManagers.dynamicGeosCommunicationManagersArrayList.find { it.geo.name == geoName }
            if (dynamicGeoManager != null) {
                if (request is DevicesRequest && pair.second.regionJwtJti != null) {
                    (request as DevicesRequest).regionJwtJti = pair.second.regionJwtJti
                    logger.debug("flow=[GET_DEVICE_INFO] message=\"setting regionJwtJti param to dynamic geo devices request\"")
                }
                dynamicGeoManager.sendAsync(applicationContext, request, MultiRegionCallback(this, pair, request, responses, latch, errors))
            } else {
                // A geo with no manager gets no callback, so its count is released here; without
                // this, await below would never return.
                latch.countDown()
            }
        }

        logger.info("flow=[MULTI_REGION_REQUEST]  message=\"waiting for all responses(${pairedStaticRegionsDataMapCopy.size + pairedDynamicGeosDataMapCopy.size}) to arrive\"")
        // Blocks the calling thread until every target has counted down.
        latch.await()
        // Next, the callback is cast to AbstractCallback, which throws ClassCastException for any
        // other MigrationCallback implementation.
        logger.info("flow=[MULTI_REGION_REQUEST]  message=\"all responses(${responses.size}+${errors.size})  arrived for request ${request.requestType}\"")

        (callback as AbstractCallback).onResult(responses, errors.toTypedArray())
    }

    /**
     * Applies one static region's reply to the store. For a devices request it updates identity
     * fields and the region's JWT, jti and posture flag, then either starts a log upload or
     * handles TOTP and key rotation. For a posture request it stores the new expiry, and other
     * request types are ignored. The region is looked up in pairedStaticRegionsDataMapCopy, so
     * this relies on sendToRegions having filled it.
     */
    @Throws(IOException::class)
    fun handleStaticRegionResponse(region: Region, request: Request?, json: String?) {

        if (request is DevicesRequest) {
            Gson().fromJson(json, DevicesResponse::class.java).also { devicesResponse ->
                if (devicesResponse.universalTrustJwt != null) {
                    // A different trust JWT clears the cached mobile device id and installed app
                    // id, both in memory and in the saved settings.
                    if (AppStateStore.instance.getValue(applicationContext).userTokenJwt != devicesResponse.universalTrustJwt) {
                        AppStateStore.instance.getValue(applicationContext).userTokenJwt = devicesResponse.universalTrustJwt
                        AppStateStore.instance.getValue(applicationContext).also {
                            it.mobileDeviceId = null
                            PreferenceWriter.saveSetting(it.context, "mobile_device_id", null)
                        }
                        AppStateStore.instance.getValue(applicationContext).also {
                            it.installedAppId = null
                            PreferenceWriter.saveSetting(it.context, "installed_app_id", null)
                        }
                    }
                }
                if (devicesResponse.globalId != null) {
                    AppStateStore.instance.getValue(applicationContext).also { appStateStore ->
                        if (appStateStore.globalId == null) {
                            // The in-memory global id may not be loaded yet, so it is first read
                            // from encrypted storage; the comparison below then writes only when
                            // the server value differs.
                            appStateStore.globalId = EncryptedPrefs.decrypt(appStateStore.context, "global_id")
                        }
                        if (appStateStore.globalId != devicesResponse.globalId) {
                            AppStateStore.instance.getValue(applicationContext).globalId = devicesResponse.globalId
                        }
                    }
                }
                // This is null when the reply's region is not in this call's copy, and then only
                // the identity steps above take effect.
                val pairedGeo = pairedStaticRegionsDataMapCopy[region]

                if (devicesResponse.regionJwt != null && pairedGeo != null) {
                    pairedGeo.regionJwt = devicesResponse.regionJwt
                }

                if (devicesResponse.regionJwtJti != null && pairedGeo != null) {
                    pairedGeo.regionJwtJti = devicesResponse.regionJwtJti
                }

                // Setting the timestamp to now marks the posture as expired. The next posture pass
                // checks now < timestamp, which is false from that instant on, so the region is
                // queried again.
                if (devicesResponse.shouldInvalidatePosture) {
                    logger.info("flow=[GET_DEVICE_INFO] message=\"resetting posture cache for region $region")
                    pairedGeo?.let {
                        it.savedPostureTimestamp = System.currentTimeMillis()
                    }
                }
                // Only active regions are written back to the store.
                pairedGeo?.let {
                    if (it.isRegionActive) {
                        AppStateStore.instance.getValue(applicationContext).putRegionData(region, it)
                    }
                }

                if (devicesResponse.devices != null) {
                    for (pingOneDeviceModel in devicesResponse.devices.iterator()) {
                        // equals on a nullable String returns false for null, so devices without
                        // logs or a status are passed over.
                        if (pingOneDeviceModel?.logs?.status.equals("pending", ignoreCase = true)) {
                            logger.info("flow=[SEND_LOGS] message=\"sending logs for region $region\"")
                            PingOneLogSender(applicationContext).sendLogs { supportId, error ->
                                logger.also { logger ->
                                    if (error != null) {
                                        logger.error("flow=[SEND_LOGS] message=\"Error sending logs: {}\"", error.message)
                                        return@sendLogs
                                    }
                                    logger.info("flow=[SEND_LOGS] message=\"logs sent\" supportId={}", supportId)

                                }
                            }
                            // The first pending device starts one upload and returns at once,
                            // which skips the TOTP handling and key rotation below for this reply.
                            return
                        }
                    }
                }
                handleTotp(devicesResponse)
                devicesResponse.keyRotationStatus?.let {
                    // Rotation runs for the NOT_COMPLETED name or the literal REQUIRED; any other
                    // status, or none, leaves the keys alone.
                    if (it == KeyRotationStatus.NOT_COMPLETED.name || it == "REQUIRED") {
                        // Static regions pass a two-letter code, while dynamic geos pass their geo
                        // name.
                        val regionCode = when (region) {
                            Region.NORTH_AMERICA -> "NA"
                            Region.EUROPE -> "EU"
                            Region.CANADA -> "CA"
                            Region.AUSTRALIA -> "AU"
                            Region.SINGAPORE -> "SG"
                        }
                        KeyRotator.instance.getValue(applicationContext).rotateKeys(keyRotationStatus = devicesResponse.keyRotationStatus!!, regionCode)
                    }
                }
            }
        } else if (request is DevicePostureRequest) {
            // postureExpirationTime becomes the savedPostureTimestamp that the posture filters
            // compare with the current time.
            Gson().fromJson(json, DevicePostureResponse::class.java).also { devicePostureResponse ->
                pairedStaticRegionsDataMapCopy[region]?.let {
                    it.savedPostureTimestamp = devicePostureResponse.postureExpirationTime
                    logger.info("flow=[CHECK_ATTESTATION] message=\"storing server cache {} for region {}\"", devicePostureResponse.postureExpirationTime, region.name)
                    val appStateStore = AppStateStore.instance.getValue(applicationContext)
                    // Reading the map, replacing this region's entry and setting the map back all
                    // happen under the store's monitor, so another block synchronized on the same
                    // store cannot interleave with these steps.
                    synchronized(appStateStore) {
                        val map = appStateStore.regions
                        map[region] = it
                        appStateStore.setRegions(map)
                    }
                }
            }
        }

    }

    /**
     * Dynamic-geo counterpart of handleStaticRegionResponse, with the same steps. The geo is found
     * by name in pairedDynamicGeosDataMapCopy, changes are saved with updatePairedGeo, and key
     * rotation receives the geo name.
     */
    @Throws(IOException::class)
    fun handleDynamicGeoResponse(geoName: String, request: Request, json: String?) {
        if (request is DevicesRequest) {
            Gson().fromJson(json, DevicesResponse::class.java).also { devicesResponse ->

                if (devicesResponse.universalTrustJwt != null) {
                    if (AppStateStore.instance.getValue(applicationContext).userTokenJwt != devicesResponse.universalTrustJwt) {
                        AppStateStore.instance.getValue(applicationContext).userTokenJwt = devicesResponse.universalTrustJwt
                        AppStateStore.instance.getValue(applicationContext).also {
                            it.mobileDeviceId = null
                            PreferenceWriter.saveSetting(it.context, "mobile_device_id", null)
                        }
                        AppStateStore.instance.getValue(applicationContext).also {
                            it.installedAppId = null
                            PreferenceWriter.saveSetting(it.context, "installed_app_id", null)
                        }
                    }
                }
                if (devicesResponse.globalId != null) {
                    AppStateStore.instance.getValue(applicationContext).also { appStateStore ->
                        if (appStateStore.globalId == null) {
                            appStateStore.globalId = EncryptedPrefs.decrypt(appStateStore.context, "global_id")
                        }
                        if (appStateStore.globalId != devicesResponse.globalId) {
                            AppStateStore.instance.getValue(applicationContext).globalId = devicesResponse.globalId
                        }
                    }
                }



                // The first pair with a matching name, or null if the geo was not in this call's
                // list.
                val pairedGeo = pairedDynamicGeosDataMapCopy.find { it.first.name == geoName }

                if (devicesResponse.regionJwt != null && pairedGeo != null) {
                    pairedGeo.second.regionJwt = devicesResponse.regionJwt
                }

                if (devicesResponse.regionJwtJti != null && pairedGeo != null) {
                    pairedGeo.second.regionJwtJti = devicesResponse.regionJwtJti
                }


                // As with static regions, this marks the geo's posture as expired from now on, so
                // the next posture pass includes it.
                if (devicesResponse.shouldInvalidatePosture) {
                    logger.info("flow=[GET_DEVICE_INFO] message=\"resetting posture cache for dynamic geo $geoName\"")
                    pairedGeo?.let {
                        it.second.savedPostureTimestamp = System.currentTimeMillis()
                    }
                }
                // Only active geos are saved back, and the whole pair is passed to the store.
                pairedGeo?.let {
                    if (it.second.isRegionActive) {
                        AppStateStore.instance.getValue(applicationContext).updatePairedGeo(it)
                    }
                }


                devicesResponse.devices?.also {
                    for (pingOneDeviceModel in it.iterator()) {
                        if (pingOneDeviceModel?.logs?.status.equals("pending", ignoreCase = true)) {
                            logger.info("flow=[SEND_LOGS] message=\"sending logs for geo $geoName\"")
                            PingOneLogSender(applicationContext).sendLogs { supportId, error ->
                                logger.also { logger ->
                                    if (error != null) {
                                        logger.error("flow=[SEND_LOGS] message=\"Error sending logs for geo $geoName: {}\"", error.message)
                                        return@sendLogs
                                    }
                                    logger.info("flow=[SEND_LOGS] message=\"logs sent to dynamic geo $geoName supportId={}\"", supportId)
                                }
                            }
                            // As with static regions, a pending log upload ends handling here,
                            // before TOTP and key rotation.
                            return
                        }
                    }
                }
                handleTotp(devicesResponse)
                devicesResponse.keyRotationStatus?.let {
                    if (it == KeyRotationStatus.NOT_COMPLETED.name || it == "REQUIRED") {
                        KeyRotator.instance.getValue(applicationContext).rotateKeys(keyRotationStatus = devicesResponse.keyRotationStatus!!, geoName)
                    }
                }
            }
        } else if (request is DevicePostureRequest) {
            Gson().fromJson(json, DevicePostureResponse::class.java).also { devicePostureResponse ->
                val pairedGeo = pairedDynamicGeosDataMapCopy.find { it.first.name == geoName }
                // The whole pair, carrying its new expiry, is handed to updatePairedGeo.
                pairedGeo?.also {
                    it.second.savedPostureTimestamp = devicePostureResponse.postureExpirationTime
                    logger.info("flow=[CHECK_ATTESTATION] message=\"storing server cache {} for dynamic geo {}\"", devicePostureResponse.postureExpirationTime, geoName)
                    AppStateStore.instance.getValue(applicationContext).updatePairedGeo(it)
                }

            }
        }

    }

    /**
     * A non-blank secret is stored as a new TOTP model and followed by a test OTP. A blank secret
     * only updates the window and step size from the reply, and a missing totp does nothing.
     */
    private fun handleTotp(devicesResponse: DevicesResponse) {
        if (devicesResponse.totp != null) {
            TotpHandler().also { totpHandler ->
                if (!StringUtils.isBlank(devicesResponse.totp!!.secret)) {
                    totpHandler.storeTotpModel(applicationContext, devicesResponse.totp!!)
                    totpHandler.sendTestOtp(applicationContext)
                } else {
                    totpHandler.updateWindowStepSize(applicationContext, devicesResponse.totp!!)
                }
            }
        }
    }


    /**
     * Returns, in a new list, the active paired geos whose posture has expired or was never saved,
     * using the same rule as the static posture filter. For example, a timestamp one minute ahead
     * excludes the geo, while a null one includes it.
     */
    fun getPostureRefreshGeos(): ArrayList<Pair<Geo, RegionData>> {
        return AppStateStore.instance.getValue(applicationContext).pairedGeos.let { pairedGeos ->
            ArrayList(pairedGeos.toList()).also { filteredPairedGeos ->
                val currentTimeMillis = System.currentTimeMillis()

                filteredPairedGeos.removeIf {
                    !it.second.isRegionActive || (it.second.savedPostureTimestamp != null && currentTimeMillis < it.second.savedPostureTimestamp!!)
                }

            }
        }
    }
}
