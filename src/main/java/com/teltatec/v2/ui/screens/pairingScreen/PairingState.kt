/*
 * Immutable UI flags for the pairing screen: navigate home, show the dialog or progress bar, plus
 * an optional failed-screen string; all false or null by default.
 */
package com.teltatec.v2.ui.screens.pairingScreen

data class PairingState(
    val navigateToHome: Boolean = false,
    val isDialogVisible: Boolean = false,
    val isProgressBarActive: Boolean = false,
    val displayFailedScreen: String? = null
) {
    override fun toString(): String =
        "PairingState(navigateToHome=$navigateToHome, isDialogVisible=$isDialogVisible, isProgressBarActive=$isProgressBarActive, " +
                "displayFailedScreen=$displayFailedScreen)"
}
