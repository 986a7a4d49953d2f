/*
 * Gives the push-notification settings UI one object to work with by wrapping
 * SettingsPushNotificationsModel. Its actions and state are forwarded to that model, and it also
 * exposes fixed resource IDs for the screen's text and image. The wrapper keeps no state of its
 * own beyond these references.
 */
package com.teltatec.v2.ui.screens.settingsScreen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler
import com.teltatec.v2.network.PushNotificationsResponseStatus
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsPushNotificationsModel

class PushNotificationsWrapper(
    private val settingsPush: SettingsPushNotificationsModel
) {

    fun disableGcm() = settingsPush.disableGcmMode()

    /**
     * The enabled flag goes unchanged to enableDisableGcmModeForPingOne, which handles both
     * turning the mode on and turning it off.
     */
    fun enableGcmMode(enabled: Boolean) =
        settingsPush.enableDisableGcmModeForPingOne(enabled)

    fun handleGcmStatus(statusList: List<PushNotificationsResponseStatus>) =
        settingsPush.handleGcmStatusEvents(statusList)

    /**
     * Reads settingsPush.uiState on every access, so the wrapper follows the model's current
     * LiveData.
     */
    val gcmEvents: LiveData<ScreenState> get() = settingsPush.uiState

    /**
     * Unlike gcmEvents, this is read once at construction, and later changes to the model's
     * manager are not reflected.
     */
    val pushMessageHandler: PushMessageHandler = settingsPush.pingOneNotificationsManager

    /**
     * The annotations let lint check that these IDs are used only where string or drawable
     * resources are expected.
     */
    @StringRes
    val settingsTitleRes = R.string.settings
    @StringRes
    val mainTitleRes = R.string.push_notifications_main_title
    @StringRes
    val allowNotificationsBodyRes = R.string.settings_allow_notifications_body
    @StringRes
    val subtitleTwoRes = R.string.push_notifications_subtitle_two
    @StringRes
    val switchTitleRes = R.string.push_notifications_switch_title
    @DrawableRes
    val imageRes = R.drawable.image_notifications
    @StringRes
    val enableTitleRes = R.string.enable_notifications_title
}
