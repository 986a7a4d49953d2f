/*
 * Builds the Compose pieces of an authentication request screen: a card showing the organisation,
 * the application, an optional map and location and device lines, plus the approve and deny
 * controls. These controls come in three forms: a plain yes/deny pair, a row of three
 * number-matching choices, or a form where the user types a number. The OrgSection overload that
 * takes the view model reads names, icons and screen and map state from AuthenticationViewModel,
 * then passes plain values to the parameter overload, which composes OrgDetails, OrgMap and
 * AuthInfo. The number-matching controls read selectedNumber and the screenState flags to decide
 * their loading and enabled states. They report taps back either by sending NumberInputEvent
 * values to onVerificationEvent or by launching denyAction or approveAction in a coroutine scope.
 * Most texts and buttons carry test tags, and several containers turn on testTagsAsResourceId so
 * UI tests can find those tags as resource ids.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroEditText
import com.teltatec.v2.ui.components.CustomTextButton
import com.teltatec.v2.ui.components.CustomTextButtonWithBorder
import com.teltatec.v2.ui.components.CompanyImage
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.ThemeDimens
import com.teltatec.v2.ui.theme.getAstroBody
import com.teltatec.v2.ui.theme.getAstroAuthAppName
import com.teltatec.v2.ui.theme.getAstroAuthOrgName
import com.teltatec.v2.ui.theme.getAstroAuthTitle
import com.teltatec.v2.ui.theme.getAstroAuthNumberButtonText
import com.teltatec.v2.ui.theme.getAstroAuthNumberMatchingTitle
import com.teltatec.v2.ui.theme.getAstroAuthMapStyle
import kotlinx.coroutines.launch
import account.placeholder.placeholderIcon as PlaceholderContent

/**
 * Stacks the approve button above the outlined deny button. The enabled flag gates both buttons,
 * but approveChosen only turns on the approve button's loading spinner, so the deny button never
 * shows one. Both callbacks default to no-ops, so a caller that passes nothing gets buttons that
 * do nothing.
 */
@Composable
fun AuthButtons(
    onApprove: () -> Unit = {},
    onDeny: () -> Unit = {},
    approveChosen: Boolean = false,
    enabled: Boolean,
) {
    CustomTextButton(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("authApproveBtn"),
        text = stringResource(R.string.yes),
        enabled = enabled,
        isLoading = approveChosen,
    ) { onApprove() }
    // The vertical gap between the two buttons comes from a dimension resource, so it can differ
    // per screen configuration.
    Spacer(modifier = Modifier.size(dimensionResource(R.dimen.main_buttons_padding)))
    CustomTextButtonWithBorder(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("authDenyBtn"),
        text = stringResource(R.string.auth_deny),
        textColor = AppColors.primary,
        borderStroke = BorderStroke(1.dp, AppColors.primary),
        enabled = enabled,
    ) { onDeny() }
}


/**
 * Shows up to two single-line rows, one for location and one for device. Each row is composed only
 * when its text is non-null. The spacer between them is always emitted, so even with both texts
 * null the column still takes up the height of auth_details_space.
 */
@Composable
fun AuthInfo(
    locationText: String? = null,
    deviceText: String? = null,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .semantics {
                // Exposes the test tags of the rows inside this column as resource ids for UI
                // automation.
                testTagsAsResourceId = true
            }
    ) {
        if (locationText != null) {
            // The location row pairs the map-marker icon with the accessing_location string as its
            // content description.
            IconAndText(
                R.drawable.map_marker_outline_light,
                stringResource(R.string.accessing_location),
                locationText,
                MaterialTheme.typography.getAstroBody(), "authLocationText"
            )
        }
        Spacer(
            modifier = Modifier
                .height(dimensionResource(R.dimen.auth_details_space))
        )
        if (deviceText != null) {
            IconAndText(
                R.drawable.desktop_mac_light,
                stringResource(R.string.accessing_device),
                deviceText,
                MaterialTheme.typography.getAstroBody(), "authSourceText"
            )
        }
    }
}


/**
 * Outlined deny button used by NumberMatching. Unlike EnterNumberMatchingScreen, which calls
 * denyAction directly, it sends a DenyClicked event through onVerificationEvent and leaves the
 * handling to the view model. It is disabled whenever screenState.buttonsEnabled is false.
 */
@Composable
private fun DenyButton(viewModel: AuthenticationViewModel) {
    CustomTextButtonWithBorder(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen.number_matching_button_height))
            .fillMaxWidth()
            .testTag("authDenyBtn"),
        text = stringResource(R.string.auth_deny),
        textColor = AppColors.primary,
        borderStroke = BorderStroke(1.dp, AppColors.primary),
        enabled = viewModel.screenState.buttonsEnabled
    ) {
        viewModel.onVerificationEvent(NumberInputEvent.DenyClicked)
    }
}


/**
 * Screen variant where the user types the matching number instead of picking it. Every edit goes
 * to the view model as a NumberEntered event, and the field always displays numberMatchingText
 * from numberInputState, so the view model owns the value. Approve is gated by
 * screenState.approveEnabled, which is separate from the buttonsEnabled flag that gates deny.
 */
@Composable
fun EnterNumberMatchingScreen(
    authenticationViewModel: AuthenticationViewModel
) {
    val state = authenticationViewModel.numberInputState
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // A font scale above 1.0, for example 1.15, switches the bottom padding to screen_auth_space;
    // at exactly 1.0 or below, auth_org_bottom_padding is used.
    val authOrgBottomPadding = if (LocalDensity.current.fontScale > 1.0f)
        R.dimen.screen_auth_space else R.dimen.auth_org_bottom_padding

    // Keyed on displayCloseKeyboard, so the effect reruns only when that flag changes. It drops
    // focus from the text field when the flag becomes true and does nothing when it becomes false.
    LaunchedEffect(key1 = state.displayCloseKeyboard) {
        if (state.displayCloseKeyboard) {
            focusManager.clearFocus()
        }
    }

    // imePadding pads the column by the on-screen keyboard's height so the field and buttons stay
    // above the keyboard.
    Column(
        modifier = Modifier
            .imePadding()
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = authenticationViewModel.titleText,
            modifier = Modifier.Companion.testTag("authNumberMatchingTitle"),
            style = MaterialTheme.typography.getAstroAuthNumberMatchingTitle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

        Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.auth_org_buttons_padding_in_number_matching)))

        // Typed text is not stored locally. Each change is forwarded as NumberEntered(it), and the
        // field only shows the new text once the view model updates numberMatchingText.
        AstroEditText(
            modifier = Modifier.focusRequester(focusRequester),
            text = state.numberMatchingText,
            inputTestTag = "authNumberMatchingEditText"
        ) {
            authenticationViewModel.onVerificationEvent(NumberInputEvent.NumberEntered(it))
        }

        Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.auth_org_buttons_padding_in_number_matching)))

        Row(
            modifier = Modifier.padding(bottom = dimensionResource(id = authOrgBottomPadding)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight(1f), so after the fixed spacer they split the row's
            // remaining width equally.
            CustomTextButtonWithBorder(
                modifier = Modifier
                    .weight(1f)
                    .testTag("authDenyBtn"),
                text = stringResource(R.string.auth_deny_short),
                textColor = AppColors.primary,
                borderStroke = BorderStroke(1.dp, AppColors.primary),
                enabled = authenticationViewModel.screenState.buttonsEnabled
            ) {
                // Focus is cleared first so the text field loses focus before the deny action
                // starts. The action runs in the scope from rememberCoroutineScope, which is
                // cancelled if this screen leaves composition.
                focusManager.clearFocus()
                scope.launch {
                    authenticationViewModel.denyAction()
                }
            }

            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.number_matching_button_space)))

            // The spinner is driven by selectedNumber.hasValue, so it shows as soon as any number
            // has been selected, not only one particular number.
            CustomTextButton(
                modifier = Modifier
                    .weight(1f)
                    .testTag("authApproveBtn"),
                text = stringResource(R.string.yes),
                isLoading = authenticationViewModel.selectedNumber.hasValue,
                enabled = authenticationViewModel.screenState.approveEnabled
            ) {
                // Mirrors the deny path: focus is cleared first, then approveAction is launched in
                // the same composition-bound scope.
                focusManager.clearFocus()
                scope.launch {
                    authenticationViewModel.approveAction()
                }
            }
        }
    }
}


/**
 * Draws a 16 dp icon, a 5 dp gap and a single line of text that is cut off with an ellipsis.
 * contentDescription defaults to an empty string rather than null. The testTag is attached only to
 * the text, not to the icon.
 */
@Composable
fun IconAndText(
    @DrawableRes icon: Int,
    contentDescription: String? = "",
    text: String,
    style: TextStyle,
    testTag: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.size(5.dp))
        Text(
            text = text,
            modifier = Modifier.Companion.testTag(testTag),
            style = style,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}


/**
 * Layout for picking the matching number: a title of at most two lines, the row of three choice
 * buttons, the deny button, and a closing spacer whose height follows the font scale.
 */
@Composable
fun NumberMatching(
    authenticationViewModel: AuthenticationViewModel
) {
    // Same font-scale rule as in EnterNumberMatchingScreen, but here the resource sets a trailing
    // spacer's size instead of a row's bottom padding.
    val authOrgBottomPadding = if (LocalDensity.current.fontScale > 1.0f)
        R.dimen.screen_auth_space else R.dimen.auth_org_bottom_padding

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = authenticationViewModel.titleText,
            modifier = Modifier.Companion.testTag("authNumberMatchingTitle"),
            style = MaterialTheme.typography.getAstroAuthNumberMatchingTitle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.auth_org_buttons_padding_in_number_matching)))
        NumberMatchingButtons(authenticationViewModel)
        Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.auth_org_buttons_padding_in_number_matching)))
        DenyButton(authenticationViewModel)

        Spacer(modifier = Modifier.size(dimensionResource(id = authOrgBottomPadding)))
    }
}


/**
 * Builds one choice button for numberIndex, labelled with getNumberText(numberIndex). It shows a
 * spinner only when selectedNumber.value equals its own index. For example, a value of 1 puts the
 * spinner on the middle button only, and the other two keep their labels.
 */
@Composable
private fun NumberMatchingButton(
    viewModel: AuthenticationViewModel,
    numberIndex: Int,
    modifier: Modifier = Modifier
) {
    val numText = viewModel.getNumberText(numberIndex)
    val isChosen = viewModel.selectedNumber.value == numberIndex

    CustomTextButton(
        textStyle = MaterialTheme.typography.getAstroAuthNumberButtonText(),
        modifier = modifier
            .height(dimensionResource(id = R.dimen.number_matching_button_height))
            .padding(end = 8.dp)
            .testTag("authNumberMatching$numberIndex"),
        text = numText,
        enabled = viewModel.screenState.buttonsEnabled,
        isLoading = isChosen
    ) {
        // A tap reports only the index of the button, wrapped in NumberChosen; the view model maps
        // that index to the number.
        viewModel.onVerificationEvent(NumberInputEvent.NumberChosen(numberIndex))
    }
}


/**
 * Emits buttons for indices 0, 1 and 2, since the range 0..2 is inclusive. Each has weight 1, so
 * the three share the row width equally.
 */
@Composable
private fun NumberMatchingButtons(viewModel: AuthenticationViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        (0..2).forEach { number ->
            NumberMatchingButton(
                viewModel = viewModel,
                numberIndex = number,
                modifier = Modifier.weight(1f)
            )
        }
    }
}


/**
 * Picks the logo and shows the organisation and app names beside it. PlaceholderContent is used
 * only when there is no logo URL but there is an icon. In every other case CompanyImage receives
 * the URL and the icon, either of which may be null; for example, orgLogo null with appIcon null
 * still goes to CompanyImage.
 */
@Composable
fun OrgDetails(
    orgLogo: String?,
    appIcon: Int?,
    orgName: String,
    appName: String
) {
    Row(
        modifier = Modifier
            .semantics {
                testTagsAsResourceId = true
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (orgLogo == null && appIcon != null) {
            PlaceholderContent(appIcon, orgName)
        } else {
            CompanyImage(
                orgName = orgName,
                imageUrl = orgLogo,
                placeholderIconRes = appIcon,
                testTag = "authOrgLogo"
            )
        }

        Spacer(modifier = Modifier.width(ThemeDimens.iconTextSpacing))
        // Both names are limited to one line and cut off with an ellipsis, so long names never
        // push the row taller.
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = orgName,
                modifier = Modifier.Companion.testTag("authOrgName"),
                style = MaterialTheme.typography.getAstroAuthOrgName(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Text(
                text = appName,
                modifier = Modifier.Companion.testTag("authAppName"),
                style = MaterialTheme.typography.getAstroAuthAppName(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Card whose fixed-height box shows the map in one of three states. With a bitmap present, the
 * bitmap is stretched to fill the box. With no bitmap and showPlaceHolder true, a static world map
 * is shown with a "map not available" text on top. With no bitmap and showPlaceHolder false, the
 * world map is shown with a spinner on top. mapDescription is a string resource id and is used
 * only as the bitmap image's description.
 */
@Composable
fun OrgMap(
    bitmap: Bitmap? = null,
    showPlaceHolder: Boolean = false,
    mapDescription: Int
) {
    Card(
        modifier = Modifier
            .semantics {
                testTagsAsResourceId = true
            }
            .fillMaxWidth()
            .padding(1.dp)
            .shadow(
                ThemeDimens.cardElevation,
                RoundedCornerShape(ThemeDimens.cornerRadius),
                ambientColor = AppColors.shadow,
                spotColor = AppColors.shadow
            ),
        shape = RoundedCornerShape(ThemeDimens.cornerRadius),
        backgroundColor = AppColors.cardBackground,
        elevation = ThemeDimens.cardElevation
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.map_height)),
            contentAlignment = Alignment.Center
        ) {
            if (bitmap != null) {
                // asImageBitmap wraps the Android Bitmap so Compose's Image can draw it. The
                // conversion runs again on every recomposition of this branch.
                val imageBitmap = bitmap.asImageBitmap()
                Image(
                    bitmap = imageBitmap,
                    contentDescription = stringResource(mapDescription),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.map_height))
                        .testTag("authMap"),
                    contentScale = ContentScale.FillBounds
                )
            } else {
                // The fallback image always uses the map_not_available description, even while the
                // spinner says the map is loading.
                Image(
                    painter = painterResource(R.drawable.world_map),
                    contentDescription = stringResource(R.string.map_not_available),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.map_height))
                        .testTag("authMap"),
                    contentScale = ContentScale.FillBounds
                )
                if (showPlaceHolder) {
                    // Box centres its children, so this text is drawn over the middle of the world
                    // map.
                    Text(
                        text = stringResource(R.string.map_not_available),
                        modifier = Modifier.Companion.testTag("authTitle"),
                        style = MaterialTheme.typography.getAstroAuthMapStyle()
                    )
                }
            }

            // The spinner is drawn only while no bitmap is present and showPlaceHolder is false.
            if (bitmap == null && !showPlaceHolder) {
                // The string is resolved here because stringResource is composable and cannot be
                // called inside the semantics lambda below.
                val loadingMap = stringResource(R.string.loading_map)
                CircularProgressIndicator(
                    modifier = Modifier
                        .semantics {
                            contentDescription = loadingMap
                        }
                        .size(35.dp),
                    color = Color.White
                )
            }
        }
    }
    // Evaluated without being used.
    Color.Blue
}


/**
 * Builds the title text, with vertical padding chosen by font scale, followed by the organisation
 * card. These are emitted as two sibling nodes, so their arrangement depends on the caller's
 * layout. All card data is pulled from the view model on each recomposition.
 */
@Composable
fun OrgSection(authenticationViewModel: AuthenticationViewModel) {
    // The threshold here is 1.2, not 1.0. For example, a scale of 1.3 gives
    // screen_auth_space_small, while 1.1 still gives auth_title_padding.
    val authTitlePadding = if (LocalDensity.current.fontScale > 1.2f)
        R.dimen.screen_auth_space_small else R.dimen.auth_title_padding

    val orgNameText = authenticationViewModel.orgNameText()
    val applicationNameDisplay = authenticationViewModel.appNameText()
    val orgName = authenticationViewModel.orgImageText()
    val appIconImage = authenticationViewModel.orgIconPlaceholder()

    Column(
        modifier = Modifier
            .semantics {
                testTagsAsResourceId = true
            }
            .fillMaxWidth()
            .padding(vertical = dimensionResource(id = authTitlePadding)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.auth_title),
            modifier = Modifier.Companion.testTag("authTitle"),
            style = MaterialTheme.typography.getAstroAuthTitle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }

    // Arguments are positional. The result of orgImageText() becomes orgLogo and
    // orgIconPlaceholder() becomes orgIcon, and screenState.locationText lands in orgSubtitle,
    // which AuthInfo shows as the location line.
    OrgSection(
        orgNameText,
        applicationNameDisplay,
        orgName,
        appIconImage,
        authenticationViewModel.screenState.mapVisible,
        authenticationViewModel.screenState.mapBitmap,
        authenticationViewModel.screenState.mapPlaceholderVisible,
        authenticationViewModel.mapState.descriptionRes,
        authenticationViewModel.screenState.locationText,
        authenticationViewModel.screenState.deviceText
    )
}


/**
 * Card that always shows OrgDetails. Only when mapVisibility is true does it add the map and the
 * AuthInfo lines, between two spacers. When it is false, location and device texts are not shown
 * even if they are given.
 */
@Composable
fun OrgSection(
    orgName: String,
    appName: String,
    orgLogo: String? = null,
    orgIcon: Int?,
    mapVisibility: Boolean = true,
    orgMap: Bitmap? = null,
    showMapPlaceholder: Boolean = false,
    mapDescription: Int,
    orgSubtitle: String? = null,
    deviceText: String? = null
) {
    Card(
        modifier = Modifier
            .semantics {
            }
            .fillMaxWidth()
            .padding(1.dp)
            .shadow(
                ThemeDimens.cardElevation,
                RoundedCornerShape(ThemeDimens.cornerRadius),
                ambientColor = AppColors.shadow,
                spotColor = AppColors.shadow
            ),
        shape = RoundedCornerShape(ThemeDimens.cornerRadius),
        backgroundColor = AppColors.cardBackground,
        elevation = ThemeDimens.cardElevation
    ) {
        // Horizontal padding is fixed at 15 dp, while vertical padding comes from
        // auth_card_vertical_padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(
                    vertical = dimensionResource(id = R.dimen.auth_card_vertical_padding)
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            OrgDetails(orgLogo, orgIcon, orgName, appName)
            if (mapVisibility) {
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.auth_card_spacer)))
                OrgMap(orgMap, showMapPlaceholder, mapDescription)
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.auth_card_spacer)))
                AuthInfo(orgSubtitle, deviceText)
            }
        }
    }
}
