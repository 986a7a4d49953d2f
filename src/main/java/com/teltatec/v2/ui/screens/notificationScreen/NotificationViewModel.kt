/*
 * Turns notification-screen actions into a single NotificationState held in Compose state, which
 * the screen reads through getState. Permission outcomes go through handleEvent, which stores a
 * no-push-warning timestamp via DataFetcher and requests navigation. A NavigateLaunched action
 * then clears that request, and a Next click sets nextClicked. Each update replaces the whole
 * state, so earlier fields are dropped.
 */
package com.teltatec.v2.ui.screens.notificationScreen

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.helpers.PermissionEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

@Instrumented
@HiltViewModel
class NotificationViewModel @Inject constructor(private val dataFetcher: DataFetcher) : ViewModel() {
    val navigator: NotificationScreenResources = NotificationScreenResources()
    /**
     * Backed by Compose mutableStateOf, so composables that read getState() recompose whenever
     * setState swaps the value.
     */
    private val state = mutableStateOf(NotificationState())

    private fun handleEvent(event: PermissionEvent) {
        Timber.d("onEvent: %s", event)
        // Only these four outcomes move the flow forward; any other PermissionEvent is logged and
        // leaves the state unchanged.
        when (event) {
            is PermissionEvent.Granted, is PermissionEvent.OnRequestPermissionRationale, PermissionEvent.NotRequired, PermissionEvent.Dismissed -> {
                this.dataFetcher.setNoPushWarningTimestamp(System.currentTimeMillis())
                // The whole state is replaced here, so any earlier nextClicked = true becomes
                // null.
                setState(NotificationState(navigator.pairingFragmentId))
            }
            else -> {}
        }
    }


    private fun setState(notificationState: NotificationState) {
        state.value = notificationState
    }

    fun getState(): NotificationState = state.value


    fun onEvent(event: NotificationScreenAction) {
        when (event) {
            is NotificationScreenAction.OnPermissionsEvent -> {
                handleEvent(event.permissionsEvent)
            }

            // Clears the navigation request once it has been launched, so getState no longer
            // reports a pending target.
            NotificationScreenAction.NavigateLaunched -> {
                setState(
                    NotificationState(
                        null,
                        null
                    )
                )
            }

            // Sets only nextClicked; because the state is replaced, any pending navigateTo is
            // dropped.
            NotificationScreenAction.UserClickedOnNext -> {
                // Next clicked
                setState(
                    NotificationState(
                        null,
                        true
                    )
                )
            }
        }
    }
}
