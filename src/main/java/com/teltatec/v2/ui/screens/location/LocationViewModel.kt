/*
 * Keeps the location screen's state in Compose state and turns screen events into new states.
 * onEvent sends permission outcomes to handlePermissionsEvent, which swaps in a state with
 * navigate = true on grant, dismissal, or a rationale or launch that goes no further. A Next click
 * sets nextClicked. Callers read results through getLocationState, and reset and
 * setGooglePlayServicesAvailable both clear nextClicked.
 */
package com.teltatec.v2.ui.screens.location

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.helpers.PermissionEvent

class LocationViewModel: ViewModel() {

    val permissionHelper = LocationUiModel()

    /**
     * Backed by mutableStateOf, so composables reading getLocationState recompose when updateState
     * swaps the value.
     */
    private val locationState = mutableStateOf(LocationState())

    /**
     * A plain var, not snapshot state, so setting it does not by itself trigger recomposition.
     */
    var showRationale = false


    /**
     * Calls SharedCacheData.setAppLocked(true) for every permission event, before any branch runs.
     */
    private fun handlePermissionsEvent(permissionEvent: PermissionEvent) {
        SharedCacheData.setAppLocked(true)
        when (permissionEvent) {
            PermissionEvent.Dismissed, PermissionEvent.Granted -> {

                // A fresh state, not a copy: nextClicked drops to false and
                // isGooglePlayServicesAvailable carries over from the current state.
                updateState(
                    LocationState(
                        navigate = true,
                        isGooglePlayServicesAvailable = getLocationState().isGooglePlayServicesAvailable
                    )
                )

            }

            PermissionEvent.BackgroundRequestConfirmed -> {
                // Only the rationale flag changes; the state, and so navigate, stays as it was.
                showRationale = true
            }

            is PermissionEvent.OnRequestPermissionRationale -> {
                if (permissionEvent.isAllowToOpenSetting) {

                } else {
                    // When settings may not be opened, the screen navigates on just as for a
                    // grant.
                    updateState(
                        LocationState(
                            navigate = true,
                            isGooglePlayServicesAvailable = getLocationState().isGooglePlayServicesAvailable
                        )
                    )
                }
            }

            is PermissionEvent.OnRequestPermissionLaunch -> {
                if (permissionEvent.isNeedToRequest) {

                } else {
                    // When no request is needed, this is handled the same way as a grant.
                    updateState(
                        LocationState(
                            navigate = true,
                            isGooglePlayServicesAvailable = getLocationState().isGooglePlayServicesAvailable
                        )
                    )
                }
            }

            PermissionEvent.NotRequired -> {

            }
        }
    }

    private fun updateState(state: LocationState) {
        locationState.value = state
    }

    fun getLocationState(): LocationState {
        return locationState.value
    }

    fun onEvent(event: LocationEvent) {
        when (event) {
            is LocationEvent.OnPermissionsEvent -> {
                handlePermissionsEvent(event.permissionsEvent)
            }

            LocationEvent.OnNextClicked -> {
                SharedCacheData.setAppLocked(true)
                // copy keeps navigate and the Play Services flag, so (false, false, true) becomes
                // (false, true, true).
                updateState(getLocationState().copy(nextClicked = true))
            }
        }
    }

    fun reset() {
        // Only nextClicked changes; navigate keeps whatever value it had.
        updateState(getLocationState().copy(nextClicked = false))
    }

    fun setGooglePlayServicesAvailable(isAvailable: Boolean) {
        // Sets the flag and clears nextClicked in one swap: (false, true, true) with false gives
        // (false, false, false).
        updateState(getLocationState().copy(isGooglePlayServicesAvailable = isAvailable, nextClicked = false))
    }

}
