/*
 * Builds the Compose settings screen where the user turns push notifications on or off.
 * SettingsScreen registers a device-list observer on PingIdEventBus while the screen is resumed
 * and passes each non-null status list to the view model's enableGcmModeFromPush. It then fills a
 * Scaffold with an app bar and ScreenContent. The view model supplies the resource ids, switch
 * state, network and Play services flags, and the two toast states. User input goes back only as
 * SettingsEvent values through onEvent, and nothing in the layout changes its own state.
 */
package com.teltatec.v2.ui.screens.settingsScreen.screens

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import app.pingid.request.RequestFactory
import app.update.VersionUpdateManager
import app.config.PinCodePolicyStore
import com.alveria.access.PreferenceManager
import com.alveria.gcm.FcmRegisterHelper
import com.google.firebase.messaging.RemoteMessage
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.data.FcmTokenSource
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.DataFetcherLogic
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.network.PushNotificationsResponseStatus
import com.teltatec.v2.network.core.ApiClientFactory
import com.teltatec.v2.network.core.CommRequester
import com.teltatec.v2.network.core.HeaderBuilder
import com.teltatec.v2.network.core.RequestSender
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.pincode.PinCodeManager
import com.teltatec.v2.repositories.PushRegistrationRepository
import com.teltatec.v2.repositories.UserInfoRepository
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroSuccessToast
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.CustomSwitchButton
import com.teltatec.v2.ui.components.noGooglePlayServicesBar
import com.teltatec.v2.ui.components.noNetworkBar
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.components.pushDisabledBar
import com.teltatec.v2.ui.screens.settingsScreen.PushNotificationsWrapper
import com.teltatec.v2.ui.screens.settingsScreen.PushUiState
import com.teltatec.v2.ui.screens.settingsScreen.SettingsEvent
import com.teltatec.v2.ui.screens.settingsScreen.SettingsState
import com.teltatec.v2.ui.screens.settingsScreen.SettingsViewModel
import com.teltatec.v2.ui.screens.settingsScreen.model.GetUserInfoModel
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsPushNotificationsModel
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAppContent14Space
import com.teltatec.v2.ui.theme.getAstroAuthFactory
import com.teltatec.v2.ui.theme.getAstroContentSemiBold
import com.teltatec.v2.ui.theme.getAstroSmallContentFourGrey
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import entercode.EnterCodeOtpState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * Used for both spacers around the image. Weights split whatever height is left after the
 * unweighted children are measured, and the four weights sum to 0.067 + 1 + 0.067 + 0.22 = 1.354.
 * So each top spacer gets about 4.9 percent of that height, the image about 73.9 percent and the
 * bottom spacer about 16.2 percent.
 */
private const val TOP_SPACER_WEIGHT = 0.067f

/**
 * Share of the leftover height kept free below the last text, so the content sits above the bottom
 * of the screen.
 */
private const val BOTTOM_SPACER_WEIGHT = 0.220f

/**
 * Weight of the image box, which takes the largest share of the leftover height.
 */
private const val FULL_WEIGHT = 1f

@Composable
fun SettingsScreen(settingsViewModel: SettingsViewModel) {

    // Keyed on the view model so the same Observer instance survives recomposition. The remove
    // calls below pass this instance, so a new lambda on every recomposition would leave the
    // earlier one registered.
    val devicesChanged = remember(settingsViewModel) {
        Observer<List<PushNotificationsResponseStatus>?> { statusList ->
            Timber.i("pushNotificationsEnabled Observer status list size - ${statusList?.size}")
            // A null list is only logged, with its size as null. An empty list is still passed on.
            statusList?.let { settingsViewModel.enableGcmModeFromPush(it) }
        }
    }

    // The observer is added on resume and removed on pause, and again on stop, so device-list
    // updates reach the view model only between resume and pause. The stop call repeats a removal
    // that pause has already made.
    observeLifecycleEvents(
        onResume = { PingIdEventBus.observeDeviceListForever(devicesChanged) },
        onPause = { PingIdEventBus.removeDeviceListObserver(devicesChanged) },
        onStop = { PingIdEventBus.removeDeviceListObserver(devicesChanged) }
    )

    // Holds only resource ids for the title, image and texts, which are resolved to strings and
    // drawables below.
    val uiModel = settingsViewModel.pushNotificationsWrapper
    // The content lambda's padding values go into ScreenContent's modifier so the body is not
    // drawn under the top bar.
    Scaffold(
        topBar = {
            appBar(
                icon = painterResource(id = R.drawable.chevron_right),
                iconDescription = stringResource(id = R.string.back),
                title = stringResource(id = uiModel.settingsTitleRes),
                iconAction = { settingsViewModel.triggerNavigateBack() }
            )
        },
        content = {
            ScreenContent(
                modifier = Modifier.padding(it),
                settingsUiModel = uiModel,
                settingsState = settingsViewModel.settingsState,
                utilsState = settingsViewModel.pushUiState,
                successToastState = settingsViewModel.dialogState,
                errorToastState = settingsViewModel.snackbarState,
                onEvent = { settingsViewModel.onSettingsEvent(it) }
            )
        },
    )
}

/**
 * Receives the state objects and the event callback instead of the view model, so it only draws
 * from these values and reports taps through onEvent.
 */
@Composable
fun ScreenContent(
    modifier: Modifier,
    settingsUiModel: PushNotificationsWrapper,
    settingsState: SettingsState,
    utilsState: PushUiState,
    successToastState: EnterCodeOtpState,
    errorToastState: EnterCodeOtpState,
    onEvent: (SettingsEvent) -> Unit
) {
    Column(
        modifier = modifier
            .semantics {
                // Exposes the testTag values in this subtree as resource ids for UI automation
                // tools.
                testTagsAsResourceId = true
            }
            .padding(start = 14.dp, top = 30.dp, end = 14.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Because this spacer is weighted, the gap above the image grows and shrinks with screen
        // height.
        Spacer(modifier = Modifier.weight(TOP_SPACER_WEIGHT))

        // The image fills its weighted slot, and the main dimension resource sets the size of the
        // picture inside it. Its content description reuses the enable title text.
        CustomFlexibleImageBox(
            modifier = Modifier.weight(FULL_WEIGHT),
            drawableRes = settingsUiModel.imageRes,
            contentDescriptionRes = settingsUiModel.enableTitleRes,
            testTag = "notificationsMainImage",
            size = dimensionResource(id = R.dimen.settings_main_image)
        )

        Spacer(modifier = Modifier.weight(TOP_SPACER_WEIGHT))

        // This column has no weight, so it keeps its natural height, and the weighted spacers and
        // the image share what remains.
        Column(
            modifier = Modifier.padding(
                start = 11.dp,
                top = Dimens2.BodyTopPadding,
                end = 11.dp
            ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // getAstroAuthFactory returns a style builder that takes two dimension ids, and the
            // same title size id is passed for both.
            Text(
                text = stringResource(id = settingsUiModel.mainTitleRes),
                modifier = Modifier.testTag("notificationsMainTitle"),
                style = MaterialTheme.typography.getAstroAuthFactory()(
                    R.dimen.settings_title_font_new_size,
                    R.dimen.settings_title_font_new_size
                )
            )
            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.title_bottom_padding)))

            Text(
                text = stringResource(id = settingsUiModel.allowNotificationsBodyRes),
                modifier = Modifier.testTag("notificationsSubtitle"),
                style = MaterialTheme.typography.getAppContent14Space(),
            )
        }
        // The same body padding is used above the first grey line and below the second one, so the
        // switch row has matching gaps on both sides.
        Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.settings_body_parts_padding)))
        GreyLine()
        // SpaceBetween pushes the switch title to the start and the switch to the end of the
        // full-width row.
        Row(
            modifier = Modifier
                .padding(
                    start = 11.dp,
                    top = dimensionResource(id = R.dimen.screen_settings_grey_line_padding),
                    end = 11.dp,
                    bottom = dimensionResource(id = R.dimen.screen_settings_grey_line_padding),
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = settingsUiModel.switchTitleRes),
                modifier = Modifier.testTag("settingsPushNotificationsSwitchTitle"),
                style = MaterialTheme.typography.getAstroContentSemiBold(),
            )
            // The switch does not flip itself; a tap only sends an event, and the checked state
            // changes when settingsState.isChecked does.
            SwitchButton(settingsState = settingsState, onSwitchClicked = onEvent)
        }
        GreyLine()
        Spacer(
            modifier = Modifier.size(dimensionResource(id = R.dimen.settings_body_parts_padding))
        )
        // A small grey note below the switch row, with its own padding apart from the column's
        // padding.
        Text(
            text = stringResource(id = settingsUiModel.subtitleTwoRes),
            style = MaterialTheme.typography.getAstroSmallContentFourGrey(),
            modifier = Modifier.padding(start = 4.dp, top = 5.dp, end = 4.dp, bottom = 5.dp)
                .testTag("notificationsSubtitle")
        )
        // The last weighted child, which keeps the bottom share of the leftover height empty.
        Spacer(modifier = Modifier.weight(BOTTOM_SPACER_WEIGHT))
    }
    // Shown while settingsState.isLoading is true. The empty trailing lambda gives it no extra
    // content.
    AstroWaitingProgressBar(visible = settingsState.isLoading) { }
    // At most one warning bar is shown, in this order: no network, then Play services missing,
    // then push disabled. For example, with no network and the switch off, only the network bar
    // appears.
    if (utilsState.isNoNetwork) {
        noNetworkBar(true)
    } else if (!utilsState.isGooglePlayAvailable) {
        noGooglePlayServicesBar(true)
    } else if (!settingsState.isChecked) {
        pushDisabledBar(true, startPadding = 7.dp)
    }
    // Both toasts are always composed, and each state's visible flag decides whether it shows. The
    // message also serves as the accessibility text.
    ErrorToast(errorToastState)
    SuccessToast(successToastState)
}

/**
 * The Context from this composition is put into the SwitchClicked event, so the view model's
 * handler gets a Context with each tap.
 */
@Composable
fun SwitchButton(settingsState: SettingsState, onSwitchClicked: (SettingsEvent) -> Unit) {
    val context = LocalContext.current
    CustomSwitchButton(
        conDes = stringResource(id = R.string.push_notifications_switch_title),
        checked = settingsState.isChecked,
        onUpdate = { onSwitchClicked(SettingsEvent.SwitchClicked(context)) }
    )
}

@Composable
fun GreyLine() {
    Spacer(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(AppColors.greyLine)
    )
}

/**
 * Fed from the view model's snackbarState. It passes an empty Modifier and uses the message as
 * both the shown text and the description.
 */
@Composable
fun ErrorToast(errorToastState: EnterCodeOtpState) {
    AstroErrorToast(modifier = Modifier,
        text = errorToastState.message,
        testTag = "settingErrorToast",
        visible = errorToastState.visible,
        description = errorToastState.message
    )
}

/**
 * Fed from the view model's dialogState. It has the same visible and message mapping as ErrorToast
 * but does not pass a modifier.
 */
@Composable
fun SuccessToast(successToastState: EnterCodeOtpState) {
    AstroSuccessToast(
        text = successToastState.message,
        testTag = "settingsSuccessToast",
        visible = successToastState.visible,
        description = successToastState.message
    )
}
