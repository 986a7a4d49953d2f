package wallet

import com.teltatec.sdk.pingonewallet.types.CredentialMatcherResult
import com.teltatec.sdk.pingonewallet.types.PresentationRequest

sealed class WalletState {
    data object Loading : WalletState()

    data class Error(val errorMsg: String?, val isToastMessage: Boolean = false) :
        WalletState()

    data class Idle(val isPaired: Boolean) : WalletState()

    data class Initialized(val isPaired: Boolean = false, val appInstanceId: String? = null) :
        WalletState()

    /**
     * Its Error is separate from WalletState.Error; a when must name them by their qualified
     * names.
     */
    sealed class PresentationState : WalletState() {
        data class Error(val errorMsg: String?, val isPaired: Boolean = false) :
            PresentationState()

        data class Start(val presentationRequest: PresentationRequest,
                         val matchingCredentials: List<CredentialMatcherResult>,
                         val isPaired: Boolean = false) : PresentationState()

        data class Success(val isPaired: Boolean = false) : PresentationState()
    }
}
