/*
 * Refreshes PingOne device and user data and exposes the outcome to the settings screen through
 * LiveData. reloadSettings fetches the data-center map from PingOneWrapper on the IO dispatcher,
 * posts Process, runs handleResponse and then posts Success. handleResponse either deactivates
 * when no data center has users, or saves pin code policies, version update data, device
 * requirements and the unpair flag before storing the map. The isFetchingUserInfo flag keeps
 * reloads from overlapping and is cleared on a null result, on success, or through onCancel. All
 * LiveData is written with postValue, so updates may come from background threads.
 */
package com.teltatec.v2.authenticationtab.pingone.helpers.deviceinfo

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.pincode.PinCodePolicy
import app.update.UpdateCallback
import app.update.UpdatePriority
import app.update.VersionUpdateManager
import com.alveria.access.Organization
import com.alveria.access.versionupdate.VersionUpdateModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs
import com.teltatec.v2.authenticationtab.pingone.helpers.DeviceRequirementsPolicyManager
import com.teltatec.v2.authenticationtab.pingone.model.DataCenterInfo
import com.teltatec.v2.authenticationtab.pingone.model.VersionUpdateNotifications
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.ui.screens.settingsScreen.model.OperationState
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel
import com.teltatec.v2.utils.GlobalPrefsHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * A service responsible for fetching user information from PingOne data centers.
 * It parses the `DeviceInfo` and `UserInfo` from the wrapper's data centers' result.
 */
class PingOneUserInfoModel @Inject constructor(
    private val pingOneWrapper: PingOneWrapper,
    private val deviceRequirementsPolicyManager: DeviceRequirementsPolicyManager,
    private val pingOneEncryptedPrefs: PingOneEncryptedPrefs,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val versionUpdateManager: VersionUpdateManager,
    private val pinCodeConfigHandler: PinCodeConfigHandler
): SettingsScreenViewModel {
    /**
     * Posted only on the deactivation path, always with true.
     */
    private val pinEnabledLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val isProgressVisibleLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val intentEventLiveData: MutableLiveData<Intent?> = MutableLiveData()
    private val appUpdateInfoLiveData: MutableLiveData<AppUpdateInfo> = MutableLiveData()
    private val snackbarEventLiveData: MutableLiveData<UpdatePriority?> = MutableLiveData()
    private val isDismissibleLiveData: MutableLiveData<Boolean?> = MutableLiveData(null)
    private val stateLiveData: MutableLiveData<OperationState> = MutableLiveData()
    /**
     * Carries the offline policy result; posted by onCreate, by clearErrors and after each
     * response that has users.
     */
    private val isFeatureAvailableLiveData: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Always posted as true and used as a signal to refresh the UI, both after a full response and
     * from refreshSettings.
     */
    private val isBiometricEnabledLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val accessFailureLiveData: MutableLiveData<Organization?> = MutableLiveData()
    private val accessRequestLiveData: MutableLiveData<Organization?> = MutableLiveData()

    /**
     * Set by reloadSettings and cleared on a null result, after success, or by onCancel; isEnabled
     * reports it, so it reads true while a reload runs.
     */
    private var isFetchingUserInfo = false

    /**
     * Registered with versionUpdateManager only when releaseResources finds an update; it forwards
     * results through postValue, so callbacks on any thread are delivered to observers.
     */
    private val updateListener = object : UpdateCallback {
        override fun handleResult(intent: Intent) {
            Timber.d("obtainAppUpdate -> $intent")
            intentEventLiveData.postValue(intent)
        }

        override fun onUpdateInfo(appUpdateInfo: AppUpdateInfo) {
            Timber.d("onVersionUpdateInfoReceived -> $appUpdateInfo")
            appUpdateInfoLiveData.postValue(appUpdateInfo)
        }
    }

    /**
     * Exceptions are logged and swallowed, so a failure here does not stop the rest of
     * handleResponse.
     */
    private fun savePinCodePolicies(policies: List<PinCodePolicy>) {
        try{
            pinCodeConfigHandler.savePolicies2(policies)
        }catch (e: Exception){
            Timber.d("checkIsPinCodeProtected exception= $e")
        }
    }

    /**
     * The result is true if any user in any data center has disableUnpair == 1; null users and
     * null flags are skipped. For flags 0, null, 1: 0 sets false, null is skipped, 1 sets true and
     * both loops break. An empty map stores false.
     */
    private fun updateUnpairDisabled(deviceInfo: Map<String, DataCenterInfo>) {
        var isUnpairDisabled = false
        for (dataCenterInfo in deviceInfo.values) {
            val users = dataCenterInfo.users ?: continue
            for (user in users) {
                val disableUnpair = user.disableUnpair ?: continue
                isUnpairDisabled = disableUnpair == 1
                if (isUnpairDisabled) {
                    break
                }
            }
            if (isUnpairDisabled) {
                break
            }
        }

        pingOneEncryptedPrefs.setUnpairDisabled(isUnpairDisabled)
        Timber.d("checkUnpairDisabled - isUnpairDisabled: $isUnpairDisabled")
    }

    /**
     * Processes the retrieved device info: deactivates when no user is left, otherwise saves the
     * pin code policies, version update data, device requirements and unpair flag, then stores the data centers.
     * This method is a suspend function and is designed to be called from a coroutine.
     *
     * @param deviceInfo The DeviceInfo that is required to get DeviceRequirementsEvaluation
     */
    private suspend fun handleResponse(
        deviceInfo: Map<String, DataCenterInfo>
    ) {
        Timber.d("handleResponse: Handling user info response.")

        // On deactivation, none of the saves below run; checkDeactivation stores the map itself.
        if (checkDeactivation(deviceInfo)) {
            return
        }

        // Each data center gives one policy. A missing or non-numeric pin length becomes 0, so "6"
        // gives 6 and "six" gives 0.
        savePinCodePolicies(deviceInfo.values.map { item -> PinCodePolicy(item.application?.mobileForcePinCode, item.application?.mobilePinCodeLength?.toIntOrNull() ?: 0) })
        parseAndSaveVersionUpdateResponse(deviceInfo)
        // Runs after setVersionUpdateModel, so the update check sees the model from this response.
        releaseResources()

        // Only non-null evaluations reach the policy. The following check then reads the
        // just-updated policy.
        deviceRequirementsPolicyManager.updatePolicy(deviceInfo.values
            .mapNotNull { item -> item.deviceRequirementsEvaluation }
        )
        checkDeviceRequirementsEvaluation()
        updateUnpairDisabled(deviceInfo)

        // The map is stored last, after every derived setting has been saved.
        pingOneWrapper.saveDataCenters(deviceInfo)

        isBiometricEnabledLiveData.postValue(true)
    }

    /**
     * The first data center with non-null notifications wins and later ones are ignored. If none
     * has any, the manager's previous model is left unchanged.
     */
    private fun parseAndSaveVersionUpdateResponse(deviceInfo: Map<String, DataCenterInfo>) {
        val versionUpdateNotifications: VersionUpdateNotifications? =
            deviceInfo.values.firstNotNullOfOrNull {
                it.application?.versionUpdateNotifications
            }
        if (versionUpdateNotifications != null) {
            Timber.d("parseAndSaveVersionUpdateResponseData -> $versionUpdateNotifications")
            val versionUpdateModel = VersionUpdateModel(
                versionUpdateNotifications.optional,
                versionUpdateNotifications.required,
                versionUpdateNotifications.latest
            )
            versionUpdateManager.setVersionUpdateModel(versionUpdateModel)
        }
    }

    /**
     * Deactivates when the map is empty or every data center has null or empty users. It then
     * marks PingOne unpaired, posts Deactivated, saves the map, sets the shared rooted flag, emits
     * loading and clears the fetch flag via onCancel.
     */
    private suspend fun checkDeactivation(deviceInfo: Map<String, DataCenterInfo>): Boolean {
        val hasUser = deviceInfo.values.any {
            it.users?.isNotEmpty() == true
        }

        if (!hasUser) {
            Timber.w("handleResponse: DeviceInfo is empty - deactivate.")
            globalPrefsHelper.setPingOnePaired(false)

            stateLiveData.postValue(OperationState.DeactivatedOperation)
            pingOneWrapper.saveDataCenters(deviceInfo)
            SharedCacheData.rootedDevice = true
            PingIdEventBus.emitLoading()
            pinEnabledLiveData.postValue(true)
            onCancel()
            return true
        }
        return false
    }

    /**
     * Reads the stored policy through verifyOfflinePolicy, without any network call, so it can run
     * before the first fetch.
     */
    private fun checkDeviceRequirementsEvaluation() {
        val isShowOtp = deviceRequirementsPolicyManager.verifyOfflinePolicy()
        Timber.i("checkDeviceRequirementsEvaluation - showOtp: $isShowOtp")
        isFeatureAvailableLiveData.postValue(isShowOtp)
    }

    override fun isProgressVisible(): LiveData<Boolean> =
        isProgressVisibleLiveData

    override fun getAppUpdateInfo(): LiveData<AppUpdateInfo> =
        appUpdateInfoLiveData

    override fun isPinEnabled(): LiveData<Boolean> =
        pinEnabledLiveData

    override fun isBiometricEnabled(): LiveData<Boolean> =
        isBiometricEnabledLiveData

    override fun getAccessRequest(): LiveData<Organization?> =
        accessRequestLiveData

    /**
     * Loads nothing from cache; it only posts the refresh signal.
     */
    override fun refreshSettings() {
        Timber.i("loadUserServicesFromCache: with PingOne, no need to load from cache. Posting usersListUpdated as true to trigger UI update immediately.")
        isBiometricEnabledLiveData.postValue(true)
    }

    override fun getSnackbarEvent(): LiveData<UpdatePriority?> =
        snackbarEventLiveData

    override fun getState(): LiveData<OperationState> =
        stateLiveData

    /**
     * Posting null clears the current snackbar event.
     */
    override fun dismissDialog() {
        snackbarEventLiveData.postValue(null)
    }

    override fun getAccessFailure(): LiveData<Organization?> =
        accessFailureLiveData

    /**
     * Only re-runs the offline policy check against the stored policy.
     */
    override fun clearErrors() {
        Timber.i("refreshOtpVisibilityFromCache: checking device requirements policy from cache")
        checkDeviceRequirementsEvaluation()
    }

    override fun getIntentEvent(): LiveData<Intent?> =
        intentEventLiveData

    override fun isDismissible(): LiveData<Boolean?> =
        isDismissibleLiveData

    override fun isEnabled(): Boolean =
        isFetchingUserInfo

    override fun isFeatureAvailable(): LiveData<Boolean?> =
        isFeatureAvailableLiveData

    /**
     * Returns early when PingOne is not paired or a fetch is already running. Otherwise it runs
     * the fetch and processing on the IO dispatcher.
     */
    override suspend fun reloadSettings() =
        withContext(Dispatchers.IO) {
            if (!globalPrefsHelper.isPingOnePaired()) {
                Timber.i("getUserinfo: PingOne is not paired. Aborting getUserinfo.")
                return@withContext
            }
            // The check and the set below let only one reload proceed at a time.
            if (isFetchingUserInfo) {
                Timber.d("getUserInfo already fetching - aborting new request...")
                return@withContext
            }
            isFetchingUserInfo = true

            val deviceInfo = pingOneWrapper.getDataCenters()
            Timber.d("getUserinfo: Retrieved DeviceInfo -> $deviceInfo")

            // A null map posts Error and clears the flag, so a later call can retry.
            if (deviceInfo == null) {
                stateLiveData.postValue(OperationState.ErrorOperation)
                isFetchingUserInfo = false
                Timber.d("DeviceInfo is null, cannot process user info.")
                return@withContext
            }

            Timber.d("Posting GetUserInfoState.PROCESS.")
            stateLiveData.postValue(OperationState.ProcessOperation)

            handleResponse(deviceInfo)

            // Also posted after a deactivation, because handleResponse returns normally; observers
            // then see Deactivated followed by Success.
            stateLiveData.postValue(OperationState.SuccessOperation)
            isFetchingUserInfo = false
            Timber.d("--- Device Info Processing Finished ---")
        }

    override fun onCancel() {
        isFetchingUserInfo = false
    }

    override fun onCreate() {
        Timber.d("PingOneUserInfoModel onCreate called.")

        // Immediately check for any cached policy on startup.
        checkDeviceRequirementsEvaluation()
    }

    /**
     * Priority is REQUIRED when a required update exists, otherwise OPTIONAL. It is posted, and
     * the listener set, only when either kind is available. With required false and optional true,
     * OPTIONAL is posted; with both false, nothing is posted and no listener is set.
     */
    override fun releaseResources() {
        val isUpdateRequired = versionUpdateManager.isRequiredUpdateAvailable()
        val isOptionalUpdateAvailable = versionUpdateManager.isOptionalUpdateAvailable()

        Timber.i("checkIfVersionUpdateIsNeeded - isUpdateRequired: $isUpdateRequired")

        val updatePriority = if (isUpdateRequired) UpdatePriority.REQUIRED else UpdatePriority.OPTIONAL
        if (isUpdateRequired || isOptionalUpdateAvailable) {
            versionUpdateManager.setListener(updateListener)
            snackbarEventLiveData.postValue(updatePriority)
        }
    }
}
