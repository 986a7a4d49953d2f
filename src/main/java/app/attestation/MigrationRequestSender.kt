/*
 * Routes outgoing SDK requests to the sender for the right geo and reports lookup failures through
 * the caller's MigrationCallback. sendRequest works out a geo code from the request type: it reads
 * it from the request itself, from the app state's main region or data center, or from the stored
 * last-used geo, or it passes the request to a RegionAggregator. getSenderForGeo maps the five
 * fixed regions to their singleton senders and looks any other code up in the shared dynamic
 * handler list, which createDynamicGeoHandler adds to when a pairing request names an unseen geo.
 * Nothing is returned, so results and errors reach the caller only through the callback.
 */
package app.attestation

import android.content.Context
import ch.qos.logback.classic.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.beans.ApproveClaimAuthenticationCodeRequest
import com.teltatec.pingidsdkv2.communication.beans.ClaimAuthenticationCodeRequest
import com.teltatec.pingidsdkv2.communication.beans.DevicePostureRequest
import com.teltatec.pingidsdkv2.communication.beans.DevicesRequest
import com.teltatec.pingidsdkv2.communication.beans.FinalizePairingRequest
import com.teltatec.pingidsdkv2.communication.beans.FinalizePairingRequestWithPosture
import com.teltatec.pingidsdkv2.communication.beans.FinalizeRotationRequest
import com.teltatec.pingidsdkv2.communication.beans.GeosRequest
import com.teltatec.pingidsdkv2.communication.beans.MobileConfirmationRequest
import com.teltatec.pingidsdkv2.communication.beans.PairingRequest
import com.teltatec.pingidsdkv2.communication.beans.RegionRequest
import com.teltatec.pingidsdkv2.communication.beans.RemoteMessageAcknowledgeRequest
import com.teltatec.pingidsdkv2.communication.beans.Request
import com.teltatec.pingidsdkv2.communication.beans.SDKMigrationPairingKeyRequest
import com.teltatec.pingidsdkv2.communication.beans.TestOtpRequest
import com.teltatec.pingidsdkv2.communication.beans.TestPushTokenRequest
import com.teltatec.pingidsdkv2.communication.beans.TrustRequest
import com.teltatec.pingidsdkv2.communication.beans.UnpairRequest
import com.teltatec.pingidsdkv2.communication.beans.UpdateMetaDataRequest
import com.teltatec.pingidsdkv2.communication.beans.UpdatePublicKeyRequest
import com.teltatec.pingidsdkv2.communication.beans.UpdatePushTokenRequest
import com.teltatec.pingonemfa.GeoNotFoundException
import app.attestation.Region as DataCenter

@Instrumented
class MigrationRequestSender(val context: Context) {

    /**
     * Created on first use. Within this class it is only used when the main region is missing.
     */
    val logger: Logger by lazy { getLogger() }

    /**
     * The outcome always goes to the callback and nothing is returned. A request of a type matched
     * by no branch does nothing, and its callback is never invoked.
     */
    fun sendRequest(request: Request, callback: MigrationCallback) {
        when (request) {
            is TrustRequest -> {
                val sender = getSenderForGeo(request.region)
                if (sender != null) {
                    sender.sendAsync(context, request, callback)
                } else {
                    callback.onException(GeoNotFoundException())
                }
            }
            is PairingRequest -> {
                // Pairing is the only branch that can register a new sender. For example, a code
                // such as "XY" that is neither a fixed region nor in the dynamic list gets a
                // DynamicGeoHandler, provided the app state's knownGeos has a geo with that name.
                val geoCode = request.geoCode
                var sender = getSenderForGeo(geoCode)
                if (sender == null) {
                    try {
                        sender = createDynamicGeoHandler(geoCode)
                    } catch (e: GeoNotFoundException) {
                        // The return stops execution before the sendAsync call, which would
                        // otherwise run with a null sender.
                        callback.onException(e)
                        return
                    }
                }
                sender.sendAsync(context, request, callback)
            }

            is FinalizePairingRequestWithPosture, is FinalizePairingRequest, is ClaimAuthenticationCodeRequest, is ApproveClaimAuthenticationCodeRequest, is TestPushTokenRequest, is MobileConfirmationRequest, is UnpairRequest, is RemoteMessageAcknowledgeRequest -> {
                // Every type listed in this branch must be a RegionRequest. Otherwise the cast
                // throws ClassCastException instead of reaching the callback.
                val geoCode = (request as RegionRequest).geoCode
                val sender = getSenderForGeo(geoCode)
                if (sender != null) {
                    sender.sendAsync(context, request, callback)
                } else {
                    callback.onException(GeoNotFoundException())
                }
            }

            is GeosRequest, is UpdatePublicKeyRequest, is FinalizeRotationRequest -> {
                // A null region means trust was never established, so there is no geo to send to.
                val region = AppStateStore.instance.getValue(context).region
                if (region != null) {
                    // This mapping is used as an expression, so it has to cover every DataCenter
                    // value. Adding a region without adding its code here stops the build.
                    val geoCode = when(region) {
                        DataCenter.NORTH_AMERICA -> "NA"
                        DataCenter.EUROPE -> "EU"
                        DataCenter.CANADA -> "CA"
                        DataCenter.AUSTRALIA -> "AU"
                        DataCenter.SINGAPORE -> "SG"
                    }
                    val sender = getSenderForGeo(geoCode)
                    if (sender != null) {
                        sender.sendAsync(context, request, callback)
                    } else {
                        callback.onException(GeoNotFoundException())
                    }
                } else {
                    logger.error("flow=[SEND_REQUEST] message=\"the trust wasn't established.\"")
                    callback.onException(Throwable("Main region isn't set"))
                }
            }

            is UpdateMetaDataRequest, is UpdatePushTokenRequest, is DevicesRequest -> {
                // These requests are not tied to one geo, so the aggregator receives them together
                // with the original callback.
                RegionAggregator(context).sendToRegions(request, callback)
            }

            is DevicePostureRequest -> {
                val geoCode = request.geoCode
                // When the request names a geo, only that geo's sender is used. Without a geo, the
                // request goes through the aggregator like the metadata requests above.
                if (geoCode != null) {
                    val sender = getSenderForGeo(geoCode)
                    if (sender != null) {
                        sender.sendAsync(context, request, callback)
                    } else {
                        callback.onException(GeoNotFoundException())
                    }
                } else {
                    RegionAggregator(context).sendToRegions(request, callback)
                }
            }

            is SDKMigrationPairingKeyRequest -> {
                val geoCode = when(request.dataCenter) {
                    DataCenter.NORTH_AMERICA -> "NA"
                    DataCenter.EUROPE -> "EU"
                    DataCenter.CANADA -> "CA"
                    DataCenter.AUSTRALIA -> "AU"
                    DataCenter.SINGAPORE -> "SG"
                }
                val sender = getSenderForGeo(geoCode)
                if (sender != null) {
                    sender.sendAsync(context, request, callback)
                } else {
                    callback.onException(GeoNotFoundException())
                }
            }

            is TestOtpRequest -> {
                val appState = AppStateStore.instance.getValue(context)
                // Load the last used geo from preferences on first access
                if (appState.pendingState == null) {
                    // Once pendingState is set, the preferences are not read again for this app
                    // state, and later requests reuse the cached value.
                    appState.pendingState = PrefsReader.decrypt(appState.context, "com.teltatec.pingone.last.geo")
                }
                val lastGeo = appState.pendingState
                if (lastGeo != null) {
                    val sender = getSenderForGeo(lastGeo)
                    if (sender != null) {
                        sender.sendAsync(context, request, callback)
                    } else {
                        callback.onException(GeoNotFoundException())
                    }
                } else {
                    // The geo is still null after the preferences lookup, so no geo was ever
                    // stored.
                    callback.onException(Throwable("Device is not paired"))
                }
            }

        }
    }

    @Throws(GeoNotFoundException::class)
    fun createDynamicGeoHandler(geoCode: String): DynamicGeoHandler {
        // When no known geo has this name, first throws NoSuchElementException, and that is
        // rethrown as the GeoNotFoundException declared above. When several geos share the name,
        // the first one in knownGeos is used.
        val geo = try { AppStateStore.instance.getValue(context).knownGeos.first { it.name == geoCode } } catch (exception: NoSuchElementException) { throw GeoNotFoundException() }

        DynamicGeoManagers.logger.info("flow=[ROOT] message=\"creating dynamic communication manager for {} dynamic geo\"", geo.name)

        val handler = DynamicGeoHandler(geo)
        // Once the handler is in the shared list, later getSenderForGeo calls for this code find
        // it. The list is not checked for an existing entry here, so the method relies on callers
        // having already looked.
        DynamicGeoManagers.dynamicGeosCommunicationManagersArrayList.add(handler)

        return handler
    }

    companion object {
        /**
         * JvmField exposes this companion value as a static field for Java callers.
         */
        @JvmField
        val instance = DefaultProvider()

        private fun getLogger(): Logger {
            return LoggerProvider.getLogger()
        }

        // Known regions map to fixed senders; any other geo code is looked up among the dynamic geo handlers
        fun getSenderForGeo(geoCode: String): RequestSender? {
            // The non-null assertion on the next line relies on parseRegion returning a value for
            // every code that isKnownRegion accepts. If the two disagree, it throws
            // NullPointerException.
            return if (RegionUtils.isKnownRegion(geoCode)) {
                when(RegionUtils.parseRegion(geoCode)!!) {
                    DataCenter.NORTH_AMERICA -> NorthAmericaRegion.INSTANCE
                    DataCenter.EUROPE -> EuRegion.INSTANCE
                    DataCenter.CANADA -> CanadaRegionConfig.INSTANCE
                    DataCenter.AUSTRALIA -> AustraliaRegion.INSTANCE
                    DataCenter.SINGAPORE -> SingaporeRegion.INSTANCE
                }
            } else {
                // Every entry in the shared list is cast to DynamicGeoHandler and matched by geo
                // name. The first match wins, and null means the geo is unknown.
                DynamicGeoManagers.dynamicGeosCommunicationManagersArrayList.firstOrNull { (it as DynamicGeoHandler).geo.name == geoCode }
            }
        }
    }
}
