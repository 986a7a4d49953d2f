/*
 * Keeps an OTP refreshing while the screen is active. A coroutine in the given scope generates a
 * code and gives it, spaced, to OtpUiLogic for display and, raw, to the listener. It then sleeps
 * for the remaining milliseconds that OtpUiLogic reports, and repeats. generateOtpOnResume
 * registers the listener and so must run first; handleOtpJob then cancels or restarts the loop.
 * The otpJob field is the shared state: null means no loop is running, and a new loop is launched
 * only when the field is null.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.alveria.app.SecurityEventBus
import com.alveria.util.SecurityUtil
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.utils.spaceCharacters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class OtpJobHandler(
    private val coroutineScope: CoroutineScope,
    private var pinCodeConfigHandler: PinCodeConfigHandler
) {

    private var otpJobListener: HomeStringCallback? = null

    var otpUiLogic = OtpUiLogic()

    private var otpJob: Job? = null

    private fun generateOtp() {
        Timber.d("otpJob - generateOtp")
        val secretWithDigits = SecurityUtil.generateDefaultOtp()
        // An empty result cancels the loop, so no code is shown or sent to the listener.
        if (secretWithDigits.isEmpty())
            cancelOtpJob()
        else {
            val digitAsString = String(secretWithDigits)
            secretWithDigits.fill(0)
            otpUiLogic.setOtp(digitAsString.spaceCharacters())
            otpJobListener?.onResult(digitAsString)
        }
    }


    private fun generateOtpAndStartNewCount() {
        Timber.d("otpJob - generateOtpAndStartNewCount")

        // Launching only when no job is stored keeps a single refresh loop; a call made while one
        // is stored is ignored.
        if (otpJob == null) {
            otpJob = coroutineScope.launch {
                Timber.i("otpJob - getRemainingTime millis - ${otpUiLogic.getRemainingMillis()}")
                while (isActive) {
                    generateOtp()
                    val remainingTime = otpUiLogic.getRemainingMillis()
                    delay(remainingTime)
                }
            }
        }
    }

    private fun restartOtpJobIfNeeded() {
        Timber.d("otpJob - restartOtpJobIfNeeded")
        generateOtpAndStartNewCount()
    }

    fun cancelOtpJob() {
        Timber.d("otpJob - cancelOtpJob")
        otpJob?.cancel()
        otpJob = null
    }

    fun refreshOtp() {
        generateOtp()
    }

    fun generateOtpOnResume(otpJobListener: HomeStringCallback) {
        this.otpJobListener = otpJobListener

        val isPinCodeLockRequired = pinCodeConfigHandler.isLockRequired()

        if (!SharedCacheData.isTermsAccepted && isPinCodeLockRequired && SecurityEventBus.getPinCodeJustVerified().value == false) {
            Timber.i("otpJob - generateOtpOnResume - init empty job")
            // Stores a job that does nothing. Until cancelOtpJob clears the field, restart calls
            // skip launching the refresh loop, so no code is generated.
            otpJob = coroutineScope.launch {
            }
        } else {
            Timber.i("otpJob - generateOtpOnResume - init job")
            generateOtpAndStartNewCount()
        }
    }

    fun handleOtpJob(cancel: Boolean) {
        Timber.d("otpJob - handleOtpJob - cancel - $cancel")
        if (cancel) {
            cancelOtpJob()
        } else {
            restartOtpJobIfNeeded()
        }
    }

}
