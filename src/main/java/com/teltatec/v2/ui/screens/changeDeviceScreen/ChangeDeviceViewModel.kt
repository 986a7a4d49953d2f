/*
 * Runs the change-device screen: it starts a change-device request, turns the results into screen
 * state, and builds a QR code image with its activation code. startChangeDevice resets the live
 * data, shows progress and sends the request through ChangeDeviceRepository. Results reach
 * handleEvent as OnChangeDeviceProcessEvent, and a ReceivedResult goes back to the repository,
 * whose listener calls handleEvent again with SuccessResult or ErrorResult. Compose state holds
 * screen flags for uiState and toast flags for errorState, while LiveData carries one-off signals
 * to proceed, open the biometric prompt, show the blocked title and show error text.
 * getQrCodeWithActivationCode returns something only after a SuccessResult has stored uiModel.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.Base64

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alveria.access.PreferenceManager
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.biometrics.BiometricsCallback
import com.alveria.communication.NetworkException
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.ChangeDeviceResponse
import com.alveria.util.NetworkUtils
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.teltatec.v2.data.ClockOutOfSyncData
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.ConnectivityErrorType
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.createConnectivityError
import com.teltatec.v2.network.errors.createGeneralError
import com.teltatec.v2.network.errors.messageFor
import com.teltatec.v2.repositories.ChangeDeviceUiModel
import com.teltatec.v2.repositories.changeDevice.ChangeDeviceListener
import com.teltatec.v2.repositories.changeDevice.ChangeDeviceRepository
import com.teltatec.v2.utils.GlobalPrefsHelper

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import datacenter.DataCenter

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class ChangeDeviceViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val preferenceManager: PreferenceManager
): ViewModel() {

    /**
     * Set only by a SuccessResult, so until then getQrCodeWithActivationCode returns null.
     */
    private var uiModel: ChangeDeviceUiModel? = null
    val stringResources: ChangeDeviceStringResources = ChangeDeviceStringResources()
    private val changeDeviceRepository: ChangeDeviceRepository = ChangeDeviceRepository()
    /**
     * A true value tells the observer to move on; resetLiveData puts it back to false so a new
     * observer is not handed a stale true.
     */
    private val proceedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val biometricLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val blockedTitleRes: MutableLiveData<Int> = MutableLiveData()
    private val errorMessage: MutableLiveData<String> = MutableLiveData()
    /**
     * Every update goes through copy, so each change alters only the named flags and keeps the
     * others.
     */
    private val uiState: MutableState<ChangeDeviceState> = mutableStateOf(ChangeDeviceState())
    private val errorState: MutableState<ErrorState> = mutableStateOf(ErrorState())

    private fun setErrorState(newState: ErrorState) {
        errorState.value = newState
    }
    private fun setUiState(newState: ChangeDeviceState) {
        uiState.value = newState
    }

    /**
     * Built once, so getBiometricsCallback hands out the same instance every time.
     */
    private val biometricsCallback = BiometricsCallback {
        handleBiometricResult(it)
    }

    fun getBiometricsCallback(): BiometricsCallback  = biometricsCallback

    /**
     * Returns a new bitmap with the logo drawn centred over the input. If the drawable can't be
     * loaded, it returns the input unchanged; a null config falls back to ARGB_8888.
     */
    private fun addLogo(bitmap: Bitmap): Bitmap {
        val logo = AppCompatResources.getDrawable(appContext,
            com.teltatec.pingid.R.drawable.ping_identity_square_logo)?.toBitmap()
        logo?.let {
            val result = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            canvas.drawBitmap(bitmap, Matrix(), null)
            // The logo side is a fifth of the width by integer division. For example, a 500x500
            // image gets a 100x100 logo at (200, 200).
            val bitmapSize = bitmap.width / 5
            val logoScaled = Bitmap.createScaledBitmap(logo, bitmapSize, bitmapSize, true)
            canvas.drawBitmap(logoScaled, (bitmap.width - bitmapSize) / 2.0f,
                (bitmap.height - bitmapSize) / 2.0f, null)
            return result
        }
        return bitmap
    }

    // Result codes 0 and 1 let the flow proceed, 6 blocks it
    private fun handleBiometricResult(code: Int) {
        // Codes other than 0, 1 and 6 are ignored and leave every state as it was.
        when (code) {
            0,
            1 -> {
                setUiState(uiState.value.copy(displayProgressBar = true))
                proceedLiveData.postValue(true)
                // A passed check lifts any stored block.
                dataFetcher.clearBiometricsBlocked()
            }
            6 -> {
                setUiState(uiState.value.copy(isBlocked = true))
                // Stores the block so that handleContinue can show the blocked state later when
                // biometrics are not configured.
                dataFetcher.setBiometricsBlocked(true)
                blockedTitleRes.postValue(com.teltatec.pingid.R.string.pin_blocked_title)
            }
        }
    }

    /**
     * Uses setValue rather than postValue, so this must run on the main thread.
     */
    fun resetLiveData() {
        biometricLiveData.value = false
        proceedLiveData.value = false
    }

    fun getUiState() = uiState.value
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getErrorState(): ErrorState = errorState.value
    fun getBiometricLiveData(): LiveData<Boolean> = biometricLiveData
    fun getProceedLiveData(): LiveData<Boolean> = proceedLiveData
    fun getBlockedTitleRes(): LiveData<Int> = blockedTitleRes

    fun getBodyRes() =
        if (globalPrefsHelper.isBraleDexPaired()) stringResources.getBraleDexBodyRes()
        else stringResources.getWalletBodyRes()

    /**
     * The single entry point for actions. startChangeDevice and the repository listener also route
     * their results through it.
     */
    fun handleEvent(action: ChangeDeviceAction) {
        when (action) {
            is ChangeDeviceAction.OnDoneClicked -> setUiState(uiState.value.copy(popBack = true))
            is ChangeDeviceAction.OnCancel -> handleCancel()
            is ChangeDeviceAction.OnChangeDeviceProcessEvent -> handleProcessEvent(action)
            is ChangeDeviceAction.UserClickedOnContinue -> handleContinue()
        }
    }

    private fun handleProcessEvent(action: ChangeDeviceAction.OnChangeDeviceProcessEvent) {
        // ProcessingResult only shows progress; SuccessResult hides it and switches to the barcode
        // view.
        when (val result = action.state) {
            is ChangeDeviceResult.ReceivedResult ->
                onChangeDeviceResponse(result.response, result.dataCenterNumber)
            is ChangeDeviceResult.ProcessingResult ->
                setUiState(uiState.value.copy(displayProgressBar = true))
            is ChangeDeviceResult.SuccessResult -> {
                uiModel = result.uiModel
                setUiState(uiState.value.copy(displayProgressBar = false, displayBarcode = true))
            }
            is ChangeDeviceResult.ErrorResult ->
                handleError(result.error)
        }
    }

    /**
     * Clears the secure random and hides progress before any message is chosen.
     */
    private fun handleError(error: AppError) {
        preferenceManager.clearSecureRandom()
        setUiState(uiState.value.copy(displayProgressBar = false))

        var errorMessage = messageFor(error)
        (PingIdEventBus.getEventState().value as ClockOutOfSyncData?)?.let {
            if (it.isClockOutOfSync) {
                if (SharedCacheData.isRequestExpired()) return
                errorMessage = appContext.getString(
                    com.teltatec.pingid.R.string.action_cant_be_completed
                )
            }
        }
        this.errorMessage.postValue(errorMessage)
        setErrorState(ErrorState(errorMessage, true))

        // Hide the error toast after three seconds
        viewModelScope.launch {
            delay(3000L)
            // Copies the current state, so only displayToast changes and the message is kept.
            setErrorState(errorState.value.copy(displayToast = false))
        }
    }

    /**
     * Configured biometrics take precedence and clear any stored block. Without them, a stored
     * block shows the blocked state. Otherwise the flow proceeds directly.
     */
    private fun handleContinue() {
        if (AndroidBiometricsHelper.getInstance().isBiometricsConfigured) {
            biometricLiveData.postValue(true)
            dataFetcher.clearBiometricsBlocked()
        } else if (dataFetcher.isBiometricsBlocked()) {
            setUiState(uiState.value.copy(isBlocked = true))
            blockedTitleRes.postValue(com.teltatec.pingid.R.string.pin_blocked_title)
        } else {
            proceedLiveData.postValue(true)
        }
    }

    private fun handleCancel() {
        preferenceManager.clearSecureRandom()
        // Also clears isBlocked, so a blocked screen does not persist after leaving.
        setUiState(uiState.value.copy(popBack = true, isBlocked = false))
    }

    private fun onChangeDeviceResponse(
        response: ChangeDeviceResponse,
        dataCenterNumber: Int
    ) {
        // Both listener methods feed back into handleEvent, so repository results take the same
        // path as other process events.
        changeDeviceRepository.handleChangeDeviceResponse(response, dataCenterNumber,
            preferenceManager, object : ChangeDeviceListener {
                override fun onError(error: AppError, dc: DataCenter) {
                    Timber.i("onChangeDeviceResponse onError ${messageFor(error)}")
                    handleEvent(ChangeDeviceAction.OnChangeDeviceProcessEvent(
                        ChangeDeviceResult.ErrorResult(error)))
                }
                override fun setCallback(result: ChangeDeviceUiModel) {
                    Timber.i("onChangeDeviceResponse onSuccess")
                    handleEvent(ChangeDeviceAction.OnChangeDeviceProcessEvent(
                        ChangeDeviceResult.SuccessResult(result)))
                }
            })
    }

    /**
     * Expects a "prefix,base64" string and splits it on every comma, since limit 0 means no limit.
     * Only exactly two parts are decoded, so "data:image/png;base64,AAAA" works, while input with
     * no comma or extra commas logs a message and yields null.
     */
    private fun decodeBarcode(barcode: String): Bitmap? {
        val encodedImg = barcode.split(",", ignoreCase = false, limit = 0)
        var imageBitmap: Bitmap? = null
        if (encodedImg.size == 2) {
            val imgBytesData = Base64.decode(encodedImg[1], Base64.DEFAULT)
            imageBitmap =
                    BitmapFactoryInstrumentation.decodeByteArray(imgBytesData, 0, imgBytesData.size)
        } else {
            Timber.i("getBarcodeImage return fail")
        }
        return imageBitmap
    }

    /**
     * Returns null if uiModel, the decoded QR string, the bitmap decode or the activation code is
     * missing. The logo is added before the activation code is checked.
     */
    fun getQrCodeWithActivationCode(): Pair<Bitmap, String>? {
        uiModel?.let { model ->
            model.decodedQrCode?.let { qrCode ->
                decodeBarcode(qrCode)?.let {
                    val qrCode = addLogo(it)
                    val activationCode = model.decodedActivationCode ?: return null
                    return Pair(qrCode, activationCode)
                }
            }
        }
        return null
    }

    fun updateNetworkState(isConnected: Boolean) {
        setUiState(uiState.value.copy(noNetwork = !isConnected))
    }

    fun onScreenStarted() {
        // Refreshes connectivity each time the screen starts and clears any blocked flag from
        // earlier.
        updateNetworkState(NetworkUtils.isConnected())
        setUiState(uiState.value.copy(isBlocked = false))
    }

    fun startChangeDevice(
        changeDeviceCallback: ResponseHandler<ChangeDeviceResponse>
    ) {
        Timber.d("startChangeDeviceProcess")
        // Order matters: stale signals are cleared and progress is shown before the request goes
        // out.
        resetLiveData()
        handleEvent(ChangeDeviceAction.OnChangeDeviceProcessEvent(ChangeDeviceResult.ProcessingResult))

        try {
            changeDeviceRepository.requestChangeDevice(preferenceManager.getDeviceId(), changeDeviceCallback)
        } catch (e: NetworkException) {
            Timber.e(e, "[flow=CHANGE_DEVICE] [result=failed] No network")
            handleEvent(ChangeDeviceAction.OnChangeDeviceProcessEvent(
                ChangeDeviceResult.ErrorResult(createConnectivityError(ConnectivityErrorType.NO_NETWORK))))
        } catch (e: Exception) {
            Timber.e(e, "[flow=CHANGE_DEVICE] [result=failed]")
            handleEvent(ChangeDeviceAction.OnChangeDeviceProcessEvent(
                ChangeDeviceResult.ErrorResult(createGeneralError(GeneralErrorType.INTERNAL_ERROR))))
        }
    }
}
