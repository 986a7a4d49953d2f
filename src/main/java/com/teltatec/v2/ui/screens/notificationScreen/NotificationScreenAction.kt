/*
 * Sealed set of actions the notification view model receives: a next click, a navigation-launched
 * signal, and wrapped permission events.
 */
package com.teltatec.v2.ui.screens.notificationScreen

import com.teltatec.v2.helpers.PermissionEvent

sealed class NotificationScreenAction {
  // User events
  data object UserClickedOnNext : NotificationScreenAction()

  // Navigation events
  data object NavigateLaunched : NotificationScreenAction()

  // Permission events
  data class OnPermissionsEvent(val permissionsEvent: PermissionEvent) : NotificationScreenAction()
}
