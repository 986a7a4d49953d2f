/*
 * Stacks a full-width primary button above a full-width bordered cancel button, with a fixed gap
 * between them. The caller supplies both click handlers, and neoShare changes only the primary
 * button's label, never which handler it calls.
 */
package com.teltatec.v2.wallet.walletscreens.share.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.customTextButtonWithBorder

/**
 * Gap between the two buttons, in dp, applied through a Spacer.
 */
private val SpacerHeight = 10

@Suppress("FunctionName")
@Composable
fun ShareBottomActionButtons(
    neoShare: Boolean = false,
    onCancel: () -> Unit,
    onNext: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When neoShare is true the label comes from neo_share, otherwise from continue_button;
        // onNext fires in either case.
        customTextButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = if (neoShare) stringResource(R.string.neo_share) else stringResource(
                R.string.continue_button
            ),
            onClick = onNext,
        )
        Spacer(modifier = Modifier.size(SpacerHeight.dp))
        // This secondary button always shows the cancel label and calls onCancel.
        customTextButtonWithBorder(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.cancel),
            onClick = onCancel,
        )
    }
}
