/*
 * UI state for the enter-code screen; by default the button is inactive, both organization prompts
 * are hidden and the name is empty.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey

data class ManualAuthEnterCodeState(
    val isButtonActive: Boolean = false,
    val displayChangeOrg: Boolean = false,
    val displaySelectOrg: Boolean = false,
    val orgName: String = "",
    val closeKeyboard: Boolean = false
)
