/*
 * Backs a credential-removal screen with a single Compose state that the UI reads and changes only
 * by sending events to onAction. Confirming removal calls removeCreds, which checks for stored
 * credentials through the wallet wrapper; with none, it sets initWallet instead of removing
 * anything. An ActivityAttached event then starts a status collector and initializes the SDK, and
 * an InitializedState emission calls removeCreds again. The removing flag and the single statusJob
 * are shared by these paths so that removal and collection do not run twice at once.
 */
package com.teltatec.v2.wallet.walletscreens.removecreds

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.gcm.notifications.NotificationStateHolder
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber
import wallet.WalletState

@HiltViewModel
class RemoveCredsViewModel @Inject constructor(
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val walletSdkWrapper: WalletSDKWrapper
) : ViewModel() {

    /**
     * Every update builds a new value with copy and reassigns it, so Compose readers of state see
     * each change as a new snapshot.
     */
    private val mutableState = mutableStateOf(RemoveCredsState())
    val state: State<RemoveCredsState> = mutableState

    // Guards against concurrent removal attempts.
    private var removing = false

    // The single active status collector, if any.
    private var statusJob: Job? = null

    init {
        Timber.d("ViewModel initialized")
        // walletInitialized comes from whether credentials exist, not from whether the SDK was
        // initialized.
        mutableState.value = mutableState.value.copy(
            walletInitialized = walletSdkWrapper.hasCredentials()
        )
        Timber.d("Wallet initialization state: ${mutableState.value.walletInitialized}")
    }

    private fun initWallet(activity: FragmentActivity) {
        Timber.d("Initializing wallet")
        viewModelScope.launch {
            // The collector is launched before initialize is called; it is this collector's
            // InitializedState branch that goes on to call removeCreds.
            observeCredentialFlow()
            walletSdkWrapper.initialize(
                fragmentActivity = activity,
                qrValue = null
            )

            // Recomputed after initialize returns, and initWallet is cleared so the request raised
            // by initWalletState is marked as handled.
            mutableState.value = mutableState.value.copy(
                walletInitialized = walletSdkWrapper.hasCredentials(),
                initWallet = false
            )

            Timber.d("Wallet initialized: ${mutableState.value.walletInitialized}")
        }
    }

    private fun initWalletState() {
        Timber.d("Initializing wallet state")
        // Closes the dialog, toast and progress bar and raises initWallet, which asks for wallet
        // setup in place of a removal.
        mutableState.value = mutableState.value.copy(
            displayDialog = false,
            displayToast = false,
            progressBarVisible = false,
            initWallet = true
        )
    }

    private fun observeCredentialFlow() {
        // Cancelling the previous collector keeps one alive; without it, each ActivityAttached
        // would add a collector, and each would call removeCreds on every InitializedState.
        statusJob?.cancel()
        statusJob = viewModelScope.launch {
            walletSdkWrapper.statusFlow.collect(
                object : FlowCollector<WalletState> {
                    override suspend fun emit(value: WalletState) {
                        Timber.d("observeCredentialFlow: $value")
                        when (value) {
                            is WalletState.ErrorState -> {
                                mutableState.value = mutableState.value.copy(
                                    displayToast = true,
                                    progressBarVisible = false,
                                    toastType = OtpResult.Error(value.errorText)
                                )
                            }
                            is WalletState.LoadingState -> {
                                mutableState.value = mutableState.value.copy(
                                    progressBarVisible = true
                                )
                            }
                            is WalletState.IdleState -> {
                                // Idle is treated like loading, so the progress bar shows until an
                                // error or initialized state arrives.
                                mutableState.value = mutableState.value.copy(
                                    progressBarVisible = true
                                )
                            }
                            is WalletState.InitializedState -> {
                                // Initialization finishing leads straight into removal;
                                // removeCreds only launches its work, so the progress bar is
                                // hidden here before removal ends.
                                removeCreds()
                                mutableState.value = mutableState.value.copy(
                                    progressBarVisible = false
                                )
                            }
                            is WalletState.PresentationState.PresentationErrorState,
                            is WalletState.PresentationState.PresentationStartState,
                            is WalletState.PresentationState.PresentationSuccessState -> {
                                // No action required
                            }
                        }
                    }

                }
            )
        }
    }

    private fun removeCreds() {
        Timber.d("removeCreds called")

        // Guard against concurrent execution.
        if (removing) {
            Timber.d("removeCreds already in progress")
            return
        }

        // Refreshed from the wrapper on every call, so a removal done elsewhere is seen before
        // deciding.
        mutableState.value = mutableState.value.copy(walletInitialized = walletSdkWrapper.hasCredentials())

        viewModelScope.launch {
            // No credentials means nothing to remove: the screen is switched to setup, and
            // removing is never set on this path.
            if (!mutableState.value.walletInitialized) {
                Timber.d("Wallet not initialized, initializing state")
                initWalletState()
                return@launch
            }

            removing = true
            Timber.d("Removing credentials...")

            // The boolean from verifyUser is taken as the removal result: true leads to the
            // success branch, false to the error toast.
            val removed = walletSdkWrapper.verifyUser()

            if (removed) {
                Timber.d("Credentials removed successfully")
                mutableState.value = mutableState.value.copy(
                    progressBarVisible = false,
                    navigateBack = true
                )
                // Pending notifications are cleared only after a successful removal.
                NotificationStateHolder.INSTANCE.clearPending()

                // navigateBack is set either way; the success toast is added only when one of the
                // two pairings is active.
                if (globalPrefsHelper.isAuthPaired() || globalPrefsHelper.isBraleDexPaired()) {
                    mutableState.value = mutableState.value.copy(
                        displayToast = true,
                        toastType = OtpResult.Success()
                    )
                }
            } else {
                Timber.e("Failed to remove credentials")
                mutableState.value = mutableState.value.copy(
                    displayToast = true,
                    progressBarVisible = false,
                    toastType = OtpResult.Error()
                )
            }

            // Reset after both outcomes so a later confirm or InitializedState can start a new
            // removal.
            removing = false
        }
    }

    /**
     * Single entry point for UI events; each branch changes the shared state, and only the last
     * two start wallet work.
     */
    fun onAction(action: RemoveCredsEvent) {
        Timber.d("onAction called with: $action")
        when (action) {
            is RemoveCredsEvent.UserClickedRemove -> {
                mutableState.value = mutableState.value.copy(
                    displayDialog = true,
                    displayToast = false
                )
            }
            is RemoveCredsEvent.CloseDialogClicked -> {
                mutableState.value = mutableState.value.copy(
                    displayDialog = false,
                    displayToast = false
                )
            }
            is RemoveCredsEvent.OnToastShown -> {
                // Clearing toastType along with the flag stops the same toast from showing again
                // on recomposition.
                mutableState.value = mutableState.value.copy(
                    displayToast = false,
                    toastType = null
                )
            }
            is RemoveCredsEvent.RemoveDialogConfirmed -> {
                // The dialog closes and the progress bar shows before removal starts, so the UI
                // does not wait on the credential check.
                mutableState.value = mutableState.value.copy(
                    displayDialog = false,
                    progressBarVisible = true
                )
                removeCreds()
            }
            is RemoveCredsEvent.ActivityAttached -> {
                mutableState.value = mutableState.value.copy(
                    displayDialog = false,
                    progressBarVisible = true
                )
                // Without an activity the SDK cannot be initialized; only an error is logged and
                // no collector is started.
                action.activity?.let { frag ->
                    initWallet(frag)
                } ?: Timber.e("Activity is null in InitWallet action")


            }
        }
    }
}
