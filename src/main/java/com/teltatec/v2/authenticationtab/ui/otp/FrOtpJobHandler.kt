/*
 * Keeps one account's OTP display refreshed. generateOtpOnResume takes the account's last
 * mechanism whose t() equals "otpauth", pushes the first code into otpCounter and starts a timed
 * loop. Each loop step waits until the mechanism's deadline value. It then takes the handler's
 * lock, pushes a fresh code to otpCounter and the listener, and launches the next step.
 * cancelOtpJob clears job, and a step that wakes to find job null ends the chain.
 */
package com.teltatec.v2.authenticationtab.ui.otp

import com.teltatec.v2.ui.screens.homeOtp.HomeStringCallback
import com.teltatec.v2.ui.screens.homeOtp.OtpUiLogic
import com.teltatec.v2.utils.spaceCharacters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.braledex.android.auth.Account
import org.braledex.android.auth.OathMechanism
import org.braledex.android.auth.TOTPMechanism
import timber.log.Timber

class FrOtpJobHandler(val account: Account) {

    var otpCounter: OtpUiLogic? = null
    private var oathMechanism: OathMechanism? = null
    private var scope: CoroutineScope? = null
    private var job: Job? = null
    private var listener: HomeStringCallback? = null

    // Helper to find the account's last OATH mechanism
    private fun findOathMechanism(queryAccount: Account): OathMechanism? {
        // The cast is nullable, so no match yields null, while a match that is not an
        // OathMechanism throws ClassCastException.
        return queryAccount.t().findLast { it.t() == "otpauth" } as OathMechanism?
    }

    private suspend fun notifyOnTimerCount(delayTime: Long) {
        withContext(Dispatchers.Default) {
            Timber.i("BraleDex otpJob - notifyOnTimerCount")
            delay(delayTime)
            // Locking on the handler pairs with the @Synchronized cancelOtpJob, so a step that
            // resumes after a cancel sees job null and skips both the refresh and the relaunch.
            synchronized(this@FrOtpJobHandler) { job?.let {
                // Check oathMechanism before calling its methods
                oathMechanism?.let { mech ->
                    val totp = mech.D().a()
                    Timber.i("BraleDex otpJob - new otp")
                    otpCounter?.setOtp(totp.spaceCharacters())
                    listener?.onResult(totp)
                    // Relaunching from inside the finishing step reassigns job to the new
                    // coroutine, so only one chain stays referenced.
                    startNewCount()
                }
            } }
        }
    }

    private fun startNewCount() {
        Timber.i("otpJob - generateOtpAndStartNewCount")
        job = scope?.launch {
            oathMechanism?.let { mech ->
                val remainingTime = mech.D().e() - System.currentTimeMillis()
                Timber.i("BraleDex otpJob - remainingTime millis - %d", remainingTime)
                // If the deadline value is already past, the delay is negative and returns at
                // once, so the next code is read immediately.
                notifyOnTimerCount(remainingTime)
            }
        }
    }

    @Synchronized
    fun cancelOtpJob() {
        Timber.i("BraleDex otpJob - cancelOtpJob")
        job?.cancel()
        job = null
    }

    /**
     * Must run before any step, since startNewCount launches nothing while scope is null. Calling
     * it again replaces scope, listener and mechanism but does not cancel a job that is already
     * running.
     */
    fun generateOtpOnResume(scope: CoroutineScope, otpJobListener: HomeStringCallback) {
        this.scope = scope
        listener = otpJobListener
        oathMechanism = findOathMechanism(account)

        oathMechanism?.let { mech ->
            otpCounter = if (mech is TOTPMechanism) {
                // Only TOTP mechanisms get a countdown; for example, I() = 30 gives a period of
                // 30000 ms. Other mechanisms leave otpCounter null, so setOtp is skipped, but
                // later steps still notify the listener.
                OtpUiLogic(period = mech.I() * 1000L)
            } else {
                null
            }

            val otp = mech.D().a()
            Timber.i("BraleDex otpJob - generateOtpOnResume otp")
            otpCounter?.setOtp(otp.spaceCharacters())

            startNewCount()
        }
    }
}
