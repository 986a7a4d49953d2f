/*
 * Wraps the wallet SDK client behind a single app-wide object that sets it up, takes its callbacks
 * and exposes the wallet state and credential list as flows. initialize() builds the client, or
 * reuses one that is already built, and onSuccess then hands that client to the credential,
 * pairing, push and polling helpers. SDK callbacks arrive through the CredentialWalletHandler
 * methods and are routed to those helpers, which write to the shared state and credential flows.
 * Process lifecycle callbacks start and stop message polling, but only after a client exists.
 * clearWalletData() wipes stored wallet data and the SDK, then drops the client so the next
 * initialize() call builds a new one.
 */
package com.teltatec.v2.wallet.core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.alveria.app.AuthEventBus
import com.alveria.app.PingIdApplication
import com.alveria.util.RegistrationIdStore
import com.teltatec.did.sdk.client.service.model.Challenge
import com.teltatec.did.sdk.types.Claim
import com.teltatec.did.sdk.types.ClaimReference
import com.teltatec.did.sdk.types.Share
import com.teltatec.pingid.R
import com.teltatec.sdk.pingonewallet.client.PingOneWalletClient
import com.teltatec.sdk.pingonewallet.errors.WalletException
import com.teltatec.sdk.pingonewallet.types.PresentationRequest
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletCredentialEvent
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletError
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletEvent
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletEventType
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletPairingEvent
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.utils.RxErrorHandler
import com.teltatec.v2.wallet.managers.CredentialManager
import com.teltatec.v2.wallet.managers.MessagePoller
import com.teltatec.v2.wallet.managers.PairingManager
import com.teltatec.v2.wallet.managers.PushTokenManager
import datacenter.DataCenter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.security.UnrecoverableKeyException
import timber.log.Timber
import wallet.ClaimWrapper
import wallet.WalletState as WalletUiState

@Singleton
class WalletSDKWrapper
    @Inject
    constructor() : CredentialWalletHandler,
        DefaultLifecycleObserver {
        // Stays null until initialization succeeds and again after clearClient(), so every helper
        // call below must cope with a null client.
        private var walletClient: PingOneWalletClient? = null
        // Set to true only in the onSuccess callback and back to false in clearClient(); it
        // decides whether initialize() reuses the client and whether onStart() polls.
        private var initialized = false

        private val pairingPrefs = SharedCacheData.getPrefsComponent()
        private val settingsStore = SharedCacheData.getApplicationComponent()

        // Create a SupervisorJob to handle failures in child coroutines
        private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        // Backing flows shared with CredentialManager, which writes them; callers only get
        // read-only views through getCredentials() and getStatusFlow().
        private val credentials = MutableStateFlow<List<ClaimWrapper>>(emptyList())
        // The starting idle state takes its paired flag from stored preferences rather than from
        // the SDK, since no client exists yet.
        private val state = MutableStateFlow<WalletUiState>(WalletUiState.IdleState(pairingPrefs.isWalletPaired()))

        // Managers for different concerns
        private val credentialManager =
            CredentialManager(
                globalPreferences = pairingPrefs,
                scope = scope,
                credentialFlow = credentials,
                credentialsStateFlow = state,
                getWalletPaired = { pairingPrefs.isWalletPaired() },
            )
        // Unlike credentialManager, these helpers get their client later, in the onSuccess
        // callback of initialize().
        private val pairingManager = PairingManager(pairingPrefs, settingsStore)
        private val pushManager = PushTokenManager(pairingPrefs)
        private val sessionManager = MessagePoller()

        // LifecycleRegistry requires addObserver on the main thread, so this singleton must first
        // be built there; the observer then gets onStart/onStop as the app enters and leaves the
        // foreground.
        init {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }

        companion object {
            const val NO_BIOMETRICS_ERROR = "WALLET_BIOMETRIC_ERROR_NONE_ENROLLED"
        }

        // With no client yet, the null is passed through and handling it is left to
        // PushTokenManager.
        fun setPushEnabled(enabled: Boolean) {
            Timber.i("Update push state for PingOne Wallet: enable=%s", enabled)
            pushManager.updatePushState(enabled, walletClient)
        }

        override fun handlePresentation(
            presentationRequest: PresentationRequest,
            claimToKeys: Map<Claim, List<String>>,
        ) {
            credentialManager.presentSelectedCredentials(
                presentationRequest,
                claimToKeys,
                walletClient,
            )
        }

        // A read-only view over the shared flow, so collectors see every update made by
        // CredentialManager.
        override fun getCredentials(): StateFlow<List<ClaimWrapper>> = credentials.asStateFlow()

        override fun handleCredentialSelection(claimId: String) {
            credentialManager.reportCredentialViewed(claimId)
        }

        // Reports whether the client has finished initializing, not whether any credential is
        // stored.
        override fun hasCredentials(): Boolean = initialized

        // Remaining credentials are read right after the delete; a null client also yields null,
        // which counts as empty, so that case also leads to the full wipe below.
        override fun deleteCredential(credentialId: String) {
            credentialManager.deleteCredential(credentialId, walletClient)
            val credentialsLeft = walletClient?.getDataRepository()?.getAllCredentials()
            if (credentialsLeft.isNullOrEmpty()) {
                Timber.i("No credentials left after deletion, resetting wallet state")
                // The wipe runs on the IO scope; verifyUser() clears all wallet data, and
                // credentials are refreshed only when that clearing did not throw.
                scope.launch {
                    if (verifyUser()) {
                        Timber.i("All credentials deleted successfully, resetting wallet state")
                        credentialManager.refreshCredentials()
                    }
                }
            }
        }

        // Returns true once clearWalletData() finishes and false if it throws, so callers learn
        // only whether the wipe succeeded.
        override suspend fun verifyUser(): Boolean =
            try {
                clearWalletData()
                true
            } catch (error: Exception) {
                Timber.e(error, "Error deleting credentials: %s", error.message)
                false
            }

        override fun getStatusFlow(): StateFlow<WalletUiState> = state.asStateFlow()

        override fun handleCredentialIssuance(
            id: String?,
            sessionId: String?,
            challenge: Challenge?,
            claim: Claim?,
            exceptions: List<WalletException>?,
        ): Boolean = credentialManager.handleCredentialIssuance(claim)

        override fun handleCredentialPresentation(
            id: String?,
            sessionId: String?,
            challenge: Challenge?,
            shares: List<Share>?,
            exceptions: List<WalletException>?,
        ) {
            Timber.d("handleCredentialPresentation")
        }

        // A null request is only logged, pairing requests go to PairingManager without a guard,
        // and all other requests are handed to CredentialManager inside a try/catch so a failure
        // is logged instead of escaping into the SDK callback.
        override fun handleCredentialRequest(presentationRequest: PresentationRequest?) {
            if (presentationRequest == null) {
                Timber.w("Presentation request is null")
                return
            }
            if (presentationRequest.isPairingRequest()) {
                Timber.d("handleCredentialRequest - isPairingRequest")
                pairingManager.pairWallet(presentationRequest, walletClient)
                return
            }
            try {
                credentialManager.handlePresentationRequest(presentationRequest, walletClient)
            } catch (error: Exception) {
                Timber.e(error, "Error handling credential request: %s", error.message)
            }
        }

        override fun handleCredentialRevocation(
            id: String?,
            sessionId: String?,
            challenge: Challenge?,
            reference: ClaimReference?,
            exceptions: List<WalletException>?,
        ): Boolean = credentialManager.handleCredentialRevocation(reference)

        override fun handleError(error: WalletException?) {
            Timber.e(error, "handleError")
        }

        // Each event is cast to the subclass that matches its type; a failed cast or a helper
        // exception is caught here.
        override fun handleEvent(walletEvent: WalletEvent?) {
            Timber.d("handleEvent: %s", walletEvent?.type)
            try {
                when (walletEvent?.type) {
                    WalletEventType.PAIRING -> {
                        pairingManager.handlePairingEvent(walletEvent as WalletPairingEvent, walletClient, state)
                    }

                    WalletEventType.CREDENTIAL_UPDATE -> {
                        credentialManager.handleCredentialEvent(walletEvent as WalletCredentialEvent, walletClient)
                    }

                    WalletEventType.ERROR -> {
                        credentialManager.handleWalletError(walletEvent as WalletError)
                    }

                    WalletEventType.UNKNOWN, null -> {
                        Timber.w("Unknown event type")
                    }
                }
            } catch (error: Exception) {
                // Clearing the stored QR content after a failure means the next initialize() call
                // with the same QR value is not skipped by the equality check and pairing is
                // retried.
                pairingManager.qrContent = null
                Timber.e(error, "Error handling event: %s", error.message)
            }
        }

        // Cancels any presentation in progress, then returns to idle with the QR content cleared.
        fun resetSession() {
            credentialManager.cancelPresentation()
            resetState()
        }

        // Before the first successful initialization there is no client to poll, so the app coming
        // to the foreground does nothing.
        override fun onStart(owner: LifecycleOwner) {
            if (initialized) {
                sessionManager.startPolling(walletClient)
            }
        }

        // Polling stops whenever the app goes to the background, whether or not a client exists.
        override fun onStop(owner: LifecycleOwner) {
            sessionManager.stopPolling(walletClient)
        }

        /**
         * Finds the credential whose claim id matches [id] and returns its name
         */
        fun findCredentialName(id: String?): String? {
            val claim = credentials.value.find { it.claim.id.toString() == id }
            return claim?.claimLogoUrl
        }

        @Suppress("MagicNumber")
        fun publishError(error: Throwable) {
            // The checks run in order and the first match wins, so a biometric message takes
            // priority over the other cases. Matching is by substring, so a message
            // "Authentication Failed with code: 10" maps to the operation-failed text, as does any
            // longer message that contains it.
            state.update {
                // The enrollment check looks at the cause's message, while the other text checks
                // look at the error's own message.
                val biometricErrorNoneEnrolled = error.cause?.message?.contains("BIOMETRIC_ERROR_NONE_ENROLLED") ?: false
                val biometricCheckFailed = error.message?.contains("Biometric Check Failed") ?: false
                if (biometricErrorNoneEnrolled || biometricCheckFailed) {
                    WalletUiState.ErrorState(
                        PingIdApplication.getInstance().getString(R.string.neo_no_biometrics_are_configured),
                        true,
                    )
                } else if (error.message?.contains("Authentication Failed with code: 10") ?: false) {
                    WalletUiState.ErrorState(
                        PingIdApplication.getInstance().getString(R.string.neo_the_operation_failed),
                        true,
                    )
                } else if (error.message?.contains("Failed to create encrypted storage.") ?: false) {
                    WalletUiState.ErrorState(
                        "Failed to create encrypted storage. Please, restart the app and try again.",
                        true,
                    )
                } else if (error is UnrecoverableKeyException) {
                    // Here the state carries the NO_BIOMETRICS_ERROR constant instead of a
                    // localized string.
                    WalletUiState.ErrorState(NO_BIOMETRICS_ERROR, true)
                } else {
                    // Unrecognized errors pass their raw message through, which may be null, with
                    // the flag set to false instead of true.
                    WalletUiState.ErrorState(error.message, false)
                }
            }
        }

        @Suppress("MagicNumber")
        fun initialize(
            fragmentActivity: FragmentActivity,
            dataCenter: DataCenter? = null,
            qrValue: String?,
            forceReset: Boolean = false,
        ) {
            // A new QR value on a device that is not paired starts from a wiped wallet; because
            // that wipe also clears initialized, a full client setup follows.
            if (!qrValue.isNullOrEmpty() && !pairingPrefs.isWalletPaired()) {
                Timber.i("Wallet is not paired, reset wallet")
                clearWalletData()
            }
            val presentationFlowStarted =
                getStatusFlow().value is WalletUiState.PresentationState.PresentationStartState
            // While a credential-sharing flow is in progress, setup is skipped so that flow is not
            // disturbed, unless forceReset asks for a rebuild.
            if (!forceReset && presentationFlowStarted) {
                Timber.i("WalletSDKWrapper share creds flow started, skip init")
                return
            }
            // The region comes from the first character of the data center prefix: '1' gives EU
            // and '2' gives APAC_2, while '0' or any other character such as '7' gives NA. With no
            // data center the region stays null.
            val pingOneRegion =
                dataCenter?.let {
                    when (it.prefix) {
                        '0' -> PingOneRegion.NA
                        '1' -> PingOneRegion.EU
                        '2' -> PingOneRegion.APAC_2
                        else -> PingOneRegion.NA
                    }
                }
            // The reuse path: the existing client is kept and only the state, pairing, polling and
            // credentials are refreshed.
            if (initialized && !forceReset) {
                Timber.d("WalletSDKWrapper already initialized, skip init")
                if (qrValue == null) {
                    val isPaired = pairingPrefs.isWalletPaired()
                    pingOneRegion?.let {
                        // When the client, the instance or its id is null, toString() on the null
                        // result gives the text "null", and that text becomes the id.
                        val id =
                            walletClient
                                ?.getApplicationInstance(pingOneRegion)
                                ?.id
                                .toString()
                        Timber.i("WalletSDKWrapper already initialized - isPaired = %s, uuid - %s for region - %s", isPaired, id, it)
                        state.update {
                            WalletUiState.InitializedState(isWalletPaired = isPaired, id)
                        }
                    } ?: run {
                        state.update {
                            WalletUiState.InitializedState(isWalletPaired = isPaired)
                        }
                    }
                } else {
                    // If the QR value equals the content already handled, the method returns
                    // before polling is restarted or credentials are refreshed.
                    if (pairingManager
                            .qrContent ==
                        qrValue
                    ) {
                        Timber.d("WalletSDKWrapper already paired with the current qrValue")
                        return
                    }
                    state.update { WalletUiState.LoadingState }
                    // Pairing failures go to publishError(), so the loading state set just above
                    // is replaced by an error state.
                    pairingManager.handleQrContent(qrValue, walletClient) { error ->
                        publishError(error)
                    }
                }
                sessionManager.startPolling(walletClient)
                credentialManager.refreshCredentials()
                return
            }
            // The full setup path runs on first use, after a wipe, or when forceReset is true.
            RxErrorHandler.installErrorHandler()
            try {
                state.update { WalletUiState.LoadingState }
                if (forceReset) {
                    Timber.i("Force init wallet to reset the state")
                    // Dropping the old client first stops its polling and clears credentials, so
                    // nothing from the previous client carries over.
                    clearClient()
                }
                // The onSuccess callback wires everything up in order: store the client, register
                // this object for SDK callbacks, start polling, set initialized, and hand the
                // client to each helper before credentials are loaded. After that it either
                // publishes the initialized state with the region's instance id or processes the
                // QR value. onError clears the stored QR content and the pending title and
                // publishes the cause.
                WalletClientInitializer.initializeWalletClient(
                    fragmentActivity,
                    pingOneRegion,
                    onSuccess = { client ->
                        Timber.i("PingOneWalletClient init::: onSuccess - client received")
                        walletClient = client
                        client.registerCallbackHandler(this@WalletSDKWrapper)

                        sessionManager.startPolling(client)
                        initialized = true

                        // Initialize managers with the new client
                        credentialManager.walletClient = client
                        pairingManager.client = client
                        pushManager.client = client

                        credentialManager.refreshCredentials()
                        if (qrValue == null) {
                            // The region's base URL is logged, and it is null when no data center
                            // was given.
                            Timber.i(
                                "[Unified QR code] Waller SDK - get applicationInstanceId for DC: %s ::: region: %s",
                                dataCenter?.prefix,
                                pingOneRegion?.baseUrl,
                            )
                            pingOneRegion?.let { region ->
                                val id =
                                    client
                                        .getApplicationInstance(region)
                                        ?.id
                                        .toString()
                                // A second polling start with an extra argument is made only when
                                // a region is known.
                                sessionManager.startPolling(client, true)
                                state.update {
                                    WalletUiState.InitializedState(isWalletPaired = pairingPrefs.isWalletPaired(), id)
                                }
                            } ?: run {
                                state.update {
                                    WalletUiState.InitializedState(isWalletPaired = pairingPrefs.isWalletPaired())
                                }
                            }
                            // The stored push preference is applied once the client is ready, only
                            // on the path without a QR value.
                            pushManager.updatePushState(pairingPrefs.isWalletPushEnabled(), client)
                        } else {
                            pairingManager.handleQrContent(qrValue, client) { error ->
                                publishError(error)
                            }
                        }
                    },
                    onError = { cause ->
                        Timber.e(cause, "PingOneWalletClient init failed")
                        pairingManager.qrContent = null
                        publishError(cause)
                        SharedCacheData.pendingTitle = null
                    },
                )
            } catch (error: Exception) {
                // Only exceptions thrown synchronously land here. The error is published so the
                // state leaves `LoadingState`.
                Timber.e(error, "Initialization failed: %s", error.message)
                // Only exceptions thrown synchronously are caught here; asynchronous failures
                // arrive through onError instead.
                publishError(error)
            }
        }

        // The state goes back to idle with the paired flag read from preferences, while the client
        // and credentials are kept.
        fun resetState() {
            pairingManager.qrContent = null
            state.update { WalletUiState.IdleState(pairingPrefs.isWalletPaired()) }
        }

        // The wipe runs in a fixed order: clear wallet preferences and push registration, post a
        // refresh event, reset the SDK and delete its id storage file, then publish an idle
        // unpaired state and drop the client.
        fun clearWalletData() {
            pairingPrefs.clearAllWalletPrefs2()
            // The same number is passed to setGcmModeDisabledFor and setRegistrationId, so both
            // calls act on the same entry.
            settingsStore.setGcmModeDisabledFor(6, false)
            RegistrationIdStore.setRegistrationId(null, 6)
            // The global GCM flag is reset only when the settings store reports no activation.
            if (!settingsStore.isActivated()) {
                settingsStore.setGcmModeDisabled(false)
            }
            AuthEventBus.postRefresh()
            val context = PingIdApplication.getInstance()
            PingOneWalletClient.reset(context)
            context.deleteSharedPreferences("app_unique_id_storage_key")
            // The idle state is set to false directly rather than read from preferences, which
            // were cleared above.
            state.update { WalletUiState.IdleState(false) }
            clearClient()
        }

        // Polling is stopped before walletClient is set to null, so stopPolling still receives the
        // live client; clearing initialized makes the next initialize() call take the full setup
        // path.
        private fun clearClient() {
            credentials.update { emptyList() }
            initialized = false
            sessionManager.stopPolling(walletClient)
            walletClient = null
        }
    }
