/*
 * Shows a location-permission explainer and routes the user's choice back to the caller. Every
 * image and text resource id comes from the view model's permissionHelper, and the flags that
 * drive navigation come from getLocationState(). Pressing the button only sends
 * LocationEvent.OnNextClicked to the view model. When nextClicked later turns true, an effect
 * calls onPermissionClicked and then reset(). A true navigate flag or a back press calls
 * onNavigate, and a banner appears when Google Play Services is unavailable.
 */
package com.teltatec.v2.ui.screens.location

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.noGooglePlayServicesBar
import com.teltatec.v2.ui.components.topAppBarSpacer
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle

/**
 * Two preview annotations render the same screen on a Pixel 4 XL and on a 360 by 640 dp canvas.
 */
@Preview(
    name = "PIXEL_4_XL",
    device = "id:pixel_4_xl",
    showBackground = true
)
@Preview(
    name = "small 360X640",
    heightDp = 640,
    widthDp = 360,
    showBackground = true
)
@Composable
fun DefaultPreview() {
    // The empty lambdas mean a button press in the preview only changes view model state and leads
    // nowhere.
    val locationViewModel: LocationViewModel = viewModel()
    LocationScreen(locationViewModel,
        { /* emptyPermissionAction */ },
        { /* emptyNavigateAction */ })
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LocationScreen(
    locationViewModel: LocationViewModel,
    onPermissionClicked: () -> Unit,
    onNavigate: () -> Unit
) {

    val permissionUiModel = locationViewModel.permissionHelper
    // This is read again on each recomposition, and its navigate and nextClicked values act as the
    // keys for the effects below.
    val locationState = locationViewModel.getLocationState()

    // Back leaves through onNavigate, the same exit the navigate flag uses, so the permission
    // request is skipped.
    BackHandler {
        onNavigate()
    }

    // The effect restarts only when navigate changes value, so a true value triggers onNavigate
    // once per change, while a false value runs the block without doing anything.
    LaunchedEffect(locationState.navigate) {
        if (locationState.navigate) {
            onNavigate()
        }
    }

    // The key has to change for this effect to run again, so a later click can fire it only if
    // nextClicked has returned to false in between; reset() follows the callback in the same run.
    LaunchedEffect(locationState.nextClicked) {
        if (locationState.nextClicked) {
            onPermissionClicked()
            locationViewModel.reset()
        }
    }

    // testTagsAsResourceId exposes the testTag strings below as resource ids to UI automation, and
    // SpaceBetween pushes the image block and the text block to opposite ends.
    Column(
        modifier = Modifier
            .semantics { testTagsAsResourceId = true }
            .padding(horizontal = Dimens2.screenHorizontalPadding())
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        topAppBarSpacer()

        // With weight(1f), this column takes all the height left over by the text block, so the
        // image is centered in the space above it.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CustomFlexibleImageBox(
                modifier = Modifier,
                drawableRes = permissionUiModel.imageRes,
                contentDescriptionRes = permissionUiModel.secondaryTitleRes,
                testTag = "locationMainImage",
                size = dimensionResource(id = R.dimen.location_main_image)
            )
        }
        Column(
            modifier = Modifier
                .padding(top = Dimens2.sectionTopPadding()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = permissionUiModel.titleRes),
                style = getAstroTitle(MaterialTheme.typography),
                modifier = Modifier
                    .testTag("locationMainTitle"),
            )

            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.title_bottom_padding)))

            // The two detail strings are joined with one space into a single paragraph.
            Text(
                text = stringResource(id = permissionUiModel.detailsOneRes) + " " + stringResource(
                    id = permissionUiModel.detailsTwoRes
                ),
                style = getAstroBodyNew(MaterialTheme.typography),
                modifier = Modifier
                    .testTag("locationSubtitle"),
            )

            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.text_and_button_padding)))
            customTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = permissionUiModel.buttonRes),
                testTag = "locationContinueButton",
                onClick = {
                    locationViewModel.onEvent(LocationEvent.OnNextClicked)
                }
            )

            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.bottom_padding)))

        }
    }

    // This Box is emitted after the Column as its sibling and holds the banner below the top
    // padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens2.bannerTopPadding()),
        contentAlignment = Alignment.TopStart,
    ) {
        // The banner is visible exactly when isGooglePlayServicesAvailable is false.
        noGooglePlayServicesBar(visible = !locationState.isGooglePlayServicesAvailable, 0, 0)
    }
}
