/*
 * Shows a bottom sheet for editing an account's issuer and account name, and slides it in and out.
 * AnimatedEditModule shows AccountEditSheet only while visible is true and connects its text
 * callbacks to the view model's temp setters. The sheet reads both temp values back from
 * otpStateFlow, so the fields show the view model's state rather than keeping their own copy. Save
 * and Cancel hand the edit off to the view model before closing. Each EditAccountInput scrolls
 * itself into view a short while after it gains focus.
 */
package com.teltatec.v2.authenticationtab.ui.accountedit

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel
import com.teltatec.v2.ui.components.AstroEditText
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.customTextButtonWithBorder
import com.teltatec.v2.ui.theme.getAppContent14
import com.teltatec.v2.ui.theme.getAppTitleBold
import com.teltatec.v2.ui.theme.getAstroEditTextBig
import com.teltatec.v2.ui.theme.getAstroEditTextBigError
import com.teltatec.v2.ui.theme.getAstroSmallContentBlack16
import animation.SlideTransitions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lays out the editable account sheet. Its text fields are controlled, so typed text shows up only
 * if the supplied callbacks change the temp values in otpStateFlow.
 */
@Composable
fun AccountEditSheet(
    viewModel: AuthenticationHomeViewModel,
    onTextChangedIssuer: (String) -> Unit,
    onTextChangedAccountName: (String) -> Unit,
    onClose: () -> Unit
) {

    // One requester is shared by the Save and Cancel buttons. Nothing in this composable calls
    // bringIntoView on it.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Attached to the focusable title so that the delayed effect at the end of this composable can
    // move focus to it.
    val focusRequesterTitle = remember { FocusRequester() }
    // Read from the composition so the close, Save and Cancel handlers can drop focus from
    // whichever field holds it.
    val focusManager = LocalFocusManager.current
    // Every read of orgNameTempInEdit or accountNickTempInEdit below comes from this value, so a
    // new emission recomposes the fields and the Save enablement together.
    val otpStateTemp by viewModel.otpStateFlow.collectAsState()

    // The Box fills the screen and aligns its content to the bottom center. imePadding shrinks the
    // Box by the keyboard inset, which keeps the sheet docked just above the keyboard.
    Box(
        modifier = Modifier
            .imePadding()
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The top corners are clipped to a 24 dp radius before the white background is drawn, so
        // the background follows the rounded shape.
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Close icon
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Focus is cleared before closing so that no field stays focused once the sheet is
                // gone. Unlike Cancel, this does not call clearEditedState, so the temp values are
                // left as they are.
                IconButton(
                    onClick = {
                        focusManager.clearFocus()
                        onClose()
                    },
                    content = AccountEditSheetSingletons.closeIconLambda)
            }

            // Content
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title
                Text(
                    text = stringResource(R.string.forge_rock_edit_account),
                    modifier = Modifier
                        .padding(horizontal = 25.dp)
                        .focusRequester(focusRequesterTitle)
                        .focusable(),
                    style = getAppTitleBold(MaterialTheme.typography)
                )
                // Body
                Text(
                    text = stringResource(R.string.forge_rock_edit_account_body),
                    modifier = Modifier
                        .padding(horizontal = 25.dp),
                    style = getAppContent14(MaterialTheme.typography)
                )
                // Issuer TextView
                Text(
                    text = stringResource(R.string.forge_rock_account_issuer),
                    modifier = Modifier
                        .padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 5.dp),
                    style = getAstroSmallContentBlack16(MaterialTheme.typography)
                )
                // Issuer EditText
                EditAccountInput(
                    text = otpStateTemp.orgNameTempInEdit ?: "",
                    testTag = "editAccountEditTextIssuer",
                    onTextChanged = { issuer -> onTextChangedIssuer(issuer) }
                )
                // Account Name TextView
                Text(
                    text = stringResource(R.string.forge_rock_account_account_name),
                    modifier = Modifier
                        .padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 5.dp),
                    style = getAstroSmallContentBlack16(MaterialTheme.typography)
                )
                // Account Name EditText
                EditAccountInput(
                    text = otpStateTemp.accountNickTempInEdit ?: "",
                    testTag = "editAccountEditTextAccountName",
                    onTextChanged = { accountName -> onTextChangedAccountName(accountName) }
                )
                // Space
                Spacer(modifier = Modifier.size(dimensionResource(R.dimen.bottom_padding)))
                // Button Save
                val saveEnabled = !otpStateTemp.orgNameTempInEdit.isNullOrBlank() &&
                        !otpStateTemp.accountNickTempInEdit.isNullOrBlank()
                // Save is enabled only when both temp values are non-null and contain a
                // non-whitespace character, so whitespace-only input keeps it disabled. The click
                // persists via saveEditedState before closing, while Cancel calls clearEditedState
                // instead.
                customTextButton(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 25.dp)
                        .bringIntoViewRequester(bringIntoViewRequester),
                    text = stringResource(R.string.save),
                    enabled = saveEnabled,
                    testTag = "editAccountSaveBtn",
                    onClick = {
                        viewModel.saveEditedState()
                        focusManager.clearFocus()
                        onClose()
                    }
                )
                // Space
                Spacer(modifier = Modifier.size(dimensionResource(R.dimen.main_buttons_padding)))
                // Button Cancel
                customTextButtonWithBorder(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 25.dp)
                        .bringIntoViewRequester(bringIntoViewRequester),
                    text = stringResource(R.string.cancel),
                    testTag = "editAccountCancelBtn",
                    onClick = {
                        viewModel.clearEditedState()
                        focusManager.clearFocus()
                        onClose()
                    }
                )
                // Space
                Spacer(modifier = Modifier.size(25.dp))
            } // Content
        } // Column
    } // Box

    // Keyed on Unit, this runs once each time the sheet enters composition. Because
    // AnimatedVisibility removes its content after the exit animation, the effect runs again on
    // every later show.
    LaunchedEffect(Unit) {
        // Move focus to the title shortly after the sheet is shown
        delay(600)
        // The title is made focusable above so that this request can land on it. The request is
        // made only after the 600 ms delay, and the coroutine is cancelled if the sheet leaves
        // composition first.
        focusRequesterTitle.requestFocus()
    }
}

/**
 * Wraps the sheet in a slide animation and a touch-blocking overlay. The single duration, 500 ms
 * by default, is passed to both the enter and exit transitions.
 */
@Composable
internal fun AnimatedEditModule(
    visible: Boolean,
    viewModel: AuthenticationHomeViewModel,
    duration: Int = 500,
    onClose: () -> Unit
) {
    // The overlay is not animated. It follows visible directly, so once visible turns false the
    // overlay is gone while the sheet is still sliding out.
    if (visible)
        TouchBlockingOverlay()

    // AnimatedVisibility to handle entry/exit transitions for the module
    AnimatedVisibility(
        visible = visible,
        enter = SlideTransitions.enterFromTop(duration),
        exit = SlideTransitions.exitToTop(duration)
    ) {
        // Issuer edits go to setOrgNameTempInEdit and account-name edits go to
        // setAccountNickTempInEdit. onClose is passed through unchanged, so the caller decides how
        // visible becomes false.
        AccountEditSheet(
            viewModel = viewModel,
            onTextChangedIssuer = { viewModel.setOrgNameTempInEdit(it) },
            onTextChangedAccountName = { viewModel.setAccountNickTempInEdit(it) },
            onClose = onClose
        )
    }
}

/**
 * A single-line text input that scrolls itself into view when focused. A null placeholder is shown
 * as an empty string, and the error state is always off.
 */
@Composable
fun EditAccountInput(
    text: String,
    placeholder: String? = null,
    testTag: String,
    onTextChanged: (text: String) -> Unit,
) {
    // This scope is tied to the composable's lifetime, so any pending bring-into-view job is
    // cancelled when the field leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Unlike the one shared by the sheet's buttons, each input creates its own requester, so only
    // the focused field is scrolled to.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val focusManager = LocalFocusManager.current
    // The requester is applied before onFocusEvent so that bringIntoView measures this padded
    // field.
    AstroEditText(
        Modifier
            .padding(horizontal = 25.dp)
            .bringIntoViewRequester(bringIntoViewRequester)
            // Scroll into view once the field gains focus
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    // A new coroutine is launched for every focus event that reports focused.
                    // Earlier coroutines are not cancelled, so repeated events can lead to
                    // repeated scroll requests.
                    coroutineScope.launch {
                        // bringIntoView is called 300 ms after the focus event rather than right
                        // away.
                        delay(300)
                        // Asks the enclosing scrollable parents, such as the sheet's
                        // verticalScroll column, to scroll until this field's bounds are visible.
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            },
        text = text,
        placeholder = placeholder ?: "",
        isError = false,
        inputTestTag = testTag,
        style = getAstroEditTextBig(MaterialTheme.typography),
        errorStyle = getAstroEditTextBigError(MaterialTheme.typography),
        actions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
            }
        ),
        options = KeyboardOptions(
            keyboardType = KeyboardType.Unspecified,
        ),
        onTextChanged = { text ->
            onTextChanged(text)
        }
    )
}
