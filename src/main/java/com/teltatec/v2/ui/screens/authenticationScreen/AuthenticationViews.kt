package com.teltatec.v2.ui.screens.authenticationScreen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.teltatec.pingid.R

/** The organisation card at the top of the authentication screens. */
@Composable
fun AuthenticationHeader(authenticationViewModel: AuthenticationViewModel) {
    OrgSection(authenticationViewModel)
}

/**
 * Approve and deny for a plain push; both are disabled while an approval is on its way. Without
 * details on the card, the buttons keep the card's spacing below it.
 */
@Composable
fun AuthenticationButtons(
    onTapAllow: () -> Unit,
    onTapDeny: () -> Unit,
    isApproving: Boolean,
    hasDetails: Boolean,
) {
    if (!hasDetails) {
        Spacer(Modifier.size(dimensionResource(id = R.dimen.auth_card_spacer)))
    }
    AuthButtons(
        onApprove = onTapAllow,
        onDeny = onTapDeny,
        approveChosen = isApproving,
        enabled = !isApproving,
    )
}

/** Number matching in which the user types the number shown at sign-in. */
@Composable
fun NumberMatchingView(authenticationViewModel: AuthenticationViewModel) {
    EnterNumberMatchingScreen(authenticationViewModel)
}

/** Number matching in which typing is not offered: the user picks one of the numbers. */
@Composable
fun NumberMatchingNotAllowedView(authenticationViewModel: AuthenticationViewModel) {
    NumberMatching(authenticationViewModel)
}
