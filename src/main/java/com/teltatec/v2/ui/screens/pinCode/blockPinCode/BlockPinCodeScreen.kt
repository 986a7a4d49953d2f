/*
 * Shows a full-screen "PIN blocked" status message that the back button cannot leave. It asks the
 * view model to block the PIN whenever the screen resumes and to unblock it whenever the screen
 * pauses.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.hilt.navigation.compose.hiltViewModel

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.bodyCommon
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.components.statusMessageContent

@Composable
fun BlockPinCodeScreen(viewModel: BlockPinCodeViewModel = hiltViewModel()) {
    BackHandler {
        // Intentionally empty. Prevents going back.
    }

    // The resume and pause calls come in pairs, so each return to the foreground blocks the PIN
    // again and each pause reverses that.
    observeLifecycleEvents(
        onResume = { viewModel.blockPinCode() },
        onPause = { viewModel.unblockPinCode() },
    )

    ScreenContent()
}

@Composable
private fun ScreenContent(modifier: Modifier = Modifier) {
    // Merging descendants makes accessibility services read the image, title and body as one node.
    statusMessageContent(
        modifier = modifier.semantics(mergeDescendants = true) {},
        imageRes = R.drawable.ic_blocked_new,
        titleRes = R.string.pin_blocked_title,
        testTag = "pinCodeBlocked",
        topContent = {
            bodyCommon(msg = stringResource(R.string.pin_blocked_message), testTag = "pinCodeBlocked")
        },
        bottomContent = {}
    )
}
