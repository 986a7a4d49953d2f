/*
 * Events the location screen sends to LocationViewModel.onEvent: wrapped permission outcomes and
 * Next clicks.
 */
package com.teltatec.v2.ui.screens.location

import com.teltatec.v2.helpers.PermissionEvent

sealed class LocationEvent {
    data class OnPermissionsEvent(val permissionsEvent: PermissionEvent) : LocationEvent()

    object OnNextClicked : LocationEvent()
}
