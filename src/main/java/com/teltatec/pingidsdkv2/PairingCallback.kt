/*
 * Handles the server's reply to the first pairing request for a geo code and carries the flow on
 * to finalize pairing. When the migration flag is set, it first clears legacy keys and writes
 * region, first region, trusted and paired state. A PENDING_ACK reply caches the region's public
 * key and JWT, plus the device market name and TOTP data. It then either fetches a Play Integrity
 * posture and finalizes through submitPosture, or finalizes at once without one. Any other status
 * completes the callback with no data and no error. Exceptions, HTTP errors and policy failures
 * each become an SDK error on the same callback.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import app.attestation.AppStateStore
import app.attestation.Region as DataCenter
import app.attestation.DevicePosture
import core.getSigningCertHashes
import app.attestation.ErrorCode
import app.attestation.LegacyKeyCleaner
import app.attestation.MigrationCallback
import app.attestation.Nonce
import app.attestation.OneTimeFlags
import app.attestation.OperationType
import app.attestation.PingOneErrors
import app.attestation.PlayIntegrityHelper
import app.attestation.PreferenceWriter
import app.attestation.PrefsReader
import app.attestation.RegionUtils
import app.attestation.TotpHandler
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.beans.PairingResponse
import com.teltatec.pingidsdkv2.communication.models.PingOnePostureModel
import com.teltatec.pingidsdkv2.communication.models.RegionData
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType

@Instrumented
internal class PairingCallback(
    private val manager: PingOneSdkFlows,
    private val geoCode: String,
    private val context: Context,
    private val callback: PingOne.PingOneSDKCallback
) : MigrationCallback {

    /**
     * Maps the throwable to an SDK error carrying this geo; a pairing callback also receives a
     * null PairingInfo.
     */
    override fun onException(e: Throwable) {
        val err = PingOneErrors.fromThrowableWithGeo(e, geoCode)
        if (callback is PingOne.PingOneSDKPairingCallback) callback.onComplete(null, err)
        else callback.onComplete(err)
    }

    override fun onResponse(respBody: String) {
        // During migration geoCode is a two-digit code, for example 02 becomes EUROPE, and any
        // unrecognised code falls back to NORTH_AMERICA.
        if (OneTimeFlags.isSet(OperationType.MIGRATION)) {

            // start of migration code
            val geo = when (geoCode) {
                "01" -> DataCenter.NORTH_AMERICA
                "02" -> DataCenter.EUROPE
                "03" -> DataCenter.AUSTRALIA
                "04" -> DataCenter.CANADA
                "05" -> DataCenter.SINGAPORE
                else -> DataCenter.NORTH_AMERICA
            }

            // Legacy keys are cleared before the new region and paired values are written.
            LegacyKeyCleaner.clearLegacyKeys(context)
            val appStateStore = AppStateStore.instance

// 1) region
            appStateStore.getValue(context).apply {
                region = geo
                PreferenceWriter.saveSetting(context, "com.teltatec.pingone.region", geo.name)
            }

// 2) first region (same as region for migration)
            appStateStore.getValue(context).apply {
                firstRegion = geo
                PreferenceWriter.saveSetting(
                    context,
                    "com.teltatec.pingone.first.region",
                    geo.name
                )
            }

// 3) mark app as trusted
            appStateStore.getValue(context).trusted = true

// 4) mark paired
            appStateStore.getValue(context).run {
                paired = true
                PreferenceWriter.saveSetting(context, "application_status", "paired")
            }

        }
        // end of migration code

        val response = Gson().fromJson(respBody, PairingResponse::class.java)

        // Only a PENDING_ACK status, in any letter case, continues toward finalize pairing.
        val isPendingAck = "PENDING_ACK".equals(response.status, ignoreCase = true)

        if (isPendingAck) { // Cache is used in finalizePairing
            // Built from the server public key and region JWT and marked active; finalizePairing
            // reads this cached entry.
            val regionData = RegionData(
                response.serverPublicKey,
                response.regionJwt,
                response.regionJwtJti
            ).apply {
                isRegionActive = true
            }
            // Static GEO case
            if (RegionUtils.isKnownRegion(geoCode)) {
                // If parseRegion returns null nothing is stored; otherwise regions is updated
                // under a lock and assigned back so its setter runs.
                val dataCenter = RegionUtils.parseRegion(geoCode)
                dataCenter?.let {
                    AppStateStore.instance.getValue(context).apply {
                        synchronized(this) {
                            val map = regions
                            map[it] = regionData
                            regions = map
                        }
                    }
                }
            }
            // Dynamic GEO case
            else {
                // A dynamic geo must already appear in knownGeos by name; an unknown name stores
                // no region data.
                AppStateStore.instance.getValue(context).knownGeos
                    .firstOrNull { it.name == geoCode }
                    ?.let { geo ->
                        AppStateStore.instance.getValue(context)
                            .updatePairedGeo(Pair(geo, regionData))
                    }
            }

            // The market name is saved only when the response carries a mobile device with one.
            response.mobileDevice?.marketingName?.let { marketName ->
                AppStateStore.instance.getValue(context).run {
                    mobileDeviceMarketName = marketName
                    PreferenceWriter.saveSetting(context, "mobile_device_market_name", marketName)
                }
            }
            response.totp?.let { totpModel -> // store TOTP data
                TotpHandler().storeTotpModel(context, totpModel)
            }
            if (response.status != null && response.status.equals("COMPLETED")) {
                AppStateStore.instance.getValue(context).run {
                    pendingState = geoCode
                    PreferenceWriter.saveSetting(
                        context,
                        "com.teltatec.pingone.last.geo",
                        geoCode
                    )
                }
            }

            // Decide if Play Integrity is needed: the stored "gcpn" value must be a number
            val appState = AppStateStore.instance.getValue(context)
            // The project number is loaded from encrypted prefs only while the cached value is
            // null.
            if (appState.cloudProjectNumber == null) {
                appState.cloudProjectNumber = PrefsReader.decrypt(appState.context, "gcpn")
            }
            // For example, 123456 parses and Play Integrity runs, while an empty, blank or
            // non-numeric value such as abc skips it.
            val shouldRunPI =
                appState.cloudProjectNumber?.takeIf { it.isNotBlank() }?.toLongOrNull() != null

            // Wait for the Play Integrity posture, then call finalizePairing
            if (shouldRunPI) {
                val helper = PlayIntegrityHelper.instance.getValue(context)
                // checkPosture calls back later, so finalizePairing happens inside this lambda
                // rather than straight after it.
                helper.checkPosture { attestation, nonce ->
                    // submit posture with nonce
                    submitPosture(context, response, geoCode, callback, attestation, nonce)
                }
            } else { // no PI token needed
                // With no Play Integrity check, finalize pairing is sent with null posture and
                // null nonce.
                manager.finalizePairing(context, response.id, geoCode, null, null, callback)
            }

        } else {
            // A status other than PENDING_ACK ends the flow without finalizing, reporting neither
            // data nor error.
            if (callback is PingOne.PingOneSDKPairingCallback) callback.onComplete(null, null) else callback.onComplete(
                null
            )
        }
    }

    override fun onProgress(respBody: String) {
        // Unlike the finalize stage, a policy failure here rolls back no geo.
        PingOneSdkFlows.LOGGER.error(
            "flow=[PAIRING_FLOW] message=\"pairing failed due to policy incompliance\"",
        )

        val type = PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS
        val error =
            PingOneSDKError(type.errorCode, type.errorMessage).apply {
                userInfo["type"] = "SERVER"
                userInfo["geo"] = PingOneErrors.geoCodeToName(geoCode)
                userInfo["httpStatus"] = "417"
                userInfo["InternalErrorCode"] = "30028" // unexpected exception
                userInfo["InternalError"] = respBody
            }

        if (callback is PingOne.PingOneSDKPairingCallback) callback.onComplete(null, error)
        else callback.onComplete(error)
    }

    override fun onHttpError(statusCode: Int, message: String?) {
        // A null message becomes empty before it is mapped to a pairing-stage server error for
        // this geo.
        val err = PingOneErrors.fromServerResponse(
            statusCode,
            ErrorCode.ERROR_SERVER_ERROR_PAIRING,
            message.orEmpty(),
            geoCode
        )
        if (callback is PingOne.PingOneSDKPairingCallback) callback.onComplete(null, err)
        else callback.onComplete(err)
    }

    /**
     * A posture model is built only when an attestation is present, but the nonce is passed on in
     * either case; response.id identifies the pairing that finalizePairing completes.
     */
    fun submitPosture(
        context: Context,
        response: PairingResponse,
        geoCode: String,
        callback: PingOne.PingOneSDKCallback,
        attestation: DevicePosture?,
        nonce: Nonce
    ) {
        // No posture storing on PairingCallback
        val postureModel = attestation?.let { PingOnePostureModel(
            posture = it,
            nonce = nonce.nonce,
            apkPackageName = context.packageName,
            apkCertificateDigestSha256 = getSigningCertHashes(context)
        ) }
        manager.finalizePairing(context, response.id, geoCode, postureModel, nonce, callback)
    }
}
