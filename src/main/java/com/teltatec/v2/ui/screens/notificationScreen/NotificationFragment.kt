/*
 * Hosts the notification permission screen in Compose and turns permission outcomes into
 * OnPermissionsEvent actions for NotificationViewModel. A press on the screen's permission button
 * asks PermissionHelper to request notification permission, using a launcher registered at
 * construction. The launcher's boolean result is mapped to Granted or Dismissed. Navigation
 * requests from the screen pop the back stack to the navigator's notificationFragmentId.
 */
package com.teltatec.v2.ui.screens.notificationScreen

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.helpers.PermissionHelper
import com.teltatec.v2.ui.navigation.navOptionsBuilder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class NotificationFragment : NotificationBaseFragment() {

  private val viewModel: NotificationViewModel by viewModels()

  private val permissionHelper = PermissionHelper()

  /**
   * Registered as a property initializer because the Activity Result API requires registration
   * before the fragment is created.
   */
  private val permissionLauncher = registerForActivityResult(
    ActivityResultContracts.RequestPermission()
  ) { isGranted ->
    onPermissionResult(isGranted)
  }

  private fun onPermissionsEvent(event: PermissionEvent) {
    viewModel.onEvent(NotificationScreenAction.OnPermissionsEvent(event))
  }

  /**
   * A false result is always reported as Dismissed.
   */
  private fun onPermissionResult(isGranted: Boolean) {
    if (isGranted) {
      viewModel.onEvent(NotificationScreenAction.OnPermissionsEvent(PermissionEvent.Granted))
    } else {
      viewModel.onEvent(NotificationScreenAction.OnPermissionsEvent(PermissionEvent.Dismissed))
    }
  }

  private fun onNextClicked() {
    requestNotificationPermission(permissionLauncher)
  }

  private fun navigateTo(destination: Int) {
    // Pop back up to the view model's target destination (inclusive) while navigating
    findNavController().navigate(
      destination,
      null,
      navOptionsBuilder().setPopUpTo(viewModel.navigator.notificationFragmentId, true).build(),
    )
  }

  /**
   * Events the helper sends through its callback, and launcher results arriving in
   * onPermissionResult, both reach the view model as OnPermissionsEvent.
   */
  private fun requestNotificationPermission(launcher: ActivityResultLauncher<String>) {
    permissionHelper.requestNotificationPermissionWithLauncher(
      activity = activity,
      launcher = launcher,
      onPermissionsEvent = { event -> onPermissionsEvent(event) },
    )
  }

  @Composable
  override fun ComposeContent() {
    NotificationScreen(
      notificationViewModel = viewModel,
      onPermissionClicked = { onNextClicked() },
      onNavigate = { navigateTo(it) },
    )
  }
}
