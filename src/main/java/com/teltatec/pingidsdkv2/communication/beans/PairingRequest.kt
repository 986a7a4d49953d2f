/*
 * Builds the pairing request body from the stored app state. Mobile device data is added only for
 * an untrusted app. For a paired app, the region JWT is looked up for the pending region, which is
 * read from encrypted preferences if it is not yet in memory. The installed-application model gets
 * the push token, loaded the same way when absent, and it names the notification provider only
 * when a token exists.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.models.DeviceRequirementsData
import com.teltatec.pingidsdkv2.communication.models.InstalledApplicationModel
import com.teltatec.pingidsdkv2.communication.models.MetaData
import com.teltatec.pingidsdkv2.communication.models.MobileDeviceData

import app.attestation.AppStateStore
import app.attestation.EncryptedPrefs
import app.attestation.Region
import app.attestation.ApiRegion as ServerRegion
import app.attestation.DeviceRequirementsFactory.buildDeviceRequirements
import app.attestation.EncryptedPrefs.decrypt

@Instrumented
class PairingRequest(context: Context, val pairingKey: String, geoCode: String) :
    RegionRequest(context, geoCode) {
    val metadata: MetaData = MetaData(context)

    private var mobileDevice: MobileDeviceData? = null

    val deviceRequirementsData: DeviceRequirementsData = buildDeviceRequirements(context)

    var regionJwt: String? = null

    var installedApplication: InstalledApplicationModel? = null

    override val requestType: String
        get() = "pairing"
    override val servicePostfix: String
        get() = "/pairings"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true

    init {
        // When the stored state is trusted, mobileDevice stays null.
        if (!AppStateStore.instance.getValue(context).trusted) {
            mobileDevice = MobileDeviceData(context)
        }
        if (AppStateStore.instance.getValue(context).paired) {
            val appState = AppStateStore.instance.getValue(context)
            // The decrypted value is kept in the app state so later reads of pendingState find it
            // without decrypting again.
            if (appState.pendingState == null) {
                appState.pendingState = decrypt(appState.context, "com.teltatec.pingone.last.geo")
            }
            val pendingState = appState.pendingState
            // Known server region codes are resolved through the region map, any other name through the paired geos
            regionJwt = pendingState?.let { regionName ->
                if (ServerRegion.entries.any { it.code == regionName }) {
                    // Server codes outside these five map to null, so the regions lookup below is
                    // done with a null key.
                    val geo = when (regionName) {
                        "NA" -> Region.NORTH_AMERICA
                        "CA" -> Region.CANADA
                        "EU" -> Region.EUROPE
                        "AU" -> Region.AUSTRALIA
                        "SG" -> Region.SINGAPORE
                        else -> null
                    }
                    appState.regions[geo]?.regionJwt
                } else {
                    // For a name that is not a server code, the first paired geo with that name
                    // supplies the JWT; if none matches, regionJwt stays null.
                    appState.pairedGeos
                        .find { it.first.name == regionName }?.second?.regionJwt
                }
            }
        }
        installedApplication = InstalledApplicationModel().also{ installedApp ->
            AppStateStore.instance.getValue(context).let {
                if (it.pushToken == null) {
                    it.pushToken = decrypt(
                        it.context,
                        "fcm_registration_token"
                    )
                }
                installedApp.pushToken = it.pushToken
                // With no token in memory or in encrypted preferences, notificationProvider is
                // left unset.
                if(installedApp.pushToken!=null){
                    installedApp.notificationProvider = EncryptedPrefs.getNotificationProvider(context).name
                }
            }
        }

    }
}
