/*
 * Holds welcome-screen utility state; Play services count as available by default.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

data class WelcomeUtilsState(
    val isGooglePlayServicesAvailable: Boolean = true
)
