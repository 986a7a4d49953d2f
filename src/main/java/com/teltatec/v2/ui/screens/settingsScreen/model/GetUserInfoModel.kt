/*
 * Drives the settings screen's user-info refresh across all configured data centers and exposes
 * each outcome as LiveData. reloadSettings runs a series of guards, clears user lists of data
 * centers that are no longer configured, and hands one callback per data-center prefix to the
 * repository. Every answer comes back through userInfoCallback, which records a success or failure
 * per data center in dataCenterFetchResults. Once the number of results reaches
 * DataCenterManager.countPrefixes(), the in-flight flag is cleared and, if a device error code was
 * seen, the failed data center's company is posted for removal. Successful answers store pin-code
 * config, version-update data, fallback data and the merged services cache, then post list and
 * state updates.
 */
package com.teltatec.v2.ui.screens.settingsScreen.model

import android.annotation.SuppressLint
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.alveria.access.Organization
import com.alveria.access.PreferenceManager
import com.alveria.access.versionupdate.VersionUpdateModel
import com.alveria.communication.beans.UserInfoWithServices
import com.alveria.communication.beans.UserServiceEx
import com.alveria.keyrotation.KeyRotationHandler
import com.alveria.keyrotation.RemoteKeyRotationRepository
import com.alveria.util.AppUtils
import com.alveria.util.NetworkUtils
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.callbacks.UserInfoCallback
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.DeviceErrorCodes
import com.teltatec.v2.network.response.beans.UserInfoResponse
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.repositories.UserInfoRepository
import com.teltatec.v2.repositories.UserInfoCallback as UserInfoResultListener
import com.teltatec.v2.utils.GlobalPrefsHelper

import datacenter.DataCenter
import datacenter.DataCenterManager
import datacenter.DataCentersManager

import app.update.UpdateCallback
import app.update.UpdatePriority
import app.update.VersionUpdateManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The mutable flags below are shared between reloadSettings on the IO dispatcher and the
 * repository callbacks; only dataCenterFetchResults is guarded, by synchronized(this).
 */
@Instrumented
class GetUserInfoModel(
    private val userDataModel: UserDataModel,
    private val dataFetcher: DataFetcher,
    private val repository: UserInfoRepository,
    private var preferenceManager: PreferenceManager,
    private val versionUpdateManager: VersionUpdateManager,
    private val pinCodeConfigHandler: PinCodeConfigHandler,
    private val globalPrefsHelper: GlobalPrefsHelper
) : SettingsScreenViewModel {
    // region MEMBERS
    // Whether the user services list is cached
    private var cacheExists = false

    // Map to track data center fetch results (key = DC ordinal, value = success)
    private val dataCenterFetchResults = mutableMapOf<Int, Boolean>()

    // Set when a data center answered with one of the device error codes
    private var userFetchFailed = false

    // Data center whose user info request failed
    private var currentDataCenter: DataCenter? = null

    // Whether a get_user_info request is in progress
    private var isFetchingUserInfo = false


    /**
     * Posted true only by deactivateIfNoDataCenters, when no data-center prefixes remain;
     * observers read it through isPinEnabled.
     */
    private val deactivatedLiveData = MutableLiveData<Boolean>()
    /**
     * Posted true by handleUserInfo when no cache was loaded or the state already reads
     * SuccessOperation; exposed through isProgressVisible.
     */
    private val listUpdatedLiveData = MutableLiveData<Boolean>()
    private val intentLiveData = MutableLiveData<Intent>()
    private val appUpdateInfoLiveData = MutableLiveData<AppUpdateInfo>()
    /**
     * Holds the pending update priority; dismissDialog posts null to clear it, hence the nullable
     * type.
     */
    private val versionUpdateStateLiveData = MutableLiveData<UpdatePriority?>()
    /**
     * Posted once per successful data center, so isDismissible applies distinctUntilChanged to
     * drop equal repeated values.
     */
    private val clockOutOfSyncLiveData = MutableLiveData<Boolean>()
    private val stateLiveData = MutableLiveData<OperationState>()
    private val offlinePolicyLiveData = MutableLiveData<Boolean>()
    private val usersListUpdatedLiveData = MutableLiveData<Boolean>()

    /**
     * Same instance as usersListUpdatedLiveData, so posts made under either name reach the
     * observers of isBiometricEnabled.
     */
    private val usersListChangedLiveData = usersListUpdatedLiveData
    override fun isBiometricEnabled(): LiveData<Boolean> = usersListChangedLiveData
    /**
     * Receives the Organization built in removeCompanyForDataCenter and exposed through
     * getAccessRequest.
     */
    private val removedCompanyLiveData = MutableLiveData<Organization>()
    override fun getAccessRequest(): LiveData<Organization> = removedCompanyLiveData
    /**
     * Gets the same Organization object in the same call as removedCompanyLiveData, so
     * getAccessFailure observers see it too.
     */
    private val removedCompanyEventLiveData = MutableLiveData<Organization>()
    override fun getAccessFailure(): LiveData<Organization> = removedCompanyEventLiveData


    /**
     * Listener receiving the get_user_info result of each data center
     */
    private val userInfoCallback = object : UserInfoResultListener {
        // Runs once per successful data-center answer. Success is recorded first, so
        // checkAllUserInfoReceived already counts this answer.
        override fun onUserInfo(response: UserInfoResponse) {
            Timber.i("get_user_info onUserCallbackSuccess for DC ${response.dataCenter}")
            // ✅ Track success for this specific DC
            updateDataCenterResult(true, response.dataCenter.ordinal)
            // The offline policy is re-evaluated on every answer, even one that is aborted below
            // for missing services.
            checkOfflinePolicy()
            // Clear the fetching flag once every data center has answered
            if (checkAllUserInfoReceived()) {
                Timber.i("onUserCallbackSuccess - isFetchingUserInfo clearing")
                // Cleared before the services check, so an incomplete last answer still releases
                // the guard used by isEnabled.
                isFetchingUserInfo = false

            }

            // 1. Check if user info is complete
            if (response.services == null) {
                Timber.i("get_user_info is not completed, abort")
                // The data center stays recorded as successful, so the all-failed check in
                // onResult will not fire because of it; only the state reports the error.
                stateLiveData.postValue(OperationState.ErrorOperation)
                return
            }

            // Parse response
            val userInfo = UserInfoWithServices(response)

            // 2. After onboarding, verify that the data centers are compatible
            if (SharedCacheData.isAfterFinalizeOnboarding()) {
                // The flag is reset right after the check, so only the answer that sees it first
                // verifies compatibility.
                userInfo.verifyDataCentersCompatible()
                SharedCacheData.setAfterFinalizeOnboarding(false)
            }

            // 3. Handle UserInfo
            handleUserInfo(userInfo)

            // A device error from another data center may have arrived before this last success;
            // the removal runs once all results are in, and the flag is reset so it is not handled
            // twice.
            if (checkAllUserInfoReceived() && userFetchFailed) {
                Timber.i("onUserCallbackFailure with -21")
                removeCompanyForDataCenter()
                userFetchFailed = false
            }
        }

        // Only an AppError.ServerError whose status code is in DeviceErrorCodes sets
        // userFetchFailed; every error records a failure for dc, and the returned all-failed
        // result is ignored here.
        override fun onError(error: AppError, dc: DataCenter) {
            Timber.i("get_user_info onError - $error")
            if (error is AppError.ServerError<*>) {
                if (DeviceErrorCodes.getCodes().contains(error.statusCode)) {
                    Timber.i("UserCallbackFailure with ${error.statusCode} error - set flag")
                    userFetchFailed = true
                }
            }
            // ✅ Track failure for this specific DC
            isFetchFailedForDataCenter(dc.ordinal)
        }

        // Failure path for one data center. A null dataCenter is recorded under key -1, which
        // still adds to the result count.
        override fun onResult(
            errorCode: Int,
            dataCenter: DataCenter?
        ) {
            Timber.i("get_user_info onUserCallbackFailure for DC $dataCenter")

            // 1. Set error state if all callbacks failed
            if (isFetchFailedForDataCenter(dataCenter?.ordinal ?: -1)) {
                // True only when every expected result is in and none succeeded, e.g. two prefixes
                // that both fail post ErrorOperation, while one success and one failure do not.
                Timber.i("onUserCallbackFailure all failed")
                stateLiveData.postValue(OperationState.ErrorOperation)
            }
            // 2. Handle failed data center
            if (userFetchFailed) {
                Timber.i("UserCallbackFailure with $errorCode error - update services list")
                // Stored so removeCompanyForDataCenter can match cached services by prefix; if
                // results are still outstanding, the removal is left to whichever callback
                // completes the set.
                currentDataCenter = dataCenter
                if (checkAllUserInfoReceived()) {
                    removeCompanyForDataCenter()
                }
            }
        }
    }
    // endregion

    // region INTENTS=============================================
    /**
     * Receives the in-app update intent and update info
     */
    private val versionUpdateListener = object : UpdateCallback {
        // Called by VersionUpdateManager once releaseResources has registered this listener; the
        // intent goes to getIntentEvent observers.
        override fun handleResult(intent: Intent) {
            intentLiveData.postValue(intent)
        }

        // Update info is posted as received to getAppUpdateInfo observers.
        override fun onUpdateInfo(appUpdateInfo: AppUpdateInfo) {
            appUpdateInfoLiveData.postValue(appUpdateInfo)
        }
    }

    init {
        Timber.i("GetUserInfoModel init called.")

        // Adds one empty list per DataCenter entry, so lists can be addressed by ordinal, e.g.
        // with three entries the lists are 0, 1 and 2.
        for (i in DataCenter.entries.indices) {
            userDataModel.addUserList(listOf())
        }
    }

    override fun isProgressVisible(): LiveData<Boolean> {
        return listUpdatedLiveData
    }

    override fun getAppUpdateInfo(): LiveData<AppUpdateInfo> {
        return appUpdateInfoLiveData
    }

    override fun isPinEnabled(): LiveData<Boolean> {
        return deactivatedLiveData
    }

    /**
     * Loads the persisted services into userDataModel grouped by data center and posts a list
     * update if any service was added; with no stored cache nothing changes.
     */
    override fun refreshSettings() {
        var isCacheUpdateSuccess = false
        val cachedServices: List<UserServiceEx>? = AppUtils.loadUserServices()
        if (cachedServices != null) {
            // Set even for an empty cached list, which makes handleUserInfo hold back listUpdated
            // until the state reads SuccessOperation.
            cacheExists = true
            for (userServiceEx in cachedServices) {
                if (userServiceEx.dataCenterPrefix == '\u0000') {
                    Timber.i("loadUserServicesFromCache userServiceEx.dataCenterPrefix is CHAR NULL")
                    // A service cached without a prefix (NUL char) is assigned to the data center
                    // being prepared, if there is one; otherwise it keeps the NUL prefix.
                    val dataCenter = dataFetcher.getPreparingDataCenter()
                    if (dataCenter != null) {
                        userServiceEx.dataCenterPrefix = dataCenter.prefix
                    }
                }

                // Character.getNumericValue turns the prefix digit into the list index, e.g. '2'
                // gives 2; a char with no numeric value, such as NUL, gives -1.
                userDataModel.addUser(
                    Character.getNumericValue(userServiceEx.dataCenterPrefix),
                    userServiceEx
                )
                isCacheUpdateSuccess = true
            }
            if (isCacheUpdateSuccess) {
                Timber.d("getUserInfo usersListUpdated posted reason=loadUserServicesFromCache")
                usersListChangedLiveData.postValue(true)
            }
            Timber.i("loadUserServicesFromCache _userServicesExList ${userDataModel.snapshotAll()}")
        }
    }

    override fun getSnackbarEvent(): LiveData<UpdatePriority?> {
        return versionUpdateStateLiveData
    }

    override fun getState(): LiveData<OperationState> {
        return stateLiveData
    }

    /**
     * Posting null clears the priority for getSnackbarEvent observers.
     */
    override fun dismissDialog() {
        versionUpdateStateLiveData.postValue(null)
    }

    /**
     * Only re-reads the offline policy from local data; no request is made.
     */
    override fun clearErrors() {
        Timber.i("refreshOtpVisibilityFromCache - checking offline policy from cache")
        checkOfflinePolicy()
    }

    override fun getIntentEvent(): LiveData<Intent> {
        return intentLiveData
    }

    override fun isDismissible(): LiveData<Boolean> {
        return clockOutOfSyncLiveData.distinctUntilChanged()
    }

    /**
     * True from the start of a fetch until all results are in, an exception occurs, or onCancel or
     * deactivation clears it; reloadSettings uses it to drop overlapping reloads.
     */
    override fun isEnabled(): Boolean {
        return isFetchingUserInfo
    }

    override fun isFeatureAvailable(): LiveData<Boolean> {
        return offlinePolicyLiveData.distinctUntilChanged()
    }

    /**
     * Runs on Dispatchers.IO and returns as soon as the requests are handed to the repository;
     * results arrive later through userInfoCallback. Guards run in order: inactive app, fetch in
     * flight, no network, one-time skip flag, authentication action in progress.
     */
    @SuppressLint("BinaryOperationInTimber")
    override suspend fun reloadSettings(): Unit = withContext(Dispatchers.IO) {
        // Don't execute if the app status is inactive
        if (!dataFetcher.isAppStatusActive()) {
            Timber.i("getUserInfo appStatusActive is false")
            return@withContext
        }
        if (isEnabled()) {
            Timber.i("getUserInfo steel fetching previous requests - aborting...")
            return@withContext
        }
        // Don't execute when there is no internet
        if (!NetworkUtils.isNetworkAvailable()) {
            Timber.d("getUserInfo no Network available")
            return@withContext
        }

        // A skip request suppresses exactly one reload, since the flag is reset here and the next
        // call proceeds.
        if (dataFetcher.isScreenRefreshSkipped()) {
            Timber.d("getUserInfo Screen not refreshed")
            dataFetcher.resetScreenRefreshSkipped()
            return@withContext
        }

        try {
            if (SharedCacheData.isAfterFinalizeOnboarding()) {
                Timber.i("getUserInfo refreshScreen, after finalize onboarding")
            }

            // Skip if authentication 'action' is in progress via SharedCacheData flag
            if (SharedCacheData.isAuthenticationActionInProgress()) {
                Timber.i("getUserInfo skipped - authentication action in progress")
                return@withContext
            }

            // Set before any request starts, so a second call arriving meanwhile stops at the
            // isEnabled check; the failure markers of the previous round are reset with it.
            isFetchingUserInfo = true
            userFetchFailed = false
            currentDataCenter = null

            stateLiveData.postValue(OperationState.ProcessOperation)

            Timber.i("getUserInfo refreshScreen initiating get_user_info request")

            val dataCenterPrefixList = DataCenterManager.getUniquePrefixes()
            // With no prefixes at all the app is deactivated and no request is sent.
            if (deactivateIfNoDataCenters(dataCenterPrefixList)) return@withContext

            // Counts data centers that currently hold users, e.g. filled lists 0 and 2 give 2.
            val _userServicesExListFilled = DataCenter.entries
                .count() { !userDataModel.isListEmpty(it.ordinal) }
            // Cleanup runs only when more data centers hold users than are configured, e.g. users
            // in lists 0 and 1 with only prefix '1' configured clears list 0.
            if (_userServicesExListFilled > dataCenterPrefixList.size
                && dataCenterPrefixList.isNotEmpty()
            ) { // Clear the users of data centers that are no longer in use
                var isListUpdated = false
                DataCenter.entries.forEach { dataCenter ->
                    if (!userDataModel.isListEmpty(dataCenter.ordinal)) {
                        // Only one or two configured prefixes are compared; with three or more the
                        // when has no branch and nothing is cleared.
                        when (dataCenterPrefixList.size) {
                            1 -> {
                                // Character.forDigit maps the ordinal to its digit char, e.g.
                                // ordinal 1 gives '1', so it can be compared with a prefix.
                                if (dataCenterPrefixList[0] != Character.forDigit(
                                        dataCenter.ordinal,
                                        10
                                    )
                                ) {
                                    Timber.d("getUserInfo mutate dc=${dataCenter.ordinal} op=clear reason=unusedDataCenter state=${stateLiveData.value} isFetching=${isEnabled()}")
                                    userDataModel.clearUserList(dataCenter.ordinal)
                                    Timber.i("getUserInfo remove user from unused data center ${dataCenter.ordinal}")
                                    isListUpdated = true
                                }
                            }

                            2 -> {
                                // A list is cleared only when its digit matches neither configured
                                // prefix.
                                if ((dataCenterPrefixList[0] != Character.forDigit(
                                        dataCenter.ordinal,
                                        10
                                    ))
                                    &&
                                    (dataCenterPrefixList[1] != Character.forDigit(
                                        dataCenter.ordinal,
                                        10
                                    ))
                                ) {
                                    Timber.d("getUserInfo mutate dc=${dataCenter.ordinal} op=clear reason=unusedDataCenter state=${stateLiveData.value} isFetching=${isEnabled()}")
                                    userDataModel.clearUserList(dataCenter.ordinal)
                                    Timber.i("getUserInfo remove user from unused data center ${dataCenter.ordinal}")
                                    isListUpdated = true
                                }
                            }
                        }
                    }
                }
                if (isListUpdated) {
                    Timber.d("getUserInfo usersListUpdated posted reason=removeUnusedDataCenter")
                    usersListChangedLiveData.postValue(true)
                }
            }
            // The callbacks are built, and the previous round's results cleared, just before the
            // requests start.
            repository.fetchUserInfo(buildUserInfoCallbacks())
        } catch (e: Throwable) {
            // Any throwable while preparing or starting the requests releases the in-flight flag
            // and posts ErrorOperation, so a later reload can run.
            Timber.e(e, "getUserInfo Throwable")
            Timber.i("isFetchingUserInfo clearing")
            isFetchingUserInfo = false
            stateLiveData.postValue(OperationState.ErrorOperation)
        }
    }

    /**
     * Resets the fetch bookkeeping; dataCenterFetchResults is kept until the next
     * buildUserInfoCallbacks clears it. With cacheExists false, the next handled answer always
     * posts listUpdated.
     */
    override fun onCancel() {
        Timber.i("onCancel - all clearing")
        isFetchingUserInfo = false
        cacheExists = false
        userFetchFailed = false
        currentDataCenter = null
    }

    /**
     * The offline policy is posted first, then the persisted services are loaded into the lists.
     */
    override fun onCreate() {
        Timber.i("GetUserInfoModel onCreate called.")
        checkOfflinePolicy()
        refreshSettings()
    }

    /**
     * Called after each successful data-center answer, once parseAndSaveVersionUpdate has stored
     * that answer's update model. Returns without posting or registering when neither update type
     * is available.
     */
    override fun releaseResources() {
        val isUpdateRequired = versionUpdateManager.isRequiredUpdateAvailable()
        val isUpdateNeeded = versionUpdateManager.isOptionalUpdateAvailable()
        Timber.d("checkIfVersionUpdateIsNeeded - isUpdateRequired: $isUpdateRequired")
        // Computed before the early return, e.g. required false and optional true gives OPTIONAL.
        val priority =
            if (isUpdateRequired) UpdatePriority.REQUIRED else UpdatePriority.OPTIONAL

        if (!isUpdateRequired && !isUpdateNeeded) return

        versionUpdateManager.setListener(versionUpdateListener)
        versionUpdateStateLiveData.postValue(priority)

    }
    // endregion

    // region CONFIG
    private fun checkOfflinePolicy() {
        // Posts the result every time; isFeatureAvailable filters repeats with
        // distinctUntilChanged.
        if (isOfflinePolicyActive()) {
            Timber.i("checkOfflinePolicy - the device is standing in updated policy requirements")
            offlinePolicyLiveData.postValue(true)
        } else {
            Timber.i("checkOfflinePolicy - the device is NOT standing in updated policy requirements")
            offlinePolicyLiveData.postValue(false)
        }
    }

    /**
     * Saves the pin-code requirement and length under the numeric value of the answer's prefix,
     * e.g. '1' gives 1. Any exception is logged and swallowed so the rest of the answer is still
     * handled.
     */
    private fun applyPinCodeProtection(userInfo: UserInfoWithServices) {

        try {
            val isPinCodeRequired = userInfo.mobileForcePinCode
            val pinCodeLength = userInfo.mobilePinCodeLength
            val prefix = userInfo.dataCenterPrefix
            var dataCenterId = Character.getNumericValue(prefix)

            pinCodeConfigHandler.savePinCodeConfigs2(isPinCodeRequired, pinCodeLength, dataCenterId)


        } catch (ex: java.lang.Exception) {
            Timber.d("checkIsPinCodeProtected exception= $ex")
        }

    }
    // endregion

    // region DATA CENTERS
    private fun deactivateIfNoDataCenters(list: List<Char>): Boolean {
        // Acts only on an empty prefix list: marks the app not activated, posts Idle, deactivates
        // the data fetcher, signals deactivatedLiveData, resets the event bus and clears the fetch
        // flags through onCancel, then returns true. A non-empty list changes nothing.
        if (list.isEmpty()) {
            Timber.i("getUserInfo data centers is empty. deactivate")
            globalPrefsHelper.setActivated(false)
            stateLiveData.postValue(OperationState.IdleOperation)
            isFetchingUserInfo = false

            dataFetcher.deactivate()

            deactivatedLiveData.postValue(true)

            PingIdEventBus.reset()
            onCancel()
            return true
        }
        return false
    }

    private fun buildUserInfoCallbacks(): Array<UserInfoCallback> {
        val list = DataCenterManager.getUniquePrefixes()

        // The data center being prepared is appended when its prefix is not in the list yet, so it
        // is queried too, e.g. prefixes ['0'] plus preparing '1' give two callbacks.
        val preparingDC = dataFetcher.getPreparingDataCenter()
        if (preparingDC != null) {
            val preparingDCPrefix = preparingDC.prefix
            if (!list.contains(preparingDCPrefix)) {
                list.add(preparingDCPrefix)
            }
        }
        // ✅ Clear previous results
        dataCenterFetchResults.clear()

        // ✅ Prepare callbacks
        val callbacks = list.map { prefix ->
            val dataCenter = DataCentersManager.fromDigit(prefix)
            // Each callback wraps the shared listener together with the DataCenter that
            // DataCentersManager.fromDigit returns for its prefix.
            UserInfoCallback(userInfoCallback, dataCenter, dataFetcher)
        }.toTypedArray()

        return callbacks
    }

    /**
     * This method handles the response for each data center by parsing the response and updating the user data.
     */
    @SuppressLint("BinaryOperationInTimber")
    private fun handleUserInfoResult(userInfo: UserInfoWithServices, responseNumber: Int) {
        // responseNumber, the count of successful data centers so far, is only logged.
        Timber.i("handleResponse handle response user info [response number=$responseNumber]")

        val prefix = userInfo.dataCenterPrefix
        // dc, the index from indexOfPrefix, keys the fallback data, while the user list below is
        // keyed by the prefix's numeric value.
        val dc = DataCenterManager.indexOfPrefix(prefix)

        // Status 0 is handled as success; any other status empties this data center's user list
        // and posts ErrorOperation.
        when (userInfo.responseStatus) {
            0 -> {
                applyPinCodeProtection(userInfo)
                parseAndSaveVersionUpdate(userInfo)
                // The update model is stored just before, so releaseResources reads availability
                // after this answer's model is set.
                releaseResources() // Show appropriate warning
                // Fallback data is saved only when none is stored yet for this data center and the
                // answer carries data with a hash; stored data is never replaced here.
                if (dataFetcher.getLocalFallBackData(dc) == null) {
                    val localFallBackData = userInfo.localFallBackData
                    if (localFallBackData != null && localFallBackData.hash != null) {
                        // Used only for the log, showing "NA" when no organization list is sent.
                        val numOfOrgs =
                            if (localFallBackData.orgSids != null) localFallBackData.orgSids.size else "NA"
                        Timber.i("LocalFallBackData received from server, hash=" + localFallBackData.hash +
                                ", dataCenter=" + dc + ", number of organizations= " + numOfOrgs)
                        dataFetcher.saveLocalFallBackData(localFallBackData, dc)
                        dataFetcher.saveLocalFallBackDataHash(localFallBackData.hash, dc)
                    } else {
                        Timber.i("No LocalFallBackData received from server")
                    }
                }

                val isServiceUnpairDisabled = userInfo.isUnpairDisabled
                dataFetcher.setUnpairDisabled(prefix.toString(), isServiceUnpairDisabled)

                val services = userInfo.servicesEx
                if (services != null) {
                    // saveUserServices stamps this prefix on each service and persists it merged
                    // with the other data centers' current lists before the in-memory list is
                    // replaced.
                    saveUserServices(services, prefix)
                    Timber.d("getUserInfo mutate dc=$prefix op=update responseStatus=${userInfo.responseStatus} servicesSize=${services.size} state=${stateLiveData.value} isFetching=${isEnabled()}")
                    userDataModel.replaceUserList(Character.getNumericValue(prefix), services)
                    Timber.d("getUserInfo usersListUpdated posted reason=handleResponseSuccess dc=$prefix servicesSize=${services.size}")
                    usersListChangedLiveData.postValue(true)
                }

                // A missing clockOutOfSync value is posted as false.
                clockOutOfSyncLiveData.postValue(userInfo.clockOutOfSync ?: false)

                // A new KeyRotationHandler is created for every successful answer and given that
                // answer's rotation flags.
                KeyRotationHandler(preferenceManager, RemoteKeyRotationRepository()).startRotation(
                    userInfo.keyRotationRequired,
                    userInfo.keyRotationStatus
                )

                // Posted for each successful data center, so a success after an earlier error
                // posts success again.
                stateLiveData.postValue(OperationState.SuccessOperation)
            }

            else -> {
                Timber.d("getUserInfo mutate dc=$prefix op=updateToEmpty responseStatus=${userInfo.responseStatus} state=${stateLiveData.value} isFetching=${isEnabled()}")
                // Only the in-memory list is emptied; the persisted service list is not rewritten
                // here.
                userDataModel.replaceUserList(Character.getNumericValue(prefix), emptyList())
                Timber.d("getUserInfo usersListUpdated posted reason=handleResponseError dc=$prefix")
                usersListChangedLiveData.postValue(true)
                stateLiveData.postValue(OperationState.ErrorOperation)
            }
        }
    }

    // endregion

    // region HELPERS
    private fun isOfflinePolicyActive(): Boolean {
        return dataFetcher.verifyOfflinePolicy()
    }

    /**
     * Handles a successful user info response of one data center
     * and refreshes the list when needed
     */
    private fun handleUserInfo(userInfo: UserInfoWithServices) {
        // Counts the successes recorded so far, then posts listUpdated when there is no cache or
        // the state value reads SuccessOperation; with a cache and any other state the update is
        // held back.
        Timber.i("get_user_info handleUserInfoResponse for DC ${userInfo.dataCenterPrefix}")

        // e.g. results {0: true, 1: false, 2: true} give 2.
        val successfulCount = synchronized(this) {
            dataCenterFetchResults.keys.sumOf { key ->
                if (dataCenterFetchResults[key] == true) 1 else 0
            }
        }

        handleUserInfoResult(userInfo, successfulCount)

        if (!cacheExists || stateLiveData.value == OperationState.SuccessOperation) {
            Timber.d("handleUserInfoResponse Update list. cache exists=$cacheExists")
            listUpdatedLiveData.postValue(true)
        } else {
            Timber.d("handleUserInfoResponse NOT Update list. cache exists=$cacheExists, viewState=${stateLiveData.value}")
        }
    }

    // ✅ Check if all callbacks received
    private fun checkAllUserInfoReceived(): Boolean {
        // Counts successes and failures alike against countPrefixes(), e.g. two prefixes with one
        // result give false and with two results give true. >= also covers extra keys such as a
        // preparing data center or -1.
        return synchronized(this) {
            val totalCount = dataCenterFetchResults.size
            val expectedCount = DataCenterManager.countPrefixes()
            totalCount >= expectedCount
        }.also { result ->
            Timber.i("isAllUserInfoReceived $result")
        }
    }

    /**
     * Records a failure for dc, overwriting any earlier result under that key, then returns true
     * only when all results are in and none succeeded.
     */
    private fun isFetchFailedForDataCenter(dc: Int): Boolean {
        updateDataCenterResult(false, dc)
        // Not failed until all callbacks have been received
        if (!checkAllUserInfoReceived()) {
            return false
        }
        // Failed only if no data center succeeded
        val isFailed = synchronized(this) {
            // e.g. {0: false, 1: false} is failed, {0: false, 1: true} is not.
            dataCenterFetchResults.keys.all { key -> !(dataCenterFetchResults[key] ?: false) }
        }

        // Clear the fetching flag once all callbacks have been received
        if (checkAllUserInfoReceived()) {
            Timber.i("isFailedFetchingStatus - isFetchingUserInfo clearing")
            isFetchingUserInfo = false
        }

        return isFailed
    }

    /**
     * The model may be null and is passed on unchanged.
     */
    private fun parseAndSaveVersionUpdate(userInfo: UserInfoWithServices) {
        val versionUpdateModel: VersionUpdateModel? = userInfo.versionUpdateModel
        Timber.i("parseAndSaveVersionUpdateResponseData -> $versionUpdateModel")
        versionUpdateManager.setVersionUpdateModel(versionUpdateModel)
    }

    /**
     * Posts the removal of the company that belongs to the failed data center;
     * deactivates when no user services are cached
     */
    private fun removeCompanyForDataCenter() {
        // Posts an Organization for the first persisted service whose prefix matches
        // currentDataCenter; with a null currentDataCenter or no match, nothing is posted.
        val loadedSids = AppUtils.loadUserServices()
        Timber.i("onUserCallbackFailure remove company for data center $currentDataCenter")

        if (loadedSids != null) {
            for (m0 in loadedSids) {
                val dataCenter = currentDataCenter
                if (dataCenter == null || m0.dataCenterPrefix != dataCenter.prefix) {
                    continue
                }
                val companyListItem = Organization(
                    m0.orgAlias,
                    m0.orgName,
                    m0.orgLogo,
                    m0.orgIcon,
                    null,
                    m0.dataCenterPrefix
                )
                Timber.i("onUserCallbackFailure remove companyListItem $companyListItem")
                removedCompanyEventLiveData.postValue(companyListItem)
                removedCompanyLiveData.postValue(companyListItem)
                // Stops at the first match, so at most one company is posted per call.
                break
            }
        } else {
            // With no persisted services, deactivation happens only if the prefix list is now
            // empty, and the fetch flags are reset either way.
            Timber.i("onUserCallbackFailure companyListItem is empty - deactivating")

            val dataCenterPrefixList = DataCenterManager.getUniquePrefixes()
            deactivateIfNoDataCenters(dataCenterPrefixList)


            onCancel()
        }
    }

    /**
     * Persist user services for the given data center (DC) and update the local cache.
     */
    private fun saveUserServices(
        services: List<UserServiceEx>, // The new services to persist
        dataCenterChar: Char   // The data center (DC) prefix for which to map the services
    ) {
        // Assign the DC prefix to each incoming service
        services.forEach { it.dataCenterPrefix = dataCenterChar }

        // Build a combined list containing the updated services for this DC
        // and all other services retained from other data centers.
        val combined = mutableListOf<UserServiceEx>()
        // e.g. prefix '1' gives 1, matched below against each entry's ordinal.
        val indexOfCurrentDC = Character.getNumericValue(dataCenterChar) // Convert from Char to Int

        // Walks entries in ordinal order, so the combined list is grouped by data center, with the
        // new services in this data center's slot.
        DataCenter.entries.forEach { entry ->
            when (entry.ordinal) {
                indexOfCurrentDC -> {
                    // Replace/append with the new services for this DC
                    combined.addAll(services)
                }

                else -> {
                    // Keep the services already loaded for the other data centers
                    if (!userDataModel.isListEmpty(entry.ordinal)) {
                        // Other data centers contribute a snapshot of their current in-memory
                        // lists, so the saved cache covers every data center.
                        combined.addAll(userDataModel.snapshotList(entry.ordinal))
                    }
                }
            }
        }

        // Pass each distinct organization alias to the data fetcher
        combined.distinct().forEach { service ->
            val sid = service.orgAlias
            // Aliases from the whole combined list are registered, not only this data center's.
            dataFetcher.registerOrgAlias(sid)
        }

        try {
            // The whole combined list is serialized with Gson and stored; cacheExists is set only
            // after the save succeeds, and a failure is logged and leaves it unchanged.
            val servicesJSON = GsonInstrumentation.toJson(Gson(), combined)
            Timber.i("saveUserServicesList -> $servicesJSON")


            dataFetcher.saveUserServicesList(servicesJSON)
            cacheExists = true
        } catch (e: Throwable) {
            Timber.e(e, "Can not save user services list in preferences")
        }
    }
    /**
     * Writes under the same lock as the readers; a repeated dc key overwrites, so each data center
     * counts once toward the total.
     */
    private fun updateDataCenterResult(success: Boolean, dc: Int) {
        synchronized(this) {
            dataCenterFetchResults[dc] = success
        }
    }
    // endregion
}
