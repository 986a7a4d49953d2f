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
import com.teltatec.v2.ui.components.customSwitchButton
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
import toast.EnterCodeOtpState
import toast.SuccessToastState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * Column weights share the height left after fixed-size children. The total is 0.067 * 2 + 1 +
 * 0.220 = 1.354, so the image takes about 74%, each top spacer about 5% and the bottom spacer
 * about 16%.
 */
private const val TOP_SPACER_WEIGHT = 0.067f

private const val BOTTOM_SPACER_WEIGHT = 0.220f

private const val FULL_WEIGHT = 1f

@Composable
fun SettingsScreen(settingsViewModel: SettingsViewModel) {

    // Keyed on the view model so the same Observer instance survives recomposition; removing an
    // observer only works when it is the same object that was registered.
    val devicesChanged = remember(settingsViewModel) {
        Observer<List<AlveriaDeviceStatus>> { statusList ->
            Timber.k("pushNotificationsEnabled Observer status list size - ${statusList?.size}")
            // A null list is logged but never forwarded to the view model.
            statusList?.let { settingsViewModel.updateStatusList(it) }
        }
    }

    observeLifecycleEvents(
        onDispose = { PingIdEventBus.observeDeviceListForever(devicesChanged) },
        onPause = { PingIdEventBus.removeDeviceListObserver(devicesChanged) },
        onStop = { PingIdEventBus.removeDeviceListObserver(devicesChanged) }
    )

    val uiModel = settingsViewModel.settingsUiModel
    // The Scaffold's inner padding is passed to ScreenContent, so the content starts below the top
    // bar.
    Scaffold(
        topBar = {
            appBar(
                backButtonImg = painterResource(id = R.drawable.chevron_right),
                backButtonContentDescription = stringResource(id = R.string.back),
                appBarTitle = stringResource(id = uiModel.appBarTitleResId),
                onBackButtonClick = { settingsViewModel.onBackClicked() }
            )
        },
        content = {
            ScreenContent(
                modifier = Modifier.padding(it),
                settingsUiModel = uiModel,
                settingsState = settingsViewModel.settingsState,
                utilsState = settingsViewModel.pushUiState,
                successToastState = settingsViewModel.successToastState,
                errorToastState = settingsViewModel.errorToastState,
                onEvent = { settingsViewModel.onEvent(it) }
            )
        },
    )
}

@Composable
fun ScreenContent(
    modifier: Modifier,
    settingsUiModel: PushNotificationsWrapper,
    settingsState: SettingsState,
    utilsState: PushUiState,
    successToastState: SuccessToastState,
    errorToastState: EnterCodeOtpState,
    onEvent: (SettingsEvent) -> Unit
) {
    Column(
        modifier = modifier
            .semantics {
                // Exposes the testTag values below as resource ids, so UI Automator tests can find
                // these nodes.
                testTagsAsResourceId = true
            }
            .padding(start = 14.dp, top = 30.dp, end = 14.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.weight(TOP_SPACER_WEIGHT))

        // Takes the full weight, so the image grows and shrinks with the screen height while the
        // text blocks keep their fixed sizes.
        CustomFlexibleImageBox(
            modifier = Modifier.weight(FULL_WEIGHT),
            imgResource = settingsUiModel.mainImageResId,
            imgContentDescription = settingsUiModel.mainImageAltResId,
            imageTestTag = "notificationsMainImage",
            imageSize = dimensionResource(id = R.dimen.settings_main_image)
        )

        Spacer(modifier = Modifier.weight(TOP_SPACER_WEIGHT))

        Column(
            modifier = Modifier.padding(
                start = 11.dp,
                top = Dimens2.BodyTopPadding,
                end = 11.dp
            ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = settingsUiModel.titleResId),
                modifier = Modifier.testTag("notificationsMainTitle"),
                style = MaterialTheme.typography.getAstroAuthFactory()(
                    R.dimen.settings_title_font_new_size,
                    R.dimen.settings_title_font_new_size
                )
            )
            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.title_bottom_padding)))

            Text(
                text = stringResource(id = settingsUiModel.subtitleResId),
                modifier = Modifier.testTag("notificationsSubtitle"),
                style = MaterialTheme.typography.getAppContent14Space(),
            )
        }
        // A fixed gap, unlike the weighted spacers, so the space around the divider rows stays the
        // same on every screen height.
        Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.settings_body_parts_padding)))
        GreyLine()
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
                text = stringResource(id = settingsUiModel.switchTitleResId),
                modifier = Modifier.testTag("settingsPushNotificationsSwitchTitle"),
                style = MaterialTheme.typography.getAstroContentSemiBold(),
            )
            // The switch does not flip itself; a tap only sends an event, and the checked state
            // changes when settingsState.isPushEnabled does.
            SwitchButton(settingsState = settingsState, onSwitchClicked = onEvent)
        }
        GreyLine()
        Spacer(
            modifier = Modifier.size(dimensionResource(id = R.dimen.settings_body_parts_padding))
        )
        Text(
            text = stringResource(id = settingsUiModel.footerResId),
            style = MaterialTheme.typography.getAstroSmallContentFourGrey(),
            modifier = Modifier.padding(start = 4.dp, top = 5.dp, end = 4.dp, bottom = 5.dp)
                .testTag("notificationsSubtitle")
        )
        // Keeps the footer off the bottom edge; it is larger than the top spacers, so the content
        // sits above centre.
        Spacer(modifier = Modifier.weight(BOTTOM_SPACER_WEIGHT))
    }
    // Always composed; visibility comes only from settingsState.isLoading.
    AstroWaitingProgressBar(show = settingsState.isLoading) { }
    // Only one status bar is shown at a time. No network wins over missing Play services, which
    // wins over push being disabled.
    if (utilsState.isNoNetwork) {
        noNetworkBar(true)
    } else if (!utilsState.isGooglePlayAvailable) {
        noGooglePlayServicesBar(true)
    } else if (!settingsState.isPushEnabled) {
        // Shown only when the network and Play services are both available and push is off.
        pushDisabledBar(true, padding = 7.dp)
    }
    // Both toasts are always composed, and each state's isVisible decides whether it shows. The
    // message also serves as the accessibility text.
    ErrorToast(errorToastState)
    SuccessToast(successToastState)
}

@Composable
fun SwitchButton(settingsState: SettingsState, onSwitchClicked: (SettingsEvent) -> Unit) {
    val context = LocalContext.current
    customSwitchButton(
        text = stringResource(id = R.string.push_notifications_switch_title),
        isChecked = settingsState.isPushEnabled,
        onCheckedChange = { onSwitchClicked(SettingsEvent.SwitchClicked(context)) }
    )
}

@Composable
fun GreyLine() {
    // A 1dp-high, full-width spacer with a background serves as the divider above and below the
    // switch row.
    Spacer(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(AppColors.greyLine)
    )
}

@Composable
fun ErrorToast(errorToastState: EnterCodeOtpState) {
    AstroErrorToast(modifier = Modifier,
        message = errorToastState.message,
        testTag = "settingErrorToast",
        visible = errorToastState.isVisible,
        accessibilityMessage = errorToastState.message
    )
}

@Composable
fun SuccessToast(successToastState: SuccessToastState) {
    AstroSuccessToast(
        message = successToastState.message,
        testTag = "settingsSuccessToast",
        visible = successToastState.isVisible,
        accessibilityMessage = successToastState.message
    )
}

// region Preview

@Preview(
    showBackground = true,
    device = Devices.PIXEL_4,
    name = "PIXEL_4",
)
/**
 * Builds the whole dependency graph by hand, because the preview has no injection. Creating the
 * view model inside a composable is why the lint check is suppressed.
 */
@Composable
@SuppressLint("ViewModelConstructorInComposable")
internal fun SettingsScreenPreview() {
    val context = LocalContext.current

    val pinCodeManager = PinCodeManager()
    val preferenceManager = PreferenceManager(context, pinCodeManager)
    val dataFetcher = DataFetcher(preferenceManager, DataFetcherLogic())
    val globalPrefsHelper = GlobalPrefsHelper(dataFetcher)
    val fcmTokenSource = FcmTokenSource()
    val pinCodePolicyStore = PinCodePolicyStore(globalPrefsHelper)
    val pinCodeConfigHandler = PinCodeConfigHandler(pinCodeManager, pinCodePolicyStore)
    val pushRegistrationRepository =  PushRegistrationRepository()
    val walletSdkWrapper =  WalletSDKWrapper()
    val versionUpdateManager = VersionUpdateManager(context, preferenceManager)
    val scope = CoroutineScope(Dispatchers.e())

    // A no-op handler, so the preview never registers tokens or handles messages;
    // handleRemoteMessage always reports false.
    val pushMessageHandler = object : PushMessageHandler() {
        override suspend fun registerToken(token: String?) {
        }

        override suspend fun removeExpired() {
        }

        override suspend fun handleRemoteMessage(message: RemoteMessage?): Boolean {
            return false
        }

        override fun cancelAll() {
        }
    }
    val frNotificationsManager = FrNotificationsManager(context)

    val settingsPushNotificationsModel = SettingsPushNotificationsModel(
        context = context,
        pushRegistrationRepository = pushRegistrationRepository,
        dataFetcher = dataFetcher,
        globalPrefsHelper = globalPrefsHelper,
        walletSdkWrapper = walletSdkWrapper,
        fcmTokenSource = frNotificationsManager,
        pushMessageHandler = pushMessageHandler,
        scope = scope
    )

    val headerBuilder = HeaderBuilder(context, preferenceManager)
    val requestFactory = RequestFactory(
       headerBuilder
    )

    val getUserInfoModel = GetUserInfoModel(
        userDataModel = UserDataModel(),
        dataFetcher = dataFetcher,
        userInfoRepository = UserInfoRepository(
            requestSender = RequestSender(
                commRequester = CommRequester(
                    apiClientFactory = ApiClientFactory(),
                    dataFetcher = dataFetcher,
                    headerBuilder = headerBuilder
                )
            ),
            requestFactory = requestFactory
        ),
        preferenceManager = preferenceManager,
        versionUpdateManager = versionUpdateManager,
        pinCodeConfigHandler = pinCodeConfigHandler,
        globalPrefsHelper = globalPrefsHelper
    )

    val fcmRegisterHelper = FcmRegisterHelper(
        walletSdkWrapper = walletSdkWrapper,
        pushMessageHandler = pushMessageHandler,
        fcmTokenSource = frNotificationsManager,
        scope = scope,
        preferenceManager = preferenceManager,
        dataFetcher = dataFetcher,
        globalPrefsHelper = globalPrefsHelper,
        tokenSource = fcmTokenSource
    )

    val sup = SettingsViewModel(
        context = context,
        dataFetcher = dataFetcher,
        globalPrefsHelper = globalPrefsHelper,
        settingsPushNotificationsModel = settingsPushNotificationsModel,
        getUserModel = getUserInfoModel,
        fcmRegisterHelper = fcmRegisterHelper
    )

    // Only the UI model comes from the view model. The states below are fresh defaults, so the
    // preview does not depend on live view model state.
    val settingsUiModel = sup.settingsUiModel
    // isLoading = true makes the preview show the progress bar. The empty onEvent means switch
    // taps do nothing.
    ScreenContent(
        modifier = Modifier.fillMaxSize(),
        settingsUiModel = settingsUiModel,
        settingsState = SettingsState(isLoading = true),
        utilsState = PushUiState(),
        successToastState = SuccessToastState(),
        errorToastState = EnterCodeOtpState()
    ) {}
}
// endregion
