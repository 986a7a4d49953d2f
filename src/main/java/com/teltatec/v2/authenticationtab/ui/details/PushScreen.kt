/*
 * Renders the push-notification authentication screen as one vertical column: the company icon,
 * then the selected account's issuer and name, then a fixed 300dp circle image with a
 * notification-only label on top. Weighted spacers split the column's leftover height, so the
 * content shifts with screen size while the circle keeps its size. All data comes from the passed
 * UI state; the screen has no state of its own.
 */
package com.teltatec.v2.authenticationtab.ui.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.accounts.displayIssuer
import app.ui.account.AccountDetailsView
import app.ui.account.companyIconView

import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.getAstroButtonText
import com.teltatec.v2.ui.theme.getDefaultTypography

import uistate.AuthenticationUiState

/**
 * Composable function that displays the Push Notification authentication screen.
 *
 * Shows the company icon, the account details and a circle with the notification-only message.
 *
 * @param state Current authentication UI state containing the account information
 */
@Composable
fun PushScreen(state: AuthenticationUiState) {
  // The spacer weights 5, 1.5, 5 and 16 match the OtpTypeSpacing defaults but are written out
  // here, so changing one does not change the other. They share the height left after the fixed
  // items in proportion: out of 27.5, the bottom spacer gets 16/27.5, about 58%. When
  // selectedAccount is null, the title and subtitle are null.
  Column(
    modifier = Modifier.fillMaxSize().padding(horizontal = 25.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // First spacer
    Spacer(modifier = Modifier.weight(5f))

    // Company icon
    companyIconView(state.selectedAccount)

    // Second spacer
    Spacer(modifier = Modifier.weight(1.5f))

    // Account details
    AccountDetailsView(
      modifier = Modifier,
      horizontalAlignment = Alignment.CenterHorizontally,
      title = state.selectedAccount?.displayIssuer(),
      subtitle = state.selectedAccount?.editedAccountName,
    )

    // Third spacer
    Spacer(modifier = Modifier.weight(5f))

    // Circle with text (notification only)
    Box(modifier = Modifier.size(300.dp).fillMaxSize(), contentAlignment = Alignment.Center) {
      // The size(300.dp) modifier comes before fillMaxSize, so the Box stays 300dp and the image
      // fills only that square.
      Image(
        painter = painterResource(R.drawable.otp_circle_shadow_blue_new),
        contentDescription = stringResource(R.string.accessibility_otp_timer_disabled),
        modifier = Modifier.fillMaxSize(),
      )
      // The 53dp padding on every side leaves 300 − 106 = 194dp of width, which keeps the centred
      // label inside the circle.
      Text(
        text = stringResource(id = R.string.auth_method_notification_only),
        modifier = Modifier.fillMaxWidth().padding(53.dp).align(Alignment.Center),
        style =
          getAstroButtonText(getDefaultTypography()).copy(
            textAlign = TextAlign.Center
          ),
      )
    }

    // Bottom spacer
    Spacer(modifier = Modifier.weight(16f))
  }
}
