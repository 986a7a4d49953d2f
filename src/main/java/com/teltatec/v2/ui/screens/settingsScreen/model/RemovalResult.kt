/*
 * Describes where an organization removal stands: still running, failed with a response status, or
 * finished with the removed organization attached.
 */
package com.teltatec.v2.ui.screens.settingsScreen.model

import com.alveria.access.Organization

sealed class RemovalResult {
    data object RemovalInProgress : RemovalResult() {
        override fun toString(): String = "PROCESS"
    }
    /**
     * responseStatus is the server's nonzero status, or -1 when there was no response or the
     * request failed.
     */
    data class RemovalError(val responseStatus: Int) : RemovalResult() {
        override fun toString(): String = "ERROR(responseStatus=$responseStatus)"
    }
    data class RemovalSuccess(val org: Organization) : RemovalResult() {
        override fun toString(): String = "SUCCESS(org=$org)"
    }
}
