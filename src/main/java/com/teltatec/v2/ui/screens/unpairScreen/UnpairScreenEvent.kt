/*
 * Sealed set of unpair-screen events, so a when over them can be exhaustive; both dialog-click
 * events say whether the error dialog was shown.
 */
package com.teltatec.v2.ui.screens.unpairScreen

import com.teltatec.v2.ui.screens.unpairScreen.deactivate.DeactivateViewModel

sealed class UnpairScreenEvent {
    /**
     * Carries a deactivation sending state together with a nullable data-center prefix character.
     */
    data class OnSendingStateReceived(val sendingState: DeactivateViewModel.SendingState,val dataCenterPrefix:Char?) : UnpairScreenEvent()
    data class OnUnpairDialogClicked(val isErrorDialog: Boolean) : UnpairScreenEvent()
    data class OnCloseDialogClicked(val isErrorDialog: Boolean) : UnpairScreenEvent()
    object DismissedEvent :
        UnpairScreenEvent()
}
