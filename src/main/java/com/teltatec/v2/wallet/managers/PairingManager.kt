package com.teltatec.v2.wallet.managers

import com.alveria.app.AuthEventBus
import com.alveria.app.PingIdApplication
import com.alveria.util.RegistrationIdStore
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.sdk.pingonewallet.client.PingOneWalletClient
import com.teltatec.sdk.pingonewallet.types.PairingRequest
import com.teltatec.sdk.pingonewallet.types.PresentationRequest
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletPairingEvent
import com.teltatec.sdk.pingonewallet.types.WalletMessage.pairing.WalletPairingEventType
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.GlobalPrefsHelper
import datacenter.DataCenterManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import wallet.WalletState

/**
 * Manages wallet pairing lifecycle.
 *
 * Handles:
 * - [pairWallet] — pairs the wallet for a presentation request
 * - [handleQrContent] — stores qrContent and calls processPingOneRequest
 * - [handlePairingEvent] — handles PAIRING_REQUEST / PAIRING_RESPONSE SDK events
 * - FCM registration token fetch and storage (in [pairWallet])
 */
@Instrumented
class PairingManager(
    private val globalPreferences: GlobalPrefsHelper,
    private val dataFetcher: DataFetcher,
) {
    var client: PingOneWalletClient? = null

    /**
     * Stores the raw QR content from the last processPingOneRequest call.
     */
    var qrContent: String? = null

    /**
     * Pairs the wallet for a presentation request, using an existing registration id,
     * a freshly fetched FCM token, or no registration id at all.
     */
    fun pairWallet(presentationRequest: PresentationRequest, client: PingOneWalletClient?) {
        val pairingRequest = presentationRequest.getPairingRequest()
        var registrationId: String? = null
        if (dataFetcher.isActivated()) {
            // Requires a non-empty data-center list. The first entry's ordinal picks the stored
            // id, and it may differ from the current data center used for PAIRING_REQUEST.
            val dataCenter = DataCenterManager.getDataCenters()[0]
            registrationId = RegistrationIdStore.getRegistrationId(dataCenter.ordinal)
            Timber.i("pairWallet - use existing registrationId: $registrationId")
        }
        if (registrationId != null) {
            Timber.i("pairWallet - save neo registrationId: $registrationId")
            saveRegistrationId(registrationId)
            sendPairingRequest(pairingRequest, registrationId, client)
        } else if (dataFetcher.isActivated()) {
            Timber.i("pairWallet - auth is paired, but push notifications disabled")
            sendPairingRequest(pairingRequest, null, client)
        } else if (AppInfo.isNotificationPermissionGranted()) {
            // Reached only when not activated, so registrationId is still null. Pairing happens
            // later in the callback, after pairWallet has returned.
            FirebaseMessaging.getInstance()
                .token
                .addOnCompleteListener { task -> onRegistrationTokenFetched(registrationId, pairingRequest, client, task) }
        } else {
            Timber.d("Notification Permission NOT Granted - pair without registrationId")
            // Without notification permission, gcm mode is disabled and pairing proceeds with no
            // id.
            dataFetcher.setGcmModeDisabled(true)
            sendPairingRequest(pairingRequest, null, client)
        }
    }

    private fun sendPairingRequest(
        request: PairingRequest,
        registrationId: String?,
        client: PingOneWalletClient?
    ) {
        // A null client makes this a no-op. Exceptions from the SDK are logged, not rethrown, so
        // callers never see pairing failures.
        try {
            client?.pairWallet(request, registrationId)
        } catch (e: Exception) {
            Timber.e(e, "Error during wallet pairing: ${e.message}")
        }
    }

    private fun onRegistrationTokenFetched(
        registrationId: String?,
        request: PairingRequest,
        client: PingOneWalletClient?,
        task: Task<String>
    ) {
        var currentRegistrationId = registrationId
        if (task.isSuccessful) {
            currentRegistrationId = task.result
            Timber.d("FCM Registration token: $currentRegistrationId")
            saveRegistrationId(currentRegistrationId)
            sendPairingRequest(request, currentRegistrationId, client)
        } else {
            // A failed token fetch takes the same path as a missing permission: gcm mode off, pair
            // without id.
            Timber.e(task.exception, "Fetching FCM registration token failed - pair without registrationId")
            dataFetcher.setGcmModeDisabled(true)
            sendPairingRequest(request, null, client)
        }
    }

    /**
     * Always writes slot 6, even a null or empty id. PushTokenManager reads and clears that same
     * slot.
     */
    private fun saveRegistrationId(registrationId: String?) {
        RegistrationIdStore.setRegistrationId(registrationId, 6)
        // The push-registered flag is only ever set to true here, never cleared.
        if (!registrationId.isNullOrEmpty()) {
            globalPreferences.setWalletPushEnabled(true)
        }
    }

    /**
     * Handles pairing SDK events within the core.
     *
     * - [PAIRING_REQUEST] — looks up the stored registration id of the current data center
     *   and forwards the pairing request back to the SDK.
     * - [PAIRING_RESPONSE] — marks the wallet as paired, updates the credentials state
     *   and triggers a `checkForMessages` call; on failure publishes an error state.
     */
    fun handlePairingEvent(
        event: WalletPairingEvent,
        client: PingOneWalletClient?,
        credentialsStateFlow: MutableStateFlow<WalletState>,
    ) {
        val logger = Timber

        logger.i("handlePairingEvent event: ${event.getPairingEventType()}")
        when (event.getPairingEventType()) {
            WalletPairingEventType.PAIRING_REQUEST -> {
                // A null current data center gives a null id, so the SDK pairs without push.
                val registrationId = dataFetcher.getCurrentDataCenter()?.let {
                    RegistrationIdStore.getRegistrationId(it.ordinal)
                }
                logger.d("[Unified QR code] Pairing request received; registrationId = $registrationId")
                client?.pairWallet(event.getPairingRequest(), registrationId)
            }

            WalletPairingEventType.PAIRING_RESPONSE -> {
                if (event.isSuccess()) {
                    logger.d("Wallet paired successfully")
                    globalPreferences.setWalletPaired(true)
                    AuthEventBus.postRefresh()
                    // Built after setWalletPaired(true), so the state normally carries true.
                    credentialsStateFlow.update {
                        WalletState.InitializedState(globalPreferences.isWalletPaired())
                    }
                    // Immediately poll for messages
                    client?.checkForMessages()
                } else {
                    // A failure without an error object changes neither the state nor qrContent.
                    event.getError()?.let { error ->
                        logger.e(error, "Wallet pairing failed: ${error.message}")
                        credentialsStateFlow.update {
                            WalletState.ErrorState(
                                PingIdApplication.getInstance().getString(R.string.qr_activation_invalid),
                                true
                            )
                        }
                        // Cleared only on a failed pairing that has an error, so a later retry
                        // must rescan.
                        this@PairingManager.qrContent = null
                    }
                }
            }

            else -> {
                logger.d("Unhandled pairing event type: ${event.getPairingEventType()}")
            }
        }
    }

    /**
     * Processes a QR code exchange. Stores the QR content and passes it to the
     * client's processPingOneRequest; failures are reported to [onError].
     */
    fun handleQrContent(
        qrContent: String,
        client: PingOneWalletClient?,
        onError: (Throwable) -> Unit
    ) {
        // Set before processing, so it holds this content even if the client is null or processing
        // throws.
        this.qrContent = qrContent
        Timber.i("processPingOneRequest with qrContent: $qrContent")
        try {
            client?.processPingOneRequest(qrContent)
        } catch (e: NoSuchMethodError) {
            Timber.e(e, "NoSuchMethodError processing PingOne request: ${e.message}")
            onError(e)
        } catch (e: Exception) {
            Timber.e(e, "Error processing PingOne request: ${e.message}")
            onError(e)
        }
    }
}
