/*
 * Renders a manual-authentication screen where the user types a key, sees the chosen organization,
 * can change or select one, and asks for a code. ManualAuthEnterKeyScreen connects the parent
 * ManualAuthViewModel, which handles back navigation, organization data and screen changes, to a
 * Hilt-provided ManualAuthEnterCodeViewModel, which it first seeds from the parent's state. Its
 * state is passed down to the stateless ScreenContent, which reports every user action as an
 * EnterKeyAction through onEvent. Before the parent changes screens, the dialog is dismissed, and
 * a short delay runs between the dismissal and the parent call.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroEditText
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.annotatedClickableString
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel
import com.teltatec.v2.ui.theme.Dimens
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle
import com.teltatec.v2.ui.theme.getScaledSp
import entercode.EnterCodeOtpState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pause, in milliseconds, between dismissing the dialog and calling the parent view model. The
 * back icon and the organization button both use it.
 */
private const val DEBOUNCE_MILLIS = 100L

/**
 * Visibility follows the state's isLoading flag, while errorMessage supplies both the visible text
 * and the accessibility description.
 */
@Composable
fun ErrorToast(errorToastState: EnterCodeOtpState) {
    AstroErrorToast(
        modifier = Modifier,
        text = errorToastState.errorMessage,
        testTag = "manualAuthErrorToast",
        visible = errorToastState.isLoading,
        description = errorToastState.errorMessage
    )
}

@Composable
fun ManualAuthEnterKeyScreen(
    manualAuthViewModel: ManualAuthViewModel,
    manualAuthEnterCodeViewModel: ManualAuthEnterCodeViewModel = hiltViewModel()
) {
    // System back calls showLoading() directly. Unlike the app-bar icon, it does not clear focus,
    // hide the keyboard, dismiss the dialog or wait.
    BackHandler {
        manualAuthViewModel.showLoading()
    }

    // Each time the lifecycle reaches stop, the child view model's dialog is dismissed.
    observeLifecycleEvents(
        onStop = {
            manualAuthEnterCodeViewModel.dismissDialog()
        }
    )

    // Initialize the auth code screen when dependencies change
    val manualAuthOrganizations = manualAuthViewModel.accessItems
    val manualAuthState by manualAuthViewModel.state.collectAsStateWithLifecycle()
    // Keys are the list's size and the whole parent state, so the effect reruns only when one of
    // them stops comparing equal. A list swapped for another of the same size, with the state
    // unchanged, does not reinitialize. getUserServices() is read at the moment the effect runs.
    LaunchedEffect(manualAuthOrganizations.size, manualAuthState) {
        manualAuthEnterCodeViewModel.initialize(
            orgName = manualAuthState.orgName,
            orgAlias = manualAuthState.orgAlias,
            orgDataCenterPrefix = manualAuthState.orgDataCenterPrefix,
            companiesList = manualAuthOrganizations,
            orgSids = manualAuthViewModel.getUserServices()
        )
    }

    // The scope is tied to this composition, so a delayed call that is still pending is cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Supplies the string resource ids for the title and body, and the navigation target used by
    // the organization button.
    val manualAuthEnterCodeUiModel = manualAuthEnterCodeViewModel.manualAuthEnterCodeUiModel

    Scaffold(
        topBar = {
            appBar(
                icon = painterResource(R.drawable.chevron_right),
                iconDescription = stringResource(R.string.back),
                title = stringResource(id = manualAuthEnterCodeUiModel.titleRes),
                iconAction = {
                    scope.launch {
                        // Steps run in order: focus and keyboard, then dialog, then a 100 ms
                        // pause, then showLoading(). If the scope is cancelled during the pause,
                        // showLoading() never runs.
                        focusManager.clearFocus()
                        softwareKeyboardController?.hide()
                        manualAuthEnterCodeViewModel.dismissDialog()
                        delay(DEBOUNCE_MILLIS)
                        manualAuthViewModel.showLoading()
                    }
                }
            )
        }
    ) { innerPadding ->
        val manualAuthEnterCodeState = manualAuthEnterCodeViewModel.uiState
        val manualAuthEnterCodeErrorToastState = manualAuthEnterCodeViewModel.otpState
        val manualText = manualAuthEnterCodeViewModel.activationCode
        ScreenContent(
            innerPadding = innerPadding,
            manualAuthEnterCodeUiModel = manualAuthEnterCodeUiModel,
            state = manualAuthEnterCodeState,
            manualText = manualText,
            onEvent = manualAuthEnterCodeViewModel::onEvent,
            onSelectOrgClick = {
                scope.launch {
                    manualAuthEnterCodeViewModel.dismissDialog()
                    delay(DEBOUNCE_MILLIS)
                    // Navigation goes through the parent, using the target taken from the UI model
                    // captured when this lambda was built.
                    manualAuthViewModel.navigate(manualAuthEnterCodeUiModel.navigation)
                }
            },
            errorToastState = manualAuthEnterCodeErrorToastState,
        )
    }
    // Uses the same otpState that is passed into ScreenContent, where it drives the edit text's
    // error outline.
    ErrorToast(manualAuthEnterCodeViewModel.otpState)
}

/**
 * Takes every value as a parameter and sends all actions out through onEvent or onSelectOrgClick,
 * so the preview below can render it with default objects and no view models.
 */
@Composable
fun ScreenContent(
    innerPadding: PaddingValues,
    manualAuthEnterCodeUiModel: EnterKeyUiModel,
    state: ManualAuthEnterCodeState,
    errorToastState: EnterCodeOtpState,
    manualText: String,
    onEvent: (EnterKeyAction) -> Unit,
    onSelectOrgClick: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val requester = remember { BringIntoViewRequester() }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // The effect reruns only when closeKeyboard changes, and it acts only on true. If the flag
    // stays true, a later request is not repeated until the flag goes false and back to true.
    LaunchedEffect(state.closeKeyboard) {
        if (state.closeKeyboard) {
            focusManager.clearFocus()
            softwareKeyboardController?.hide()
        }
    }

    // imePadding shrinks this column by the keyboard height. The inner scrolling column, weighted
    // 1f, takes whatever space remains.
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .semantics {
                // Exposes the testTag values below as resource ids, so UI Automator tests can find
                // them.
                testTagsAsResourceId = true
            }
            .imePadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 25.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = manualAuthEnterCodeUiModel.generateCodeRes),
                    style = getAstroTitle(MaterialTheme.typography),
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.manual_auth_top_padding))
                        .testTag("manualAuthMainTitle")
                )
                Text(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.title_bottom_padding))
                        .testTag("manualAuthEnterTitle"),
                    text = stringResource(id = manualAuthEnterCodeUiModel.enterKeySubtitleRes),
                    style = getAstroBodyNew(MaterialTheme.typography)
                )
                // The error outline appears whenever the error message is non-empty, independent
                // of the toast's visibility flag.
                AstroEditText(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.text_and_edit_text_padding))
                        .onFocusEvent { focusState ->
                            if (focusState.isFocused) {
                                // Every focus gain starts a coroutine that waits 200 ms and then
                                // asks the scroll container to show the generate button, which
                                // carries this requester.
                                scope.launch {
                                    delay(200)
                                    requester.bringIntoView()
                                }
                            }
                        },
                    text = manualText,
                    onTextChanged = { onEvent(EnterKeyAction.ManualCode(it)) },
                    isError = errorToastState.errorMessage.isNotEmpty(),
                    actions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            softwareKeyboardController?.hide()
                        }
                    ),
                    placeholder = stringResource(id = manualAuthEnterCodeUiModel.placeholderRes),
                    inputTestTag = "manualAuthKeyEditText"
                )

                Column(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // organizationRes is a format string with orgName as its argument. An empty
                    // name hides the line entirely.
                    if (state.orgName.isNotEmpty()) {
                        Text(
                            text = stringResource(
                                manualAuthEnterCodeUiModel.organizationRes,
                                state.orgName
                            ),
                            modifier = Modifier.testTag("manualAuthOrgNameTitle"),
                            style = getAstroBodyNew(MaterialTheme.typography)
                        )
                    }

                    // The change and select buttons are controlled by separate flags, so neither,
                    // one or both can appear. Each passes onSelectOrgClick inside its action,
                    // which leaves the view model to decide whether to invoke it.
                    if (state.displayChangeOrg) {
                        ChooseOrgButton(
                            tagText = "change",
                            stringRes = manualAuthEnterCodeUiModel.changeRes,
                            onClick = {
                                focusManager.clearFocus()
                                softwareKeyboardController?.hide()
                                onEvent(EnterKeyAction.OnChangeClicked(onSelectOrgClick))
                            }
                        )
                    }

                    if (state.displaySelectOrg) {
                        ChooseOrgButton(
                            tagText = "select",
                            stringRes = manualAuthEnterCodeUiModel.selectOrgTitleRes,
                            onClick = {
                                focusManager.clearFocus()
                                softwareKeyboardController?.hide()
                                onEvent(EnterKeyAction.OnSelectClicked(onSelectOrgClick))
                            }
                        )
                    }
                }
            }

            // The Box gives the button a top gap. Alignment.BottomCenter places it at the bottom
            // of the Box.
            Box(modifier = Modifier.padding(top = Dimens.buttonTopPadding)) {
                // Enablement comes from isButtonActive. The click hides the keyboard before
                // sending UserClickedOnGenerate, which carries the Compose context.
                customTextButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(horizontal = Dimens.buttonHorizontalPadding)
                        .padding(bottom = dimensionResource(R.dimen.bottom_padding))
                        .bringIntoViewRequester(requester),
                    text = stringResource(id = manualAuthEnterCodeUiModel.enterKeyButtonRes),
                    enabled = state.isButtonActive,
                    testTag = "manualAuthGenerateButton",
                    onClick = {
                        focusManager.clearFocus()
                        softwareKeyboardController?.hide()
                        onEvent(EnterKeyAction.UserClickedOnGenerate(context))
                    }
                )
            }
        }
    }
}

/**
 * Builds the underlined label from tagText. For example, "change" gives annotation tag
 * "changeTag", annotation "changeClicked" and test tag "manualAuthKeychangeButtonText". onClick is
 * wired twice: through the clickable modifier on the whole text, and through ClickableText's
 * handler when the tapped offset carries the annotation.
 */
@Composable
fun ChooseOrgButton(tagText: String, stringRes: Int, onClick: () -> Unit) {
    val tag = "${tagText}Tag"
    val text = annotatedClickableString(
        "",
        stringResource(id = stringRes),
        tag = tag,
        annotation = "${tagText}Clicked",
        fontSize = getScaledSp(dimensionResource(R.dimen.body_font_size)),
        decoration = TextDecoration.Underline
    )

    ClickableText(
        text = text,
        modifier = Modifier
            .padding(top = 10.dp)
            .testTag("manualAuthKey${tagText}ButtonText")
            .clickable(onClick = onClick),
        style = getAstroBodyNew(MaterialTheme.typography),
        onClick = {
            text.getStringAnnotations(tag, it, it)
                .firstOrNull()
                ?.run { onClick() }
        }
    )
}

/**
 * Renders ScreenContent with default constructors, an empty key and no-op callbacks on a Pixel 4
 * XL frame.
 */
@Preview(device = "id:pixel_4_xl", name = "PIXEL_4_XL", showBackground = true)
@Composable
fun DefaultPreview() {
    ScreenContent(
        innerPadding = PaddingValues(0.dp),
        manualAuthEnterCodeUiModel = EnterKeyUiModel(),
        state = ManualAuthEnterCodeState(),
        errorToastState = EnterCodeOtpState(),
        manualText = "",
        onEvent = {},
        onSelectOrgClick = {}
    )
}
