/*
 * Denied-screen state; displayReportFraud defaults to true, the other fields to false or null.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

data class DeniedState(
    val displayDeniedScreen: Boolean = false,
    val displayReportFraud: Boolean = true,
    val deniedType: String? = null
)
