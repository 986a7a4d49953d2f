/*
 * Lists the states a settings-screen operation can be in: error, idle, in progress, success or
 * deactivated. Each state is a singleton whose toString gives a fixed upper-case label.
 */
package com.teltatec.v2.ui.screens.settingsScreen.model

sealed class OperationState {
    data object ErrorOperation : OperationState() {
        override fun toString(): String = "ERROR"
    }
    data object IdleOperation : OperationState() {
        override fun toString(): String = "IDLE"
    }
    data object ProcessOperation : OperationState() {
        override fun toString(): String = "PROCESS"
    }
    data object SuccessOperation : OperationState() {
        override fun toString(): String = "SUCCESS"
    }
    data object DeactivatedOperation : OperationState() {
        override fun toString(): String = "DEACTIVATED"
    }
}
