/*
 * Drives the welcome screen. The UI sends WelcomeEvent values to onEvent, which rewrites the
 * Compose-observed welcomeState to open the terms dialog, request a permission check or name the
 * next destination. Permission outcomes arrive through onPermissionsResult and are turned into a
 * navigation target, while NavigateLaunched and PermissionsLaunched clear the pending target or
 * request again. checkIfUnpairedManually reads a stored unpaired code from DataFetcher and may
 * raise a three-second toast through both toastState and toastMessageLiveData.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.util.AppUtils
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.ui.OnBoardingViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class WelcomeViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val dataFetcher: DataFetcher,
) : ViewModel() {

    val resources = WelcomeResourceIds()
    private val assetFileName = "termsOfService.txt"

    /**
     * Backed by Compose state, so composables that read it recompose on every assignment; only
     * this class can assign it.
     */
    var welcomeState by mutableStateOf(WelcomeState())
        private set
    var toastState by mutableStateOf(WelcomeToastState())
        private set
    var termsState by mutableStateOf(WelcomeUtilsState())
        private set
    /**
     * Separate from welcomeState.checkPermission: this flag is true by default, is set by
     * setPermissionCheckEnabled, and decides whether onPermissionsResult forwards the real result.
     */
    private var checkPermission = true

    /**
     * Carries the message's string resource ID alongside toastState; exposed read-only below.
     */
    private val _toastMessageLiveData = MutableLiveData<Int>()
    val toastMessageLiveData: LiveData<Int> = _toastMessageLiveData
    /**
     * Assigned from outside; while it is null, a long click on the logo does nothing.
     */
    var navigator: OnBoardingViewModel? = null

    /**
     * Reads the whole asset on the calling thread; use closes the reader even if reading throws,
     * and open throws if the asset is missing.
     */
    private fun loadTermsOfService() {
        val termsOfService = appContext.assets.open(assetFileName)
            .bufferedReader()
            .use { it.readText() }

        resources.pendingMessage = termsOfService
    }

    private fun showUnpairedMessage(@StringRes messageResId: Int) {
        toastState = toastState.copy(
            message = appContext.getString(messageResId),
            displayToast = true
        )
        // postValue may be called from any thread; observers receive the value later on the main
        // thread.
        _toastMessageLiveData.postValue(messageResId)
        // Hides the toast after 3000 ms, keeping the message text and only flipping displayToast.
        viewModelScope.launch {
            delay(3000)
            toastState = toastState.copy(displayToast = false)
        }
    }

    /**
     * Each branch builds a fresh WelcomeState, so isDialogVisible and checkPermission fall back to
     * false; unmatched events leave the state unchanged.
     */
    private fun handlePermissionsEvent(permissionsEvent: PermissionEvent) {
        when (permissionsEvent) {
            // A dismissal or a rationale prompt routes to the enable-push screen, passing
            // welcomeFragmentId and true as nav options.
            PermissionEvent.Dismissed,
            is PermissionEvent.OnRequestPermissionRationale,
                -> {
                welcomeState = WelcomeState(
                    navigateTo = resources.enablePushFragmentId,
                    navOptions = WelcomeNavOptions(resources.welcomeFragmentId, true)
                )
            }

            // Routes to pairing without nav options, unlike the other two branches.
            PermissionEvent.Granted,
            PermissionEvent.NotRequired -> {
                welcomeState = WelcomeState(
                    navigateTo = resources.pairingFragmentId
                )
            }

            is PermissionEvent.OnRequestPermissionLaunch -> {
                // A permission launch routes to the notification screen with the same nav options
                // as the dismissal branch.
                welcomeState = WelcomeState(
                    navigateTo = resources.notificationFragmentId,
                    navOptions = WelcomeNavOptions(resources.welcomeFragmentId, true)
                )
            }
            else -> {}
        }
    }

    fun checkIfUnpairedManually() {
        val unpaired = dataFetcher.getDeviceUnpairedManually()
        Timber.d("checkIfUnpairedManually: $unpaired")

        // While pendingAuth is set, no toast is shown for any code, and the flag is reset so that
        // only this one check is skipped.
        if (!SharedCacheData.pendingAuth) {
            // Codes 0 and 4 show the invalid-device message and code 1 shows the
            // credentials-cleared message; code 3 and any other value show nothing.
            when (unpaired) {
                0 -> showUnpairedMessage(resources.deviceInvalidRes)
                1 -> showUnpairedMessage(resources.credentialsClearedRes)
                3 -> Timber.d("checkIfUnpairedManually: auth unpaired false - no toast")
                4 -> showUnpairedMessage(resources.deviceInvalidRes)
            }
        } else {
            Timber.d("checkIfUnpairedManually: auth unpaired true - no toast")
            SharedCacheData.pendingAuth = false
        }

        // Runs on both paths, so a stored code is reported at most once.
        dataFetcher.clearDeviceUnpairedManually()
    }

    fun isUnpairedMessage(messageId: Int): Boolean {
        return messageId == resources.enablePushFragmentId ||
                messageId == resources.pairingFragmentId ||
                messageId == resources.notificationFragmentId
    }

    fun onEvent(event: WelcomeEvent) {
        when (event) {
            is WelcomeEvent.UserClickedOnTermsOfService -> {
                // Loads the text before the flag changes, even when isNeedToShow is false.
                loadTermsOfService()
                welcomeState = welcomeState.copy(isDialogVisible = event.isNeedToShow)
            }

            WelcomeEvent.UserClickedOnNext -> {
                // On Android 13 and later, the UI is asked to check the permission first; earlier
                // versions go straight to pairing.
                welcomeState = if (AppUtils.isAtLeastAndroid13()) {
                    welcomeState.copy(checkPermission = true, navigateTo = null)
                } else {
                    welcomeState.copy(navigateTo = resources.pairingFragmentId)
                }
            }

            // Clears the consumed target so the same navigation is not repeated, and closes the
            // terms dialog.
            WelcomeEvent.NavigateLaunched -> welcomeState =
                welcomeState.copy(isDialogVisible = false, navigateTo = null)

            is WelcomeEvent.OnPermissionsEvent -> {
                handlePermissionsEvent(event.permissionsEvent)
            }

            WelcomeEvent.PermissionsLaunched -> {
                // Resets every field, dropping checkPermission so the request is not launched
                // again.
                welcomeState = WelcomeState()
            }

            WelcomeEvent.UserLongClickedOnLogo -> {
                navigator?.emitBraleDexLoading()
            }

        }
    }

    fun onPermissionsResult(permissionsEvent: PermissionEvent) {
        // When checking is disabled, any result is replaced by NotRequired, which routes to
        // pairing.
        if (checkPermission) {
            onEvent(WelcomeEvent.OnPermissionsEvent(permissionsEvent))
        } else {
            onEvent(WelcomeEvent.OnPermissionsEvent(PermissionEvent.NotRequired))
        }
    }

    fun setPermissionCheckEnabled(enabled: Boolean) {
        checkPermission = enabled
        // Mirrors the flag into termsState as isGooglePlayServicesAvailable.
        termsState = termsState.copy(isGooglePlayServicesAvailable = enabled)
    }
}
