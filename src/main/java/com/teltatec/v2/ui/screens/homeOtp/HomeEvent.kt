package com.teltatec.v2.ui.screens.homeOtp

import com.teltatec.v2.ui.components.drawer.AppDrawerMenuItem

/**
 * UI events raised on the home screen. Each case overrides toString with a fixed name, and the
 * menu-item case includes the menu item's own toString.
 */
sealed class HomeEvent {
    data object UserLongClickedOnLogo : HomeEvent() { override fun toString() = "UserLongClickedOnLogo" }
    data object UserClickedOnMenu : HomeEvent() { override fun toString() = "UserClickedOnMenu" }
    data class UserClickedOnMenuItem(val menuItem: AppDrawerMenuItem) : HomeEvent() { override fun toString() = "UserClickedOnMenuItem(menuItem=$menuItem)" }
    data object UserClickedOnScanMenuButton : HomeEvent() { override fun toString() = "UserClickedOnScanMenuButton" }
    data object UserClickedOnScanQrButton : HomeEvent() { override fun toString() = "UserClickedOnScanQrButton" }
    data object UserClickedOnEnterPairingKeyMenuButton : HomeEvent() { override fun toString() = "UserClickedOnEnterPairingKeyMenuButton" }
}
