/*
 * Turns screen and permission events into either a new EnablePushState, read through state, or a
 * Unit posted on popBackEvents for the observer to leave the screen. onEvent is the only public
 * entry point. Every update builds a fresh EnablePushState, so any field not passed returns to its
 * default.
 */
package com.teltatec.v2.ui.screens.enablePushScreen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.helpers.PermissionEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@Instrumented
@HiltViewModel
class EnablePushViewModel @Inject constructor(
    val dataFetcher: DataFetcher,
    val enablePushUIModel: EnablePushUIModel
) : ViewModel() {

    /**
     * This is Compose state, so composables that read state recompose whenever updateState assigns
     * a new value.
     */
    private val uiState: MutableState<EnablePushState> = mutableStateOf(EnablePushState())

    /**
     * postValue can be called from any thread, but rapid posts may reach observers only once.
     */
    private val _popBackEvents = MutableLiveData<Unit>()

    val state get() = uiState.value

    val popBackEvents: LiveData<Unit> get() = _popBackEvents

    private fun onPermissionsEvent(event: PermissionEvent) {
        timber.log.Timber.d("onPermissionsEvent - %s", event)
        when (event) {
            PermissionEvent.Dismissed ->
                _popBackEvents.postValue(Unit)
            PermissionEvent.Granted ->
                _popBackEvents.postValue(Unit)
            is PermissionEvent.OnRequestPermissionLaunch ->
                if (!event.isNeedToRequest)
                    updateState(EnablePushState())
            PermissionEvent.NotRequired ->
                _popBackEvents.postValue(Unit)
            is PermissionEvent.OnRequestPermissionRationale -> if (!event.isAllowToOpenSetting)
                updateState(EnablePushState())
            else -> {}
        }
    }

    private fun updateState(state: EnablePushState) {
        uiState.value = state
    }

    fun onEvent(event: PermissionsScreenEvent) {
        timber.log.Timber.d("onEvent - %s", event)
        when (event) {
            PermissionsScreenEvent.Retry -> {
                // When activated, Retry pops back; otherwise it sets navigateTo to the pairing
                // destination and clears both click flags.
                if (dataFetcher.isActivated()) {
                    timber.log.Timber.d("popBackStack on current fragment")
                    _popBackEvents.postValue(Unit)
                } else
                    updateState(EnablePushState(navigateTo = enablePushUIModel.pairingFragmentId))
            }
            is PermissionsScreenEvent.OnPermissionsEvent ->
                onPermissionsEvent(event.permissionsEvent)
            PermissionsScreenEvent.Idle -> updateState(EnablePushState())
            // Sets enablePushClicked and resets navigateTo and skipClicked to their defaults.
            PermissionsScreenEvent.Dismissed -> updateState(EnablePushState(enablePushClicked = true))
        }
    }
}
