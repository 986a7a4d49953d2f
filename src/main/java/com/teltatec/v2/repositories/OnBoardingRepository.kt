/*
 * Runs device onboarding as a chain of network steps whose results all come back through the
 * single ActivationView held in callback. startPairing chooses the data center and either asks for
 * device info or verifies the activation code. Each callback then starts the next step:
 * verification leads to test OTP or provisioning, and test OTP leads to location activation, PIN
 * creation or finalizing. Progress goes to the UI through the LiveData fields. Session id, data
 * center and the OTP flag are shared by every step, so startPairing or restoreState must set the
 * data center before any request is built.
 */
package com.teltatec.v2.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alveria.logger.LogReporter
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.OnBoardingState
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.callbacks.FinalizeOnboardingCallback
import com.teltatec.v2.network.callbacks.TestOtpCallback
import com.teltatec.v2.network.callbacks.VerifyActivationCodeCallback
import com.teltatec.v2.network.callbacks.VerifyActivationCodeCallback2
import com.teltatec.v2.network.core.RequestSender
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.createGeneralError
import com.teltatec.v2.network.errors.fromThrowable
import com.teltatec.v2.pincode.PinCodeAction
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.repositories.provision.ProvisionHandler
import com.teltatec.v2.ui.LocationConfigsStateChanges
import com.teltatec.v2.utils.GlobalPrefsHelper
import datacenter.DataCenter
import datacenter.DataCenterManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pingid.request.RequestFactory
import timber.log.Timber

class OnBoardingRepository @Inject constructor(
    private val appScope: CoroutineScope,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val logReporter: LogReporter,
    private val communicationGateway: RequestSender,
    private val commRequestFactory: RequestFactory,
    private var provisionHandler: ProvisionHandler,
    private val pinCodeConfigHandler: PinCodeConfigHandler
) {

    /**
     * Set by onVerifyActivationCodeComplete or restoreState. clearSession blanks it rather than
     * uninitializing it, so pairingState keeps returning a value once both fields have been set.
     */
    lateinit var onBoardingSessionId: String
    /**
     * Set only by startPairing and passed to provisionHandler.configure.
     */
    private var pairingMode: Boolean = false
    /**
     * Reading this before startPairing or restoreState throws. onError and finalizeOnBoarding
     * check isInitialized and fall back to DataCenter.US.
     */
    lateinit var onBoardingDataCenter: DataCenter

    /**
     * Lets testOtp send only one request at a time. onDismiss and clearSession reset it.
     */
    private var testOtpInProgress: Boolean = false
    /**
     * Becomes true when onActivationCodeError receives a non-null qrCode. Nothing in this class
     * sets it back to false.
     */
    var changeDevice: Boolean = false

    /**
     * Built in init and handed to every request listener and to the provision handler, so each
     * step reports back through these overrides.
     */
    var callback: ActivationView

    /**
     * Every update uses postValue, so callbacks can update it from any thread. Observers see only
     * the latest value.
     */
    private val stateLiveData = MutableLiveData<OnBoardingState>()
    fun getStateLiveData(): LiveData<OnBoardingState> = stateLiveData


    /**
     * Emits when test OTP is dismissed and dataFetcher reports that location collection is not
     * disabled for the onboarding data center.
     */
    private val activationLiveData = MutableLiveData<Unit>()
    fun getActivationLiveData(): LiveData<Unit> = activationLiveData


    /**
     * Exposed as getProvisionLiveData and posted as soon as the finalize request is sent, not when
     * its response arrives.
     */
    private val finalizeLiveData = MutableLiveData<Unit>()
    fun getProvisionLiveData(): LiveData<Unit> = finalizeLiveData

    private val createDeviceLiveData = MutableLiveData<Boolean>()
    /**
     * Returns the mutable type, so callers can post to it too. Here it receives true whenever the
     * lock action is CREATE.
     */
    fun getCreateDeviceLiveData(): MutableLiveData<Boolean> = createDeviceLiveData

    init {
        callback = object : ActivationView {
            override fun onSuccess() {
                Timber.i("[flow=PROVISION] finish")
                when {
                    // Provisioning has finished. Test OTP runs only if dataFetcher.sid is set;
                    // otherwise an internal error goes through the repository's onError.
                    dataFetcher.sid != null -> testOtp()
                    else -> {
                        this@OnBoardingRepository.onError(createGeneralError(GeneralErrorType.INTERNAL_ERROR))
                    }
                }
            }

            override fun onFailure() {
                // A timeout clears the session and posts Finished but does not restore the
                // original data center.
                Timber.i("[flow=PROVISION_TIMEOUT]")
                clearSession()
                stateLiveData.postValue(OnBoardingState.Finished)
            }

            override fun onCancel() {
                Timber.i("[flow=FINALIZE_ON_BOARDING] finish")
                clearSession()
                // The contains check runs before addDataCenter, so login is pending only if this
                // data center was already registered before this onboarding.
                SharedCacheData.setLoginPending(DataCenterManager.getDataCenters().contains(onBoardingDataCenter))
                DataCenterManager.addDataCenter(onBoardingDataCenter)
                stateLiveData.postValue(OnBoardingState.Idle)
            }

            override fun onVerifyActivationCodeComplete(
                sessionId: String,
                qrCode: String?,
                isCompleteOffline: Boolean
            ) {
                Timber.i("[flow=VERIFY_ACTIVATION_CODE] finish")
                Timber.d("onVerifyActivationCodeReceived - isChangeDevice : " + (changeDevice == false && "NA" == SharedCacheData.deviceToken))
                onBoardingSessionId = sessionId
                // Offline completion skips OTP and provisioning. With a CREATE lock action the UI
                // is asked to create the device; otherwise onboarding is finalized at once.
                if(isCompleteOffline) {
                    SharedCacheData.setOfflineMode(true)
                    stateLiveData.postValue(OnBoardingState.Loading)
                    if(pinCodeConfigHandler.getLockAction() == PinCodeAction.CREATE) {
                        getCreateDeviceLiveData().postValue(true)
                    } else completeOnBoarding()
                }
                else {
                    // With a QR code the OTP test runs directly. Without one, provisioning runs
                    // first, and its onSuccess then starts the OTP test.
                    when {
                        qrCode != null -> {
                            testOtp()
                        }

                        else -> {
                            provision()
                        }
                    }
                }
            }

            override fun onError(error: AppError, dc: DataCenter) {
                Timber.d("[process=ONBOARDING] failed, error=%s", error)
                clearSession()
                restoreOriginalDataCenter()
                // Logs are uploaded only when the state is not Loading at the moment of failure.
                if (stateLiveData.value != OnBoardingState.Loading) {
                    sendLogsOnError()
                }
                // server errors with status -35 are not reported as an error state
                val isIgnoredError = when (error) {
                    is AppError.ServerError<*> -> {
                        when (error.statusCode) {
                            -35 -> true
                            else -> false
                        }
                    }

                    else -> false
                }
                // Ignored errors still clear the session and restore the data center, but the
                // state stays unchanged.
                if (!isIgnoredError) {
                    stateLiveData.postValue(OnBoardingState.Error(error))
                }
            }

            override fun onActivationCodeError(qrCode: String?, activationCode: String) {
                Timber.i("[flow=GET_DEVICE_INFO] finish")
                // Retries the same activation code through verifyActivationCode, now against
                // onBoardingDataCenter instead of the data center the device-info request used.
                if (qrCode != null) {
                    changeDevice = true
                }
                verifyActivationCode(qrCode, activationCode)
            }

            override fun onDismiss() {
                Timber.i("[flow=TEST_OTP] finish")
                testOtpInProgress = false
                // Clears the OTP guard first so a later testOtp can send again, then follows the
                // same CREATE-or-finalize choice as offline completion when location collection is
                // disabled.
                SharedCacheData.setOfflineMode(true)
                stateLiveData.postValue(OnBoardingState.Loading)
                if(!dataFetcher.isLocationCollectionDisabled(onBoardingDataCenter.ordinal)) {
                    activationLiveData.postValue(Unit)
                }
                else {
                    if(pinCodeConfigHandler.getLockAction() == PinCodeAction.CREATE) {
                        getCreateDeviceLiveData().postValue(true)
                    } else completeOnBoarding()
                }
            }
        }
    }

    private fun sendLogsOnError() {
        Timber.i("[flow=SEND_LOGS] [reason = Error] Send logs to the server automatically")
        // The upload result is only logged and never changes the onboarding state.
        logReporter.sendLogToServer(true, false) { status, _, _ ->
            Timber.i("[flow=SEND_LOGS] [reason = Error] Logs sent with status ${status.name}")
        }
    }

    fun provision() {
        Timber.i("[flow=PROVISION] Start")
        // configure runs before startProvision so the handler holds this session's id, data center
        // and mode.
        appScope.launch(Dispatchers.Main) {
            provisionHandler.configure(callback, onBoardingSessionId, onBoardingDataCenter, pairingMode)
            provisionHandler.startProvision()
        }
    }

    /**
     * A null argument leaves the fields untouched. dcOrdinal indexes DataCenter.entries, so an
     * ordinal of 0 restores the first entry and an out-of-range one throws.
     */
    fun restoreState(locationConfigsChanges: LocationConfigsStateChanges?) {
        if (locationConfigsChanges != null) {
            Timber.i("[flow=PAIR] reSetValueAfterConfigChanges")
            onBoardingSessionId = locationConfigsChanges.onBoardingSessionId
            onBoardingDataCenter = locationConfigsChanges.dcOrdinal.let { DataCenter.entries[it] }
        }
    }

    fun restoreOriginalDataCenter() {
        // Does nothing when authCallback is null. Otherwise it applies that value, clears it and
        // resets the data center, so a second call is a no-op.
        SharedCacheData.authCallback.also {
            Timber.i("restoreOriginalCurrentDataCenter [currentTempDataCenter=$it]")
            if (it != null) {
                dataFetcher.setDataCenter(it)
                SharedCacheData.authCallback = null
                dataFetcher.resetDataCenter()
            }
        }
    }

    fun testOtp() {
        if (!testOtpInProgress) {
            Timber.i("[flow=TEST_OTP] Start")
            testOtpInProgress = true
            // Needs onBoardingSessionId to be initialized, which it is once verification has
            // completed or restoreState has run.
            val request = commRequestFactory.createTestOtpRequest(onBoardingSessionId)
            val listener = TestOtpCallback(callback, onBoardingDataCenter, dataFetcher)
            communicationGateway.send(request, listener, onBoardingDataCenter, true)
        }
    }

    fun verifyActivationCode(qrCode: String? = null, activationCode: String) {
        Timber.i("[flow=VERIFY_ACTIVATION_CODE] Start")
        SharedCacheData.setNetworkAvailable(true)
        // qrCode stays null for plain pairing through startPairing.
        val request = commRequestFactory.createVerifyActivationCodeRequest(activationCode, onBoardingDataCenter, qrCode)
        val listener = VerifyActivationCodeCallback2(
            callback,
            onBoardingDataCenter,
            dataFetcher,
            pinCodeConfigHandler
        )
        communicationGateway.send(request, listener, onBoardingDataCenter, true)
    }

    fun cancel() {
        // Stops network traffic first, then clears the session, restores the data center and
        // cancels provisioning. No state is posted.
        communicationGateway.cancel()
        clearSession()
        restoreOriginalDataCenter()
        provisionHandler.cancelProcess()
    }

    fun clearSession() {
        onBoardingSessionId = ""
        testOtpInProgress = false
    }

    fun completeOnBoarding() = finalizeOnBoarding()

    private fun finalizeOnBoarding() {
        Timber.i("[flow=FINALIZE_ON_BOARDING] Start")
        try {
            // Any exception while building or sending the request is caught and reported through
            // callback.onError.
            val finalizeRequest =
                commRequestFactory.createFinalizeOnboardingRequest(
                    onBoardingSessionId, onBoardingDataCenter
                )
            val listener = FinalizeOnboardingCallback(
                callback,
                onBoardingDataCenter,
                dataFetcher,
                globalPrefsHelper
            )
            communicationGateway.send(finalizeRequest, listener, onBoardingDataCenter, true)
            // Posted right after the send, whatever the server later answers.
            finalizeLiveData.postValue(Unit)
        } catch (e: Exception) {
            when {
                this::onBoardingDataCenter.isInitialized -> callback.onError(
                    fromThrowable(e),
                    onBoardingDataCenter
                )

                else -> {
                    Timber.e(e, "[process=ONBOARDING] failed with dataCenter=null");
                    callback.onError(fromThrowable(e), DataCenter.US)
                }
            }
        }
    }

    private fun getDeviceInfo(activationCode: String) {
        Timber.i("[flow=GET_DEVICE_INFO] Start")
        try {
            // Uses the first registered data center, not onBoardingDataCenter. If the list is
            // empty the call throws, and the catch reports the error against onBoardingDataCenter.
            val dataCenter = DataCenterManager.getDataCenters()[0]
            val request =
                commRequestFactory.createGetDeviceInfoRequest(
                    dataCenter!!
                )
            val listener = VerifyActivationCodeCallback(callback, activationCode, dataCenter, dataFetcher)
            communicationGateway.send(request, listener, dataCenter, true)
        } catch (e: Exception) {
            callback.onError(fromThrowable(e), onBoardingDataCenter)
        }
    }

    private fun shouldProvision(dc: DataCenter): Boolean {
        // For example, an activated device pairing to a data center it does not yet list takes the
        // device-info path; in every other case the code is verified directly.
        return dataFetcher.isActivated && !DataCenterManager.containsDataCenter(dc)
    }

    /**
     * Sets the data center and mode before branching, because both paths read them.
     */
    fun startPairing(code: String, dataCenter: DataCenter, pairingMode: Boolean = true) {
        Timber.i("[flow=PAIR] Start")
        onBoardingDataCenter = dataCenter
        this.pairingMode = pairingMode
        if (shouldProvision(onBoardingDataCenter)) {
            getDeviceInfo(code)
        } else {
            verifyActivationCode(activationCode = code)
        }
    }

    /**
     * Falls back to DataCenter.US when no data center has been set yet.
     */
    fun onError(error: AppError) {
        when {
            this::onBoardingDataCenter.isInitialized -> {
                Timber.d("[process=ONBOARDING] failed with dataCenter=%s, error=%s", onBoardingDataCenter, error)
                callback.onError(error, onBoardingDataCenter)
            }

            else -> {
                Timber.d("[process=ONBOARDING] failed with dataCenter=null, error=%s", error)
                callback.onError(error, DataCenter.US)
            }
        }
    }

    /**
     * Non-null only when both lateinit fields are set. It stores the data center as an ordinal,
     * which restoreState turns back into an entry.
     */
    val pairingState get() = if (this::onBoardingDataCenter.isInitialized && this::onBoardingSessionId.isInitialized) {
        LocationConfigsStateChanges(onBoardingSessionId, onBoardingDataCenter.ordinal)
    } else {
            Timber.i("[flow=PAIR] getLocationConfigsStateChanges - null")
        null
    }
}
