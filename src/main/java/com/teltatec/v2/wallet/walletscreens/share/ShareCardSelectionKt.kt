/*
 * Shows a full-screen picker listing every claim in a credential match result, so the user can
 * choose one to share, with cancel and next buttons below the list. The chosen claim id lives in
 * remembered local state, seeded from initialSelection. Each tap updates that state and also
 * reports the id through onOptionSelected. Cancel and next are passed straight to the buttons, so
 * the caller decides what to do with the selection.
 */
package com.teltatec.v2.wallet.walletscreens.share

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.sdk.pingonewallet.types.CredentialMatcherResult
import com.teltatec.v2.ui.theme.getAppSubtitle600SemiBold20
import com.teltatec.v2.ui.theme.getAstroButtonText
import com.teltatec.v2.ui.theme.getDefaultTypography
import com.teltatec.v2.utils.extensions.formatRelativeTime
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import com.teltatec.v2.wallet.walletscreens.share.components.ShareBottomActionButtons
import com.teltatec.v2.wallet.walletscreens.share.components.ShareCardItem
import wallet.getCardType

/**
 * All layout sizes below are plain numbers, turned into dp where they are used.
 */
private const val START_PADDING = 15
private const val END_PADDING = 25
private const val TITLE_TOP_PADDING = 25
private const val TITLE_START_PADDING = 10
private const val TITLE_BOTTOM_PADDING = 5
private const val SUBTITLE_START_PADDING = 10
private const val SUBTITLE_BOTTOM_PADDING = 10
private const val LIST_BOTTOM_PADDING = 16
private const val SPACER_HEIGHT = 15

@Composable
fun ShareCardSelection(
    options: CredentialMatcherResult,
    initialSelection: String?,
    onOptionSelected: (String) -> Unit,
    onNext: () -> Unit,
    onCancel: () -> Unit,
    title: String?,
    walletSDKWrapper: WalletSDKWrapper,
) {
    // Because remember has no key, a later change to initialSelection does not reset this value.
    var selectedOption by remember { mutableStateOf(initialSelection) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = START_PADDING.dp, end = END_PADDING.dp)
    ) {
        // A null title shows as empty text, so its padding still holds the layout in place.
        Text(
            text = title ?: "",
            modifier = Modifier.padding(
                start = TITLE_START_PADDING.dp,
                top = TITLE_TOP_PADDING.dp,
                bottom = TITLE_BOTTOM_PADDING.dp
            ),
            style = getDefaultTypography().getAppSubtitle600SemiBold20()
        )
        Text(
            text = stringResource(R.string.creds_select_which_creds_you_want_to_share),
            modifier = Modifier.padding(start = SUBTITLE_START_PADDING.dp, bottom = SUBTITLE_BOTTOM_PADDING.dp),
            style = getDefaultTypography().getAstroButtonText()
        )
        // weight(1f) gives the list all height left over, keeping the action buttons at the
        // bottom.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = LIST_BOTTOM_PADDING.dp)
        ) {
            items(options.claims.size) { index ->
                val claim = options.claims[index]
                // A claim with no id gets the id "unknown", and all such claims share it, so
                // selecting one highlights every one of them.
                val claimId = claim?.id?.toString() ?: "unknown"
                // The credential name is looked up through the wrapper each time this item is
                // composed.
                val getCredentialName = walletSDKWrapper.findCredentialName(claimId)
                // The spacer comes before each item, so the first card is also set apart from the
                // subtitle.
                Spacer(Modifier.height(SPACER_HEIGHT.dp))
                ShareCardItem(
                    selectedOption == claimId,
                    {
                        // Local state changes first, so the highlight moves even if the caller
                        // ignores the callback.
                        selectedOption = claimId
                        onOptionSelected.invoke(claimId)
                    },
                    getCredentialName,
                    getCardType(claim!!),
                    claim.createDate?.formatRelativeTime()
                )
            }
        }

        ShareBottomActionButtons(
            onCancel = onCancel,
            onNext = onNext
        )
    }
}
