/*
 * Renders one page of a multi-page credential share flow: a purpose heading, the details of one
 * matched credential, and the action buttons. Page content comes from ShareCardState.OneCard. The
 * only local state is the set of checked optional keys. CredentialDetails writes to that set, and
 * the next button hands it to onNext, leaving navigation to the caller.
 */
package com.teltatec.v2.wallet.walletscreens.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.teltatec.sdk.pingonewallet.types.CredentialMatcherResult
import com.teltatec.v2.ui.theme.getAppSubtitle600SemiBold20
import com.teltatec.v2.ui.theme.getDefaultTypography
import com.teltatec.v2.wallet.walletscreens.share.components.CredentialDetails
import com.teltatec.v2.wallet.walletscreens.share.components.ShareBottomActionButtons
import com.teltatec.v2.wallet.walletscreens.share.components.ShareCardState

private const val spacerHeight = 16

private const val innerPadding = 25
private const val outerPadding = 25

@Composable
fun ShareOneCred(
    modifier: Modifier = Modifier,
    onNext: (Set<String>) -> Unit,
    onCancel: () -> Unit,
    pageData: ShareCardState.OneCard
) {
    val credentialMatcherResult: CredentialMatcherResult = pageData.credentialMatcherResult
    val selectedOptionId = pageData.selectedOptionId
    // Remembered for this composition and starting empty, so a new page begins with nothing
    // checked. CredentialDetails receives the MutableState itself, so its changes are what the
    // next button later reads.
    val checkedIds = remember { mutableStateOf( setOf<String>()) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = outerPadding.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(top = outerPadding.dp),
            text = pageData.purpose?: "Purpose not found",
            style = getDefaultTypography().getAppSubtitle600SemiBold20()
        )

        CredentialDetails(
            result = credentialMatcherResult,
            claimId = selectedOptionId,
            selectedOptionalKeys = checkedIds,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            currentStep = pageData.currentPage,
            totalSteps = pageData.totalPages,
            issueDate = pageData.createDate
        )
        Spacer(Modifier.height(spacerHeight.dp))
        ShareBottomActionButtons(
            neoShare = pageData.totalPages == (pageData.currentPage + 1),
            onCancel = onCancel,
            onNext = { onNext(checkedIds.value) },
        )
    }
}
