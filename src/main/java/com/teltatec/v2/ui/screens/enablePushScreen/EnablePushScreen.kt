/*
 * Shows a full-screen prompt to turn on push notifications: an image, a title, a details text, an
 * enable button and a skip button, with every text and the image taken from the view model's UI
 * model. Each button tap is sent to the view model as an event through onEvent. The screen then
 * watches the view model's state in two LaunchedEffect blocks: one passes a navigation destination
 * to the caller and the other calls the permission callback. Control therefore runs from tap, to
 * view model event, to state, to effect, to the caller's callback.
 */
package com.teltatec.v2.ui.screens.enablePushScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.teltatec.v2.ui.components.customTextButtonWithBorder
import com.teltatec.v2.ui.components.topAppBarSpacer
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle

@Preview(showBackground = true, name = "PIXEL_4_XL", device = "id:pixel_4_xl")
@Preview(showBackground = true, name = "small 360X640", widthDp = 360, heightDp = 640)
@Composable
fun DefaultPreview() {
    // viewModel() gets a view model scoped to the preview's owner, and the empty callbacks mean
    // taps in the preview go no further than the view model.
    val enablePushViewModel: EnablePushViewModel = viewModel()

    EnablePushScreen(
        enablePushViewModel = enablePushViewModel,
        onPermissionClicked = { },
        onNavigate = { destination ->
        }
    )
}

@Composable
fun EnablePushScreen(
    enablePushViewModel: EnablePushViewModel,
    onPermissionClicked: () -> Unit,
    onNavigate: (destination: Int) -> Unit,
) {
    val uiModel = enablePushViewModel.enablePushUIModel
    // Both effects below are keyed on fields of this state, so they run again only when those
    // fields change value.
    val screenState = enablePushViewModel.state

    // Resets the screen event before handing the destination to the caller.
    LaunchedEffect(screenState.navigateTo) {
        if (screenState.navigateTo != null) {
            enablePushViewModel.onEvent(PermissionsScreenEvent.Idle)
            // The destination comes from the state read in this composition, so sending Idle just
            // before does not change the value passed here.
            onNavigate.invoke(screenState.navigateTo)
        }
    }

    // Keyed on the flag, the callback fires once each time it becomes true; it has to move away
    // from true and back before it fires again.
    LaunchedEffect(screenState.enablePushClicked) {
        // Only an exact true triggers the callback, while null and false do nothing.
        if (screenState.enablePushClicked != null && screenState.enablePushClicked == true) {
            onPermissionClicked.invoke()
        }
    }

    // testTagsAsResourceId exposes the testTag values below as resource ids to UI automation
    // tools.
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(horizontal = Dimens2.horizontalPadding())
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        topAppBarSpacer()
        // weight(1F) gives the image column all the height left after the spacer and the bottom
        // column, and centres the image within it.
        Column(Modifier.weight(1F),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally ) {
            CustomFlexibleImageBox(
                Modifier,
                uiModel.imageRes,
                uiModel.alternateTitleRes,
                testTag = "enablePushMainImage",
                size = dimensionResource(id = R.dimen.enable_push_main_image)
            )
        }
        // Without a weight, this column takes only the height of its content, so the text and
        // buttons stay at the bottom.
        Column(
            modifier = Modifier
                .padding(top = Dimens2.topPadding()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.testTag("enablePushMainTitle"),
                text = stringResource(id = uiModel.titleRes),
                style = getAstroTitle(MaterialTheme.typography)
            )
            Text(
                text = stringResource(id = uiModel.detailsRes),
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.title_bottom_padding))
                    .testTag("enablePushSubTitle"),
                style = getAstroBodyNew(MaterialTheme.typography),
            )
            Spacer(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.text_and_button_padding))
            )
            customTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = uiModel.enablePushRes),
                testTag = "enablePushButton"
            ) {
                // The tap does not call onPermissionClicked directly but goes through the view
                // model's state and the effect above.
                onEnablePushClicked(enablePushViewModel)
            }
            Spacer(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.main_buttons_padding))
            )

            customTextButtonWithBorder(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = uiModel.skipRes),
                testTag = "enablePushSkipButton"
            ) {
                onSkipClicked(enablePushViewModel)
            }
            Spacer(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.bottom_padding))
            )
        }
    }
}

/**
 * Skip sends Retry to the view model.
 */
private fun onSkipClicked(enablePushViewModel: EnablePushViewModel) {
    enablePushViewModel.onEvent(PermissionsScreenEvent.Retry)
}

/**
 * Enable sends Dismissed to the view model.
 */
private fun onEnablePushClicked(enablePushViewModel: EnablePushViewModel) {
    enablePushViewModel.onEvent(PermissionsScreenEvent.Dismissed)
}
