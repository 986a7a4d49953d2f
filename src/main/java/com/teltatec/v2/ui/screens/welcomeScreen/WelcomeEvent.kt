/*
 * Lists the user actions and screen callbacks that WelcomeViewModel.onEvent handles, each leading
 * to a change of welcome state or a navigator call.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

import com.teltatec.v2.helpers.PermissionEvent

sealed class WelcomeEvent {
    data class UserClickedOnTermsOfService(val isNeedToShow: Boolean) : WelcomeEvent()
    data object UserClickedOnNext : WelcomeEvent()
    data object NavigateLaunched : WelcomeEvent()
    data class OnPermissionsEvent(val permissionsEvent: PermissionEvent) : WelcomeEvent()
    data object PermissionsLaunched : WelcomeEvent()
    data object UserLongClickedOnLogo : WelcomeEvent()
}
