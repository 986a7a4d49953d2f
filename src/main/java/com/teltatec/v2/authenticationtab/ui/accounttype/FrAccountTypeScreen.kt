/*
 * Shows a list of account types as tappable cards under an app bar with a back action.
 * FrAccountTypeScreen collects the view model's UI state, and its loader flag drives a progress
 * overlay. ScreenContent reads the list from getAccountTypes and draws a title, body text and one
 * BraleDexAccountTypeItem per entry. A tap on a card goes up through onItemClick, and the screen
 * passes that item's type to updateAccountType.
 */
package com.teltatec.v2.authenticationtab.ui.accounttype

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.ui.account.AccountDetailsView

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.theme.appContent14
import com.teltatec.v2.ui.theme.appTitle
import com.teltatec.v2.ui.theme.cardBackgroundColor
import com.teltatec.v2.ui.theme.shadowColor

/**
 * Draws one fixed-height row: icon, title and subtitle, then a chevron at the far end.
 */
@Composable
fun BraleDexAccountTypeItem(
    accountTypeUiModel: FrAccountTypeUiModel,
    elevation: Dp = 1.dp,
    onItemClick: (FrAccountTypeUiModel) -> Unit,
) {
    // Giving all four corners 8dp is the same as RoundedCornerShape(8.dp).
    val stripeRoundedShapeAll = RoundedCornerShape(8.dp, 8.dp, 8.dp, 8.dp)

    // The whole card is the click target, and it hands back the same model it was drawn from, so
    // the caller can read the model's type.
    Card(
        elevation = elevation,
        modifier = Modifier.clickable {
            onItemClick(accountTypeUiModel)
        },
    ) {
        // The shadow comes before the clip, so it is drawn outside the rounded outline. The
        // background comes after the clip, so it fills only the rounded area.
        Row(
            modifier = Modifier
                .shadow(elevation = 1.dp, spotColor = shadowColor(), ambientColor = shadowColor())
                .fillMaxWidth()
                .height(72.dp)
                .clip(stripeRoundedShapeAll)
                .background(cardBackgroundColor()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.size(15.dp))
            // Color.Unspecified keeps the drawable's own colours. The type name also serves as the
            // accessibility label.
            Icon(
                painter = painterResource(id = accountTypeUiModel.icon),
                contentDescription = stringResource(accountTypeUiModel.typeName),
                tint = Color.Unspecified,
            )
            Spacer(modifier = Modifier.size(15.dp))
            // This weight and the later Spacer weight are both 1f, so they split the width left
            // after the fixed 15dp spacers and icons equally. With 200dp spare, the text gets
            // 100dp and the chevron sits at the row's end.
            AccountDetailsView(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                title = stringResource(accountTypeUiModel.typeName),
                subtitle = stringResource(accountTypeUiModel.description)
            )
            Spacer(modifier = Modifier.weight(1f))
            // The chevron is decorative, so its null description leaves it out of accessibility.
            Icon(
                painter = painterResource(id = R.drawable.fr_chevron),
                tint = Color.Unspecified,
                contentDescription = null,
            )
            Spacer(modifier = Modifier.size(15.dp))
        }
    }
}

@Composable
fun FrAccountTypeScreen(
    viewModel: FrAccountTypeViewModel,
    onBackClick: () -> Unit,
) {
    // With the default lifecycle state, recomposition follows uiState changes only while the
    // screen is at least STARTED.
    val currentState by viewModel.uiState.collectAsStateWithLifecycle()
    Scaffold(topBar = {
        appBar(
            icon = painterResource(R.drawable.chevron_right),
            iconDescription = stringResource(R.string.back),
            title = stringResource(R.string.forge_rock_add_account),
            iconAction = { onBackClick() },
        )
    }) { padding ->
        ScreenContent(modifier = Modifier.padding(padding), viewModel = viewModel, onItemClick = {
            viewModel.updateAccountType(it.type)
        })
        // Drawn after ScreenContent in the same content slot, so it appears above the list
        // whenever showLoader is true.
        AstroWaitingProgressBar(visible = currentState.showLoader, onDismiss = {})
    }
}

@Composable
fun ScreenContent(
    modifier: Modifier = Modifier,
    viewModel: FrAccountTypeViewModel,
    onItemClick: (FrAccountTypeUiModel) -> Unit,
) {
    // The 25dp side padding on both texts matches the list's contentPadding, so the headings line
    // up with the cards.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(R.string.forge_rock_account_type_screen_title),
            modifier = Modifier.padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 0.dp),
            style = MaterialTheme.typography.appTitle
        )
        Text(
            text = stringResource(R.string.forge_rock_account_type_screen_body),
            modifier = Modifier.padding(start = 25.dp, top = 15.dp, end = 25.dp, bottom = 0.dp),
            style = MaterialTheme.typography.appContent14
        )
        LazyColumn(
            modifier = Modifier,
            contentPadding = PaddingValues(start = 25.dp, top = 15.dp, end = 25.dp, bottom = 25.dp)
        ) {
            // This is read inside the LazyColumn content lambda, so it is fetched again each time
            // that lambda runs.
            val accountTypes = viewModel.getAccountTypes()
            // If two entries shared an icon, their keys would collide, and LazyColumn rejects
            // duplicate keys at runtime.
            items(
                items = accountTypes,
                // Each account type has its own icon, so the icon resource serves as a stable key
                key = { it.icon },
            ) { accountType ->
                BraleDexAccountTypeItem(accountTypeUiModel = accountType, onItemClick = { onItemClick(it) })
                // The gap follows every item, including the last, so the bottom space is this 15dp
                // plus the 25dp content padding.
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    }
}
