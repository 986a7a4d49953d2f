/*
 * Suspends for 300 ms, then sends ApproveClicked to the view model's transaction event handler.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import kotlinx.coroutines.delay

object ApproveDelayAction {

    suspend fun run(appViewModel: AuthenticationViewModel) {
        delay(300)
        appViewModel.onTransactionEvent(AuthenticationEvent.ApproveClicked)
    }
}
