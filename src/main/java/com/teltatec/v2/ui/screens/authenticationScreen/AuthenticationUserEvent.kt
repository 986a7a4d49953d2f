/*
 * A closed set of two user actions: reporting fraud and closing.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

sealed class AuthenticationUserEvent {
    data object UserClickedReportFraud : AuthenticationUserEvent()
    data object UserClickedClose : AuthenticationUserEvent()
}
