package com.teltatec.v2.ui.screens.authenticationScreen

/**
 * The two buttons of the approval confirmation dialog.
 */
sealed class ApprovalDialogAction {
    data object Confirm : ApprovalDialogAction()
    data object Cancel : ApprovalDialogAction()
}
