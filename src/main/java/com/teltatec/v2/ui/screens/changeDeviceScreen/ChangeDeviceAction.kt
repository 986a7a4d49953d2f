/*
 * Actions fed to ChangeDeviceViewModel.handleEvent: a process result wrapping ChangeDeviceResult,
 * plus cancel, done and continue. The three singletons override toString with their own names, and
 * the data class keeps its generated form.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

sealed class ChangeDeviceAction {
    data class OnChangeDeviceProcessEvent(val state: ChangeDeviceResult): ChangeDeviceAction()
    data object OnCancel: ChangeDeviceAction() {
        override fun toString(): String {
            return "OnCancel"
        }
    }
    data object OnDoneClicked: ChangeDeviceAction() {
        override fun toString(): String {
            return "OnDoneClicked"
        }
    }
    data object UserClickedOnContinue: ChangeDeviceAction() {
        override fun toString(): String {
            return "UserClickedOnContinue"
        }
    }
}
