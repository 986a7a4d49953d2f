/*
 * Keeps a PingOne one-time passcode refreshed on screen and reported to a listener. startOtpJob
 * stores the scope and listener, then fetchAndScheduleOtp runs one cycle. A cycle turns the SDK
 * callback into a suspend call, updates otpCounter and the listener, and schedules the next cycle
 * about one second before the code's validity ends. A failed fetch retries after 30 seconds. Each
 * launch is stored in job, so cancelOtpJob stops whichever delay or fetch is pending.
 */
package com.teltatec.v2.authenticationtab.ui.otp

import android.content.Context
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.types.OneTimePasscodeInfo
import com.teltatec.v2.ui.screens.homeOtp.HomeStringCallback
import com.teltatec.v2.ui.screens.homeOtp.OtpUiLogic
import com.teltatec.v2.utils.spaceCharacters
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PingOneOtpJobHandler(private val context: Context) {

    var otpCounter: OtpUiLogic? = null
    private var scope: CoroutineScope? = null
    private var job: Job? = null
    private var listener: HomeStringCallback? = null

    /**
     * Converts the callback SDK call into a suspend function. A passcode resumes with the info,
     * while an SDK error or an all-null reply resumes with a RuntimeException, which the caller
     * turns into a 30 s retry.
     */
    private suspend fun fetchOtpFromSdk(): OneTimePasscodeInfo {
        return suspendCancellableCoroutine { continuation ->
            PingOne.getOneTimePassCode(context, object : PingOne.PingOneOneTimePasscodeCallback {
                override fun onComplete(
                    oneTimePasscodeInfo: OneTimePasscodeInfo?,
                    error: PingOneSDKError?
                ) {
                    // A callback that arrives after the waiting coroutine was cancelled is
                    // dropped, so the continuation is never resumed after cancellation.
                    if (continuation.isCancelled) return

                    if (error != null) {
                        Timber.d("PingOne SDK Error on getOneTimePassCode: ${error.message}, Code: ${error.code}")
                        continuation.resumeWithException(RuntimeException("PingOne SDK error: ${error.message} (Code: ${error.code})"))
                    } else if (oneTimePasscodeInfo != null) {
                        continuation.resume(oneTimePasscodeInfo)
                    } else {
                        Timber.d("PingOne SDK returned null for both oneTimePasscodeInfo and error in getOneTimePassCode")
                        continuation.resumeWithException(RuntimeException("PingOne SDK returned null for both oneTimePasscodeInfo and error in getOneTimePassCode"))
                    }
                }
            })
        }
    }

    private fun scheduleNextOtpFetch(delayTime: Long) {
        // The new job replaces the reference to the fetch coroutine that calls this, which
        // finishes right after.
        job = scope?.launch {
            Timber.d("PingOne otpJob - Scheduling next OTP fetch in $delayTime ms")
            delay(delayTime)
            // After delay, fetch API again
            fetchAndScheduleOtp()
        }
    }

    /**
     * Runs from startOtpJob and at the end of a scheduled delay; in the latter case job is the
     * caller's own coroutine, which has nothing left to do.
     */
    private fun fetchAndScheduleOtp() {
        job?.cancel() // Cancel any existing timed job before starting a new fetch cycle

        job = scope?.launch {
            try {
                Timber.d("PingOne otpJob - Attempting to fetch OTP from SDK...")
                val otpInfo = fetchOtpFromSdk()
                val currentOtp = otpInfo.passcode
                val periodDurationSeconds = otpInfo.timeWindowSize
                val expiredTimePosix = otpInfo.validUntil // POSIX timestamp, seconds
                val periodDurationMillis = periodDurationSeconds * 1000L

                // Initialize or update OtpUiLogic
                val counter = otpCounter ?: OtpUiLogic(period = 30000L)
                // A zero or negative window keeps the previous period, or the 30000 ms default on
                // the first fetch; for example, timeWindowSize 30 gives 30000 ms.
                if (periodDurationMillis > 0) counter.period = periodDurationMillis
                otpCounter = counter

                // A null passcode is shown and reported as an empty string.
                otpCounter?.setOtp(currentOtp.orEmpty().spaceCharacters())
                listener?.onResult(currentOtp.orEmpty())

                // Adding 999 counts the whole last second as valid. For example, validUntil = 100
                // gives 100999 ms; at now = 90000 ms that leaves 10999 ms, so the next fetch waits
                // 9999 ms.
                val expiryTimeMillis = (expiredTimePosix.toLong() * 1000L) + 999
                val remainingTimeMillis = expiryTimeMillis - System.currentTimeMillis()

                if (remainingTimeMillis > 0) {
                    // Calculate 1 second before actual expiry
                    val fetchDelayMillis = remainingTimeMillis - 1000L
                    // With less than a second left, this delay is zero or negative and returns at
                    // once, so the fetch runs immediately.
                    scheduleNextOtpFetch(fetchDelayMillis)
                } else {
                    // If already expired, schedule a new fetch in 1 second.
                    Timber.d("PingOne otpJob - OTP effectively expired (Remaining based on full second: ${remainingTimeMillis}ms). Scheduling next fetch in 1 second.")
                    scheduleNextOtpFetch(1000L)
                }
            } catch (e: CancellationException) {
                // Rethrowing stops a cancellation from cancelOtpJob being caught below and turned
                // into a retry.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "PingOne otpJob - Error fetching or processing OTP: ${e.message}")
                // Retry after a longer delay if a fetch fails
                scheduleNextOtpFetch(30000L)
            }
        }
    }

    /**
     * Cancelling the stored job stops the pending delay or the suspended SDK call. Nulling it
     * means a later fetchAndScheduleOtp has nothing to cancel.
     */
    fun cancelOtpJob() {
        Timber.d("PingOne otpJob - cancelOtpJob called")
        job?.cancel()
        job = null
    }

    /**
     * Calling it again replaces the scope and listener and cancels the previous cycle through
     * fetchAndScheduleOtp; otpCounter is kept.
     */
    fun startOtpJob(scope: CoroutineScope, listener: HomeStringCallback) {
        this.scope = scope
        this.listener = listener

        // Start the cycle by calling fetchAndScheduleOtp.
        fetchAndScheduleOtp()
    }
}
