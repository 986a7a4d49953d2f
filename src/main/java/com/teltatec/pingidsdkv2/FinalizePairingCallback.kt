/*
 * Handles the server's reply to a finalize-pairing request made for one geo code, and reports the
 * result through a PingOne SDK callback. On success it marks the app paired and stores the geo as
 * the last one used. It then updates the cached posture expiration time for that geo, records
 * whether one-time passcode is completed, and builds PairingInfo from the returned authenticators.
 * A policy failure builds an error and rolls back the geo if the device is still unpaired. Every
 * path ends in exactly one onComplete call, in the two-argument form for a pairing callback and
 * the one-argument form otherwise.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import app.attestation.AppStateStore
import app.attestation.Region as DataCenter
import app.attestation.DynamicGeoManagers
import app.attestation.EncryptedPrefs
import app.attestation.ErrorCode
import app.attestation.LoggerHolder2
import app.attestation.MigrationCallback
import app.attestation.PingOneErrors
import app.attestation.PreferenceWriter
import app.attestation.ApiRegion
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.beans.FinalizePairingResponse
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.types.PairingInfo

@Instrumented
internal class FinalizePairingCallback(
    manager: PingOneSdkFlows,
    private val context: Context,
    private val geoCode: String,
    private val callback: PingOne.PingOneSDKCallback,
    private val error: PingOneSDKError?
) : MigrationCallback {

    /**
     * Turns any thrown failure into an SDK error tagged with this geo; a pairing callback receives
     * a null PairingInfo alongside that error.
     */
    override fun onException(e: Throwable) {
        val err = PingOneErrors.fromThrowableWithGeo(e, geoCode)
        if (callback is PingOne.PingOneSDKPairingCallback) callback.onComplete(null, err)
        else callback.onComplete(err)
    }

    override fun onResponse(respBody: String) {
        // Paired is set in memory and in persisted settings before the body is parsed, so a later
        // onProgress no longer rolls back the geo.
        AppStateStore.instance.getValue(context).run {
            paired = true
            PreferenceWriter.saveSetting(context, "application_status", "paired")
        }
        AppStateStore.instance.getValue(context).run {
            pendingState = geoCode
            PreferenceWriter.saveSetting(context, "com.teltatec.pingone.last.geo", geoCode)
        }
        val logger = LoggerHolder2.getLogger()
        val gson = Gson()
        val finalizePairingResponse = gson.fromJson(respBody, FinalizePairingResponse::class.java)

        // Update TTL in Cache and Persistence
        val savedPostureExpirationTime = finalizePairingResponse.postureExpirationTime
        var pairingInfo: PairingInfo? = null
        // A non-null value means geoCode matches a ApiRegion code, which selects the static path;
        // anything else is treated as a dynamic geo.
        val region3String = ApiRegion.entries.firstOrNull { it.code == geoCode }?.code
        // A response without postureExpirationTime skips both the static and the dynamic update.
        savedPostureExpirationTime?.let { ttl ->
            // Static GEO case
            if (region3String != null) {
                logger.info("flow=[PAIRING_FLOW] message=\"device posture expiration time updated for static geo {}\"", geoCode)
                val cachedMap = AppStateStore.instance.getValue(context).regions.toMutableMap()
                val geo = when (geoCode) {
                    "NA" -> DataCenter.NORTH_AMERICA
                    "EU" -> DataCenter.EUROPE
                    "AU" -> DataCenter.AUSTRALIA
                    "CA" -> DataCenter.CANADA
                    "SG" -> DataCenter.SINGAPORE
                    else -> return@let
                }
                val cachedRegionData = cachedMap[geo] ?: return@let
                cachedRegionData.savedPostureTimestamp = ttl

                cachedMap[geo] = cachedRegionData
                // The shared state object is locked, and regions is read, changed and assigned
                // back so that its property setter runs.
                AppStateStore.instance.getValue(context).apply {
                    synchronized(this) {
                        val map = regions
                        map[geo] = cachedRegionData
                        regions = map
                    }
                }
            } else {
                // Dynamic geo case
                logger.info("flow=[PAIRING_FLOW] message=\"device posture expiration time updated for dynamic geo {}\"", geoCode)
                // Dynamic geos are matched by name among the paired geos; the first match wins,
                // and no match means nothing is updated.
                val pair = AppStateStore.instance.getValue(context).pairedGeos.toList().firstOrNull { it.first.name == geoCode }
                if (pair != null) {
                    val regionData = pair.second
                    regionData.savedPostureTimestamp = ttl
                    AppStateStore.instance.getValue(context)
                        .updatePairedGeo(Pair(pair.first, regionData))
                }
            }
        }
        // A null authenticator list leaves pairingInfo null. For example, one_time_passcode with
        // status completed sets totp_state to true, while any other status leaves the stored flag
        // as it was.
        val authenticator = finalizePairingResponse.authenticators
        if(authenticator != null) {
            for(auth in authenticator) {
                if(auth.type?.name.equals("one_time_passcode", ignoreCase = true)) {
                    // TOTP is enabled
                    if(auth.status?.name.equals("completed", ignoreCase = true)) {
                        EncryptedPrefs.putBoolean(context, "totp_state", true)
                    }
                }
            }
            pairingInfo = PairingInfo(authenticator)
        }
        // The error passed in at construction, possibly null, is forwarded with pairingInfo; a
        // plain callback always gets null here, meaning success.
        if (callback is PingOne.PingOneSDKPairingCallback) callback.onComplete(pairingInfo, error)
        else callback.onComplete(null)
    }

    /**
     * Called with the body of a policy-failure reply, which ends up in userInfo under
     * InternalError.
     */
    override fun onProgress(respBody: String) {
        PingOneSdkFlows.LOGGER.info("flow=[PAIRING_FLOW] message=\"finalize pairing failed due to policy incompliance\"")

        val type = PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS
        val error =
            PingOneSDKError(type.errorCode, type.errorMessage).apply {
                userInfo["type"] = "SERVER"
                userInfo["geo"] = PingOneErrors.geoCodeToName(geoCode)
                userInfo["httpStatus"] = "417"
                userInfo["InternalErrorCode"] = "30028" // unexpected exception
                userInfo["InternalError"] = respBody
            }


        // Only while the device is unpaired is the geo removed, both from DynamicGeoManagers and
        // from the app state.
        if (!AppStateStore.instance.getValue(context).paired) {
            // roll back the geo while the device is not marked as paired
            DynamicGeoManagers.removeGeo(geoCode)
            AppStateStore.instance.getValue(context).removeGeo(geoCode)
        }
        if (callback is PingOne.PingOneSDKPairingCallback) callback.onComplete(null, error)
        else callback.onComplete(error)
    }

    /**
     * A null message becomes an empty string before it is mapped to a finalize-stage server error
     * for this geo.
     */
    override fun onHttpError(statusCode: Int, message: String?) {
        val err = PingOneErrors.fromServerResponse(
            statusCode,
            ErrorCode.ERROR_SERVER_ERROR_FINALIZE,
            message.orEmpty(),
            geoCode
        )
        if (callback is PingOne.PingOneSDKPairingCallback) callback.onComplete(null, err)
        else callback.onComplete(err)
    }
}
