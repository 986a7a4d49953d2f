/*
 * Holds the toast text and whether the toast is currently shown.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

data class WelcomeToastState(
    val message: String = "",
    val displayToast: Boolean = false
)
