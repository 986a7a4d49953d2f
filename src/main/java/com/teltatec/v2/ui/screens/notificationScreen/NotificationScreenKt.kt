/*
 * Shows a notification-permission prompt with an image, a title, details text and a continue
 * button, all taken from the resource ids on the view model's navigator. The view model's state
 * drives two one-shot effects. A non-null navigateTo is acknowledged with NavigateLaunched and
 * then passed to onNavigate. A nextClicked value of true calls onPermissionClicked. The button
 * only reports UserClickedOnNext to the view model, so the permission callback runs only after the
 * view model's state has nextClicked set to true.
 */
package com.teltatec.v2.ui.screens.notificationScreen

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
import com.teltatec.v2.ui.components.topAppBarSpacer
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle

@Composable
fun NotificationScreen(
    notificationViewModel: NotificationViewModel,
    onPermissionClicked: () -> Unit,
    onNavigate: (navigateId: Int) -> Unit,
) {
    val notificationNavigator = notificationViewModel.navigator
    val state = notificationViewModel.getState()

    // Keyed on navigateTo, so the effect restarts only when the target changes; emitting the same
    // target twice in a row runs it once unless the value passes through another value, such as
    // null, in between.
    LaunchedEffect(state.navigateTo) {
        state.navigateTo?.let { target ->
            notificationViewModel.onEvent(NotificationScreenAction.NavigateLaunched)
            onNavigate(target)
        }
    }

    // Null and false both do nothing; because the key is the value itself, a true that stays true
    // calls onPermissionClicked only once.
    LaunchedEffect(state.nextClicked) {
        state.nextClicked?.let { nextClickedValue ->
            if (nextClickedValue) {
                onPermissionClicked()
            }
        }
    }

    Column(
        modifier = Modifier
            .padding(horizontal = Dimens2.horizontalPadding())
            .fillMaxSize()
            .semantics {
                // Lets UI automation tools outside Compose find the testTag values below as
                // resource ids.
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        topAppBarSpacer()
        // weight(1f) gives this column all height left over by the spacer and the bottom column,
        // so the image sits centred in the free space.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,

        ) {
            CustomFlexibleImageBox(Modifier,
                drawableRes = notificationNavigator.imageRes,
                contentDescriptionRes = notificationNavigator.dialogTitleRes,
                testTag = "notificationsMainImage",
                size = dimensionResource(R.dimen.main_image)
            )
        }
        Column(modifier = Modifier.padding(top = Dimens2.topSpacing()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start) {


            Text(
                text = stringResource(id = notificationNavigator.titleRes),
                modifier = Modifier
                    .testTag("notificationsMainTitle"),
                style = getAstroTitle(MaterialTheme.typography)
            )

            Spacer(Modifier.size(dimensionResource(R.dimen.title_bottom_padding)))

            Text(
                text = stringResource(id = notificationNavigator.detailsRes),
                modifier = Modifier
                    .testTag("notificationsSubtitle"),
                style = getAstroBodyNew(MaterialTheme.typography)
            )

            Spacer(Modifier.size(dimensionResource(R.dimen.text_and_button_padding)))

            customTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(notificationNavigator.continueButtonRes),
                testTag = "notificationsContinueButton",
                onClick = { notificationViewModel.onEvent(NotificationScreenAction.UserClickedOnNext) }
            )

            Spacer(Modifier.size(dimensionResource(R.dimen.bottom_padding)))
        }
    }


}

/**
 * These previews render the screen at small sizes and in Russian and Canadian French, to check
 * that longer translated text still fits.
 */
@Preview(name = "small 360X640", showBackground = true, widthDp = 360, heightDp = 640)
@Preview(name = "PIXEL_4_XL", showBackground = true, device = "id:pixel_4_xl")
@Preview(name = "small 360X640", showBackground = true, widthDp = 320, heightDp = 509, locale = "ru")
@Preview(
    name = "small 360X640",
    showBackground = true,
    widthDp = 320,
    heightDp = 509,
    locale = "fr-rCA"
)
@Composable
fun DefaultPreview() {
    val notificationViewModel: NotificationViewModel = viewModel()
    NotificationScreen(
        notificationViewModel,
        onPermissionClicked = { },
        onNavigate = { }
    )
}
