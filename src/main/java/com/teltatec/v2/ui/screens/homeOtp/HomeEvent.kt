/*
 * Sealed set of user actions on the home screen, each overriding toString with a fixed label so a
 * logged event prints a readable action name instead of the default data-class form.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.teltatec.v2.ui.components.drawer.AppDrawerMenuItem

sealed class HomeEvent {
    data object LogoLongClicked : HomeEvent() { override fun toString() = "UserLongClickedOnLogo" }
    data object MenuClicked : HomeEvent() { override fun toString() = "UserClickedOnMenu" }
    /**
     * The only event that carries data; its label embeds the selected item's own toString.
     */
    data class MenuItemClicked(val selectedMenuItem: AppDrawerMenuItem) : HomeEvent() { override fun toString() = "UserClickedOnMenuItem(menuItem=$selectedMenuItem)" }
    data object ScanMenuClicked : HomeEvent() { override fun toString() = "UserClickedOnScanMenuButton" }
    data object ScanQrClicked : HomeEvent() { override fun toString() = "UserClickedOnScanQrButton" }
    data object EnterPairingKeyMenuClicked : HomeEvent() { override fun toString() = "UserClickedOnEnterPairingKeyMenuButton" }
}
