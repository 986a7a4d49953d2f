/*
 * Immutable screen state that the manual pairing view model replaces on each change; its defaults
 * describe an idle screen with an empty code and no errors.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen

data class ManualPairingState(
    val navigateToHome: Boolean = false,
    val manualPairingText: String = "",
    val isButtonActive: Boolean = false,
    val isProgressBarActive: Boolean = false,
    val isErrorActive: Boolean = false,
    val errorMessage: String = "",
    val displayToast: Boolean = false,
    val closeKeyboard: Boolean = false,
    val displayFailedScreen: String? = null
)
