/*
 * Builds the welcome screen, which shows a logo, title, subtitle, a terms-of-service line and a
 * continue button, and sends each user action to the view model as a WelcomeEvent. The screen
 * reads welcomeState, termsState, toastState and resources from the view model on every
 * recomposition, and performs no state changes of its own. Navigation and permission requests are
 * one-shot actions: an effect reacts to a state value, reports that it has launched through an
 * event, and then calls the host's callback. The terms text and its surrounding box both send the
 * same open event, and the full-screen dialog sends the matching close event.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewmodel.compose.viewModel

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.FullScreenDialog
import com.teltatec.v2.ui.components.AstroSuccessToast
import com.teltatec.v2.ui.components.CustomTextButton
import com.teltatec.v2.ui.components.noGooglePlayServicesBar
import com.teltatec.v2.ui.components.topAppBarSpacer
import com.teltatec.v2.ui.components.annotatedClickableString
import com.teltatec.v2.ui.theme.Dimens
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle
import com.teltatec.v2.ui.theme.getScaledSp

/**
 * Composable for the welcome screen of the application.
 *
 * @param welcomeViewModel The ViewModel for the welcome screen
 * @param onPermissionChecked Callback to trigger the permission request
 * @param onNavigate Function to navigate to the specified screen
 */
@Composable
fun WelcomeScreen(
    welcomeViewModel: WelcomeViewModel,
    onPermissionChecked: () -> Unit, // Callback to trigger the permission request
    onNavigate:(screen: Int, navOptions: WelcomeNavOptions?)->Unit) {
    // Extract view model state values
    val welcomeState = welcomeViewModel.welcomeState
    // termsState is read here only for Google Play Services availability, which drives the warning
    // bar at the bottom of the layout.
    val termsState = welcomeViewModel.termsState
    val resourceIds = welcomeViewModel.resources

    // The effect is keyed on navigateTo, so it reruns only when that value changes; a null value
    // launches it but navigates nowhere.
    LaunchedEffect(welcomeState.navigateTo) {
        welcomeState.navigateTo?.let {
            // NavigateLaunched is sent before onNavigate, so the view model learns the navigation
            // has started before the host moves to another screen.
            welcomeViewModel.onEvent(WelcomeEvent.NavigateLaunched)
            // navOptions is read from the same welcomeState snapshot as navigateTo, so both come
            // from one state object.
            onNavigate(it, welcomeState.navOptions)
        }
    }
    // Keyed on checkPermission, so the request fires when the flag turns true and not again while
    // it stays true.
    LaunchedEffect(welcomeState.checkPermission) {
        if (welcomeState.checkPermission) {
            // Same order as navigation: the view model is told first, then the host is asked to
            // request permissions.
            welcomeViewModel.onEvent(WelcomeEvent.PermissionsLaunched)
            onPermissionChecked()
        }
    }

    // The terms link sends UserClickedOnTermsOfService with true, while this dialog's close action
    // sends it with false; the dialog stays in composition as long as isDialogVisible is true.
    if (welcomeState.isDialogVisible){
        FullScreenDialog(
            title = stringResource(resourceIds.termsAlertTitleRes),
            body = resourceIds.pendingMessage,
            onClose = {
                welcomeViewModel.onEvent(WelcomeEvent.UserClickedOnTermsOfService(false))
            }
        )
    }

    // Layout
    Column(
        modifier = Modifier
            .padding(horizontal = Dimens.screenHorizontalPadding)
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        topAppBarSpacer(Modifier)

        // Main content - Logo and welcome text
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Logo image
            CustomFlexibleImageBox(
                modifier = Modifier,
                drawableRes = resourceIds.logoDrawableRes,
                contentDescriptionRes = resourceIds.logoTitleRes,
                testTag = "welcomeMainImage",
                size = dimensionResource(id = R.dimen.main_image)
            )
        }

        // Welcome text and button section
        Column(
            modifier = Modifier
                .padding(top = Dimens.textBlockTopPadding),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Welcome title
            Text(
                modifier = Modifier.testTag("welcomeMainTitle"),
                text = stringResource(resourceIds.welcomeTitleRes),
                style = MaterialTheme.typography.getAstroTitle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // Spacers in this column set fixed gaps from dimension resources, because the column's
            // Bottom arrangement adds no spacing between its children.
            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.title_bottom_padding)))

            // Welcome subtitle
            Text(
                modifier = Modifier.testTag("welcomeSubTitle"),
                text = stringResource(resourceIds.subtitleRes),
                style = MaterialTheme.typography.getAstroBodyNew(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.body_parts_padding)))

            // The section takes only resource ids and a callback, so it stays free of the view
            // model.
            TermsOfServiceSection(resourceIds,
                onTermsClick = {
                    welcomeViewModel.onEvent(WelcomeEvent.UserClickedOnTermsOfService(true))
                }
            )

            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.text_and_button_padding)))

            // Next button
            CustomTextButton(
                modifier = Modifier
                    .fillMaxWidth(),
                testTag = "welcomeNextButton",
                text = stringResource(resourceIds.continueButtonRes),
                onClick = {
                    welcomeViewModel.onEvent(WelcomeEvent.UserClickedOnNext)
                }
            )

            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.bottom_padding)))
        }

        // The toast reads toastState straight from the view model instead of from the values
        // gathered at the top.
        AstroSuccessToast(
            modifier = Modifier,
            visible = welcomeViewModel.toastState.displayToast,
            text = welcomeViewModel.toastState.message,
            testTag = "changeDeviceErrorToast"
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.topBarPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The bar is asked to show only when termsState reports that Google Play Services is
            // unavailable.
            noGooglePlayServicesBar(
                visible = !termsState.isGooglePlayServicesAvailable
            )
        }
    }
}

/**
 * Builds the screen with a view model from viewModel() and no-op callbacks, so navigation and
 * permission requests have no effect here.
 */
@Composable
fun DefaultPreview() {
    WelcomeScreen(viewModel(), onPermissionChecked = {}, onNavigate = { _, _ -> })
}

/**
 * Renders three strings as one paragraph in which the middle part carries a tagged annotation, and
 * a tap on it opens the terms.
 */
@Composable
private fun TermsOfServiceSection(resourceIds: WelcomeResourceIds, onTermsClick: () -> Unit) {
    val termsPart1 = stringResource(resourceIds.termsPart1Res)
    val termsPart2 = stringResource(resourceIds.termsPart2Res)
    val termsPart3 = stringResource(resourceIds.termsPart3Res)
    // Only the raw number of body_font_size is used, without its dp unit, and getScaledSp turns it
    // into the font size for the annotated text.
    val normalizeSize = getScaledSp(dimensionResource(id = R.dimen.body_font_size).value)
    val tag = "termsOfServiceTag"
    // The tag set here is the one the click handler looks up; the annotation value is never read
    // back.
    val annotatedString = annotatedClickableString(
        regularPart = termsPart1,
        clickablePartString = termsPart2,
        suffix = termsPart3,
        tag = tag,
        annotation = "termsOfServiceClicked",
        fontSize = normalizeSize,
    )

    // The Box's clickable calls onTermsClick for any tap it receives, while the inner text calls
    // it only for taps on the tagged span.
    Box(
        modifier = Modifier
            .testTag("termsOfServiceSection")
            .clickable {
                onTermsClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        ClickableText(
            modifier = Modifier.testTag("termsOfServiceSectionText"),
            text = annotatedString,
            onClick = { offset ->
                // Handle links for the terms of service
                // Check if the click was on a link
                val annotations = annotatedString
                    .getStringAnnotations(tag,offset,offset)

                annotations.firstOrNull()?.let {
                    // getStringAnnotations with a start and end both equal to offset returns the
                    // tagged annotations whose range covers the tapped character. For example, if
                    // the tagged range were characters 10 to 14, a tap at offset 12 would match
                    // and a tap at offset 3 would not. Any match is enough to open the terms.
                    onTermsClick()
                }
            },
            style = MaterialTheme.typography.getAstroBodyNew()
        )
    }

}
