/*
 * Models wallet states as a sealed hierarchy, so an exhaustive when must handle loading, error,
 * idle, initialized and each presentation sub-state.
 */
package wallet

import com.teltatec.sdk.pingonewallet.types.CredentialMatcherResult
import com.teltatec.sdk.pingonewallet.types.PresentationRequest

sealed class WalletState {
    data object LoadingState : WalletState()

    data class ErrorState(val errorText: String?, val isToast: Boolean = false) :
        WalletState()

    data class IdleState(val isPaired: Boolean) : WalletState()

    data class InitializedState(val isWalletPaired: Boolean = false, val instanceId: String? = null) :
        WalletState()

    /**
     * This nested sealed group lets callers match all presentation outcomes with one
     * PresentationState branch; each variant carries its own pairing flag.
     */
    sealed class PresentationState : WalletState() {
        data class PresentationErrorState(val errorMsg: String?, val isPaired: Boolean = false) :
            PresentationState()

        /**
         * Pairs the request with its credential matches.
         */
        data class PresentationStartState(val request: PresentationRequest,
                         val credentialMatches: List<CredentialMatcherResult>,
                         val isPaired: Boolean = false) : PresentationState()

        data class PresentationSuccessState(val isPaired: Boolean = false) : PresentationState()
    }
}
