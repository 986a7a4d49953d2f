/*
 * A sealed set of four screen events, one of them wrapping a PermissionEvent, so a when over them
 * can be exhaustive.
 */
package com.teltatec.v2.ui.screens.enablePushScreen

import com.teltatec.v2.helpers.PermissionEvent

sealed class PermissionsScreenEvent{
    object Idle:PermissionsScreenEvent()
    data class OnPermissionsEvent(val permissionsEvent: PermissionEvent):PermissionsScreenEvent()
    object Dismissed:PermissionsScreenEvent()
    object Retry:PermissionsScreenEvent()
}
