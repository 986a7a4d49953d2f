/*
 * Holds Compose state for the OTP home screen and derives its timer and circle visuals from the
 * wall clock. Three mutableStateOf holders keep the copy feedback, the displayed passcode and the
 * error screen. The setters write them and the getters read them, so composables that read them
 * recompose on each change. Every timer value comes from getRemainingMillis and period. The circle
 * drawable and size both follow isClicked, which both the copy pulse and setIsLoading drive.
 */
package com.teltatec.v2.ui.screens.homeOtp

import androidx.annotation.DrawableRes
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.alveria.app.PingIdApplication
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Instrumented
class OtpUiLogic(var period: Long = 30_000L,) {

    private var uiState = mutableStateOf(CopyOtpState())
    private var otpValueState = mutableStateOf(OtpValueState())
    private var screenState = mutableStateOf(HomeErrorState())
    /**
     * Computed once when the object is built: 1080 px at density 3 gives 360 dp, which is below
     * 380, so the value is true.
     */
    var isNarrowScreen: Boolean = run {
        val metrics = PingIdApplication.getInstance().getResources()
            .displayMetrics
        val widthDp = metrics.widthPixels / metrics.density
        widthDp < 380f
    }

    /**
     * Shows a 200 ms pulse. Each step copies the current value, so isRed keeps whatever value it
     * has at that moment.
     */
    fun clickedToCopyOtp(scope: CoroutineScope) {
        scope.launch {
            uiState.value = uiState.value.copy(isClicked = true)
            delay(200)
            uiState.value = uiState.value.copy(isClicked = false)
        }

    }

    fun setIsLoading(isLoading: Boolean) {
        uiState.value = uiState.value.copy(isClicked = isLoading)
    }

    val progressTicks: Int get() {
        // One tick per 50 ms: 17655 ms gives 353 ticks, and a full 30000 ms period gives 600.
        val progressTicks = getRemainingMillis().toInt() / 50
        return progressTicks
    }

    /**
     * Time left in the epoch-aligned period, from 1 to period: 30000 minus 12345 gives
     * 17655.
     */
    fun getRemainingMillis(): Long = period - System.currentTimeMillis().mod(period)

    /**
     * Rounds up: 17655 ms gives 18, 1 ms gives 1 and 30000 ms gives 30.
     */
    val remainingSeconds: Long get() = (getRemainingMillis() + 999) / 1000

    @get:DrawableRes
    val circleDrawableRes: Int get() {
        return if (uiState.value.isClicked) R.drawable.otp_circle_shadow_clicked
        else if (uiState.value.isRed)
            R.drawable.otp_circle_shadow_red
        else R.drawable.otp_circle_shadow_blue
    }

    val circleSize: Dp get() = if (uiState.value.isClicked) 27.dp else 15.dp

    fun getSubtitleRes(): Int {
        return when {

            // Checked before isClockWarning, so when both are set the offline policy subtitle is
            // used.
            screenState.value.isPingOneError -> {
                R.string.offline_policy_subtitle
            }

            screenState.value.isClockWarning -> {
                R.string.one_time_passcode_no_sync_partial
            }

            else -> {
                R.string.clock_not_synced_main_body
            }
        }

    }

    fun setWrongDeviceError(isError: Boolean){
        // Writes only when the flag changes, and copy keeps isClicked as it is.
        if(uiState.value.isRed != isError)
            uiState.value = uiState.value.copy(isRed = isError)
    }

    fun setOtp(otp: String) {
        otpValueState.value = getOtpValueState().copy(newOtpToPresent = otp)
    }

    fun setScreenState(state: HomeErrorState) {
            this.screenState.value = state

    }

    fun getOtpValueState(): OtpValueState = otpValueState.value


}
