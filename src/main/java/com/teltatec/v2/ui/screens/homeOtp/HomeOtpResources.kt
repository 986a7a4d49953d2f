/*
 * Connects the OTP home screen to a SettingsScreenViewModel and keeps the screen's fixed resource
 * ids in one place. refreshInfo suspends until the view model's reloadSettings returns. uiState is
 * a getter, so it calls getState() on every read rather than keeping a reference. The string and
 * drawable ids are fixed values taken from R when the object is built.
 */
package com.teltatec.v2.ui.screens.homeOtp

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.ui.screens.settingsScreen.model.OperationState
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel

@Instrumented
class HomeOtpResources(
    private val userInfoModel: SettingsScreenViewModel,
) {

    /**
     * Callers must run this from a coroutine, since reloadSettings suspends.
     */
    suspend fun refreshInfo() {
        userInfoModel.reloadSettings()
    }

    // 최신 userInfo에서 값을 실시간으로 얻어오기위해 라이브 데이터를 사용한다.
    val uiState: LiveData<OperationState> get() = userInfoModel.getState()


    @StringRes
    val titleRes = R.string.one_time_passcode

    @StringRes
    val clockNotSyncedBodyRes = R.string.clock_not_synced_main_body

    @StringRes
    val noSyncPartialBodyRes: Int = R.string.one_time_passcode_no_sync_partial

    @StringRes
    val offlinePolicySubtitleRes = R.string.offline_policy_subtitle

    @StringRes
    val copyLabelRes = R.string.copy

    @StringRes
    val copyPasscodeRes = R.string.copy_passcode

    @StringRes
    val timerTimeLeftRes = R.string.otp_timer_time_left

    @StringRes
    val timerDisabledDescRes = R.string.accessibility_otp_timer_disabled

    /**
     * OtpUiLogic.circleDrawableRes reads the clicked, red and blue circle drawables straight from
     * R rather than through these fields.
     */
    @DrawableRes
val errorCircleDrawableRes = R.drawable.otp_circle_shadow_error

    @DrawableRes
val blueCircleDrawableRes = R.drawable.otp_circle_shadow_blue

    @DrawableRes
val redCircleDrawableRes = R.drawable.otp_circle_shadow_red

    @DrawableRes
val clickedCircleDrawableRes = R.drawable.otp_circle_shadow_clicked

    @DrawableRes
val copyIconRes = R.drawable.ic_copy
}
