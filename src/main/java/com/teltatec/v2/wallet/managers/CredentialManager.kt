package com.teltatec.v2.wallet.managers

import com.alveria.app.PingIdApplication
import com.teltatec.did.sdk.types.Claim
import com.teltatec.did.sdk.types.ClaimReference
import com.teltatec.did.sdk.w3c.verifiableCredential.PresentationStatus
import com.teltatec.pingid.R
import com.teltatec.sdk.pingonewallet.client.PingOneWalletClient
import com.teltatec.sdk.pingonewallet.types.CredentialsPresentation
import com.teltatec.sdk.pingonewallet.types.PresentationRequest
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletCredentialEvent
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletError
import com.teltatec.sdk.pingonewallet.types.WalletMessage.credential.CredentialAction
import com.teltatec.sdk.pingonewallet.types.WalletMessage.credential.CredentialEventType
import com.teltatec.sdk.pingonewallet.utils.CredentialUtils
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.extensions.isWithinLast24Hours
import com.alveria.util.ImagePreloader
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import wallet.ClaimWrapper
import wallet.ClaimWrapperFactory
import wallet.WalletState

class CredentialManager(
    globalPreferences: GlobalPrefsHelper,
    val scope: CoroutineScope,
    private val credentialFlow: MutableStateFlow<List<ClaimWrapper>>,
    private val credentialsStateFlow: MutableStateFlow<WalletState>,
    private val getWalletPaired: () -> Boolean,
) {

    val preferences = globalPreferences
    private var presentationSubscription: Disposable? = null
    var walletClient: PingOneWalletClient? = null
    /**
     * Seeded once from preferences at construction; afterwards this in-memory set is what
     * isRecentlyIssued reads, and reportCredentialViewed writes it back in full.
     */
    private val viewedCredentialIds : MutableSet<String> = preferences.getClickedCreds().toMutableSet()

    // Issuer logo cache
    private val issuerLogoCache = mutableMapOf<String, String?>()

    /**
     * Gets the issuer logo URL for a credential from local cache
     * @param claim The credential claim
     * @return The logo URL or null if not found
     */
        private fun getIssuerLogoUrl(claim: Claim?): String? {
        // A claim with no issuer returns null and is not cached.
        val issuerId = claim?.issuer?.data ?: return null

        // Check cache first
        if (issuerLogoCache.containsKey(issuerId)) {
            // containsKey is used instead of a null check so that an issuer whose metadata has no
            // logo is cached as null and not looked up again on every refresh.
            return issuerLogoCache[issuerId]
        }
        
        // Get from issuer metadata
        val issuerMetadata = CredentialUtils.getIssuerMetadata(claim)
        val logo = issuerMetadata?.logo
        
        // Cache the result
        issuerLogoCache[issuerId] = logo

        // Preloading only happens on the first lookup for an issuer, because cache hits return
        // above.
        if (logo != null) {
                scope.launch {
                    ImagePreloader.preloadImages(PingIdApplication.getInstance(), listOf(logo))
                }
        }
        
        return logo
    }

    /**
     * Checks if a credential has been revoked by looking it up in stored references
     * @param claim The credential to check
     * @return True if the credential is revoked, false otherwise
     */
    private fun isCredentialRevoked(claim: Claim): Boolean {
        try {
            // A missing client or repository, or any exception, counts as not revoked, so the
            // credential stays usable for presentations.
            return walletClient?.dataRepository?.isCredentialRevoked(claim.id.toString()) ?: false
        } catch (e: Exception) {
            Timber.e(e, "Error checking credential revocation status: ${e.message}")
            return false
        }
    }

    /**
     * Handles credential events (update/delete)
     * @param event The credential event
     * @param client The wallet client instance
     */
    fun handleCredentialEvent(event: WalletCredentialEvent, client: PingOneWalletClient?) {
        when (event.credentialEvent) {
            CredentialEventType.CREDENTIAL_UPDATED -> {
                val action = event.action
                val credentialId = event.referenceCredentialId
               onCredentialAction(action, credentialId, client)
            }
            else -> {
                // Events other than CREDENTIAL_UPDATED are logged and dropped; deletions arrive as
                // an update whose action is DELETE.
                Timber.w("Unknown credential event type")
            }
        }
    }

    /**
     * Handles credential issuance
     * @param claim The issued credential
     * @return True if successful, false otherwise
     */
    fun handleCredentialIssuance(claim: Claim?): Boolean {
        Timber.d("handleCredentialIssuance")
        try {
            // A null claim saves and refreshes nothing but still reports success.
            claim?.let {
                walletClient?.dataRepository?.saveCredential(it)
                refreshCredentials()
            }
            return true
        } catch (e: Exception) {
            Timber.e(e, "Error handling credential issuance: ${e.message}")
            return false
        }
    }

    /**
     * Handles credential revocation
     * @param revocationCredential Revocation credential
     * @return True if successful, false otherwise
     */
    fun handleCredentialRevocation(revocationCredential: ClaimReference?): Boolean {
        Timber.d("handleCredentialRevocation")
        try {
            // The reference is passed on even when null; only a non-null reference triggers a
            // refresh.
            walletClient?.dataRepository?.saveCredentialReference(revocationCredential)

            // Refresh credentials to update the UI
            if (revocationCredential != null) {
                refreshCredentials()
            }

            return true
        } catch (e: Exception) {
            Timber.e(e, "Error handling credential revocation: ${e.message}")
            return false
        }
    }

    /**
     * Handles wallet errors
     * @param errorEvent The error event
     */
    fun handleWalletError(errorEvent: WalletError) {
        Timber.e(errorEvent.error, "Error in wallet callback handler")
        errorEvent.error?.message?.let {
            // Matched by substring of the error message. The early return keeps the generic error
            // state below from replacing this one.
            if(it.contains("Cannot parse request")){
                credentialsStateFlow.update {
                    WalletState.ErrorState(
                        PingIdApplication.getInstance().getString(R.string.qr_activation_invalid),
                        true
                    )
                }
                return
            }
        }

        credentialsStateFlow.update {
            WalletState.ErrorState(errorEvent.error.message)
        }
    }

    /**
     * Reports a credential as viewed and updates the local dataset
     * @param claimId The ID of the credential that was viewed
     */
    fun reportCredentialViewed(claimId: String) {
        Timber.d("reportCredentialViewed called")
        // Adding an ID that is already present changes nothing, but the full set is still saved
        // and the list rebuilt so the recent flag clears.
        viewedCredentialIds.add(claimId)
        preferences.saveClickedCreds(viewedCredentialIds)
        refreshCredentials()
    }

    /**
     * Handles presentation request event
     * @param presentationRequest The presentation request
     * @param client The wallet client instance
     */
    fun handlePresentationRequest(
        presentationRequest: PresentationRequest,
        client: PingOneWalletClient?
    ) {
        try {
            // Find matching credentials for the request
            val claimRefs = credentialFlow.value
                .filter { !it.isRevoked }
                .map { it.claim }
            // A null client yields an empty list and the same error state as no match. Results
            // with no claims are discarded.
            val matchingClaims = client?.findMatchingCredentialsForRequest(presentationRequest, claimRefs)
                ?.result?.filter { it.claims.isNotEmpty() } // Only include claims with actual credentials
                ?: emptyList()

            if (matchingClaims.isEmpty()) {
                Timber.d("No matching credentials found")
                val error = PingIdApplication.getInstance().getString(R.string.neo_share_error_toast)
                credentialsStateFlow.update {
                    WalletState.ErrorState(error,true)
                }
            } else {
                credentialsStateFlow.update {
                    WalletState.PresentationState.PresentationStartState(presentationRequest, matchingClaims, getWalletPaired())
                }
            }

        } catch (e: Exception) {
            Timber.e(e, "Error handling credential request: ${e.message}")
        }
    }

    /**
     * Presents the selected credentials - accepts a map where keys are credential key IDs per claim
     * @param presentationRequest The presentation request
     * @param claimToKeys Map of claims to their selected key IDs
     * @param client The wallet client instance
     */
    fun presentSelectedCredentials(
        presentationRequest: PresentationRequest,
        claimToKeys: Map<Claim, List<String>>,
        client: PingOneWalletClient?
    ) {
        try {

            // Claims whose key list is empty are left out of the presentation entirely.
            val credentialsPresentation = CredentialsPresentation(presentationRequest, null, null)

            // Add each claim with its selected keys
            claimToKeys.forEach { (claim, keyIds) ->
                if (keyIds.isNotEmpty()) {
                    // Add all selected keys for this claim at once
                    credentialsPresentation.addClaimForKeys(keyIds, claim)
                }
            }

            //cancel any existing subscription
            cancelPresentation()

            // With a null client, no subscription is created and no state update follows.
            presentationSubscription = client?.presentCredentials(credentialsPresentation)
                ?.subscribe(
                    { result ->
                        when (result.presentationStatus.status) {
                            PresentationStatus.Status.SUCCESS -> {
                                Timber.d("Presentation success")
                                credentialsStateFlow.update {
                                    WalletState.PresentationState.PresentationSuccessState(getWalletPaired())
                                }
                            }

                            PresentationStatus.Status.FAILURE -> {
                                Timber.d("Presentation failed ${result.error}")
                                credentialsStateFlow.update {
                                    WalletState.PresentationState.PresentationErrorState(result.error?.message)
                                }
                            }

                            PresentationStatus.Status.REQUIRES_ACTION -> {
                                Timber.d("Presentation requires action")
                                credentialsStateFlow.update {
                                    WalletState.PresentationState.PresentationErrorState("Presentation requires action")
                                }
                            }

                            else -> {
                                Timber.d("Unknown presentation status")
                                credentialsStateFlow.update {
                                    WalletState.PresentationState.PresentationErrorState("Unknown presentation status")
                                }
                            }
                        }
                    },
                    { error ->
                        // Handle any errors
                        Timber.e(error, "Exception during presentation: ")
                        credentialsStateFlow.update {
                            WalletState.PresentationState.PresentationErrorState(error.message)
                        }
                    }
                )
        } catch (e: Exception) {
            Timber.e(e, "Exception in selectCredential: ")
            credentialsStateFlow.update {
                WalletState.PresentationState.PresentationErrorState(e.message)
            }
        }
    }

    /**
     * An already disposed subscription is left referenced. That is harmless because disposing it
     * again is skipped.
     */
    fun cancelPresentation() {
        // Dispose the RX subscription if it's active
        if (presentationSubscription?.isDisposed == false) {
            presentationSubscription?.dispose()
            presentationSubscription = null
        }
    }

    /**
     * Handles credential actions (update/delete)
     * @param action The credential action
     * @param credentialId The credential ID
     * @param client The wallet client instance
     */
    private fun onCredentialAction(action: CredentialAction, credentialId: String, client: PingOneWalletClient?) {
        // Only DELETE has an effect; every other action is ignored.
        when (action) {
            CredentialAction.DELETE -> {
                deleteCredential(credentialId, client)
            }
            else -> {}
        }
    }

    /**
     * Checks if a credential is recently issued
     * @param claim The credential to check
     * @return True if recently issued, false otherwise
     */
    private fun isRecentlyIssued(claim: Claim): Boolean {
        // Both conditions must hold. A credential created 3 hours ago shows as recent until its ID
        // is reported viewed, while one created 30 hours ago never does.
        return claim.createDate.isWithinLast24Hours() &&
                claim.id.toString() !in (viewedCredentialIds)
    }

    /**
     * Updates the credentials flow with current credentials from the client
     */
    fun refreshCredentials() {
        try {
            // Get credentials from the client
            val claimRefs = walletClient?.dataRepository?.allCredentials ?: emptyList()
            val claimWrappers = claimRefs.map { claim ->
                ClaimWrapperFactory.create(
                    claim,
                    isRecentlyIssued(claim),
                    isCredentialRevoked(claim),
                    getIssuerLogoUrl(claim)
                )
            }

            // Only update if we have new data
            if (credentialFlow.value != claimWrappers) {
                credentialFlow.update { claimWrappers }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error updating credential flow: ${e.message}")
        }
    }

    /**
     * Deletes a credential from the repository
     * @param credentialId The ID of the credential to delete
     * @param client The PingOneWalletClient instance
     */
    fun deleteCredential(credentialId: String, client: PingOneWalletClient?) {
        Timber.d("deleteCredential called")
        try {
            val credential = client?.dataRepository?.getCredential(credentialId)
            credential?.let {
                // The repository deletes by the stored credential's ID, while the
                // viewed-preference entry is removed by the ID that was passed in.
                client?.dataRepository?.deleteCredential(credential.id.toString())
                preferences.removeClickedCred(credentialId)
                viewedCredentialIds.remove(credentialId)
                client?.reportCredentialDeletion(credential)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error deleting credential: ${e.message}")
        }
        // Runs after both success and failure, including when the credential was not found, so the
        // list always reflects the repository.
        refreshCredentials()
    }
}
