/*
 * Turns wallet states from the SDK wrapper's status flow into a list of share cards and a view
 * state for the share screen. When a presentation starts, each credential match becomes one card,
 * or a selection card followed by a detail card when it has several claims. The UI then edits
 * cards by their index in that combined list. Answering the last detail card builds a
 * claim-to-keys map and hands it to the wrapper once, guarded by a submitted flag that cancel and
 * close also set. The flow is collected from construction on, and clearing the model resets the
 * wrapper state.
 */
package com.teltatec.v2.wallet.walletscreens.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltatec.sdk.pingonewallet.types.CredentialMatcherResult
import com.teltatec.sdk.pingonewallet.types.PresentationRequest
import com.teltatec.v2.utils.DeviceStateProvider
import com.teltatec.v2.utils.extensions.formatDate
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import com.teltatec.v2.wallet.walletscreens.share.components.ShareCardState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import wallet.WalletState

@HiltViewModel
class ShareCredsViewModel @Inject constructor(
    private val walletSdkWrapper: WalletSDKWrapper,
) : ViewModel() {
    private var presentationRequest: PresentationRequest? = null
    private var credentialResults: List<CredentialMatcherResult>? = null
    private var submitted: Boolean = false
    private var selectedCount = 0
    private val _shareCards = MutableStateFlow<List<ShareCardState>>(emptyList())
    val shareCards: StateFlow<List<ShareCardState>> = _shareCards
    private val _viewState = MutableStateFlow(ShareCredsViewState())
    val viewState: StateFlow<ShareCredsViewState> = _viewState
    /**
     * positionInCombinedList is each card's index in the returned list, while currentPage counts
     * matches, so a match can take two positions but one page. Example: claim counts [1, 3, 1]
     * give positions 0, (1, 2), 3 and pages 0, 1, 2.
     */
    private fun buildShareCards(
        credentialResults: List<CredentialMatcherResult>,
        request: PresentationRequest,
    ): MutableList<ShareCardState> {
        val combinedList = mutableListOf<ShareCardState>()
        var position = 0
        var pagerIndex = 0

        credentialResults.forEach { result ->
            val items = mutableListOf<ShareCardState>()
            if (result.claims.size == 1) {
                items.add(
                    ShareCardState.OneCard(
                        credentialMatcherResult = result,
                        isBackEnabled = false,
                        purpose = request.purpose,
                        currentPage = pagerIndex,
                        positionInCombinedList = position,
                    )
                )
                position++
            } else {
                // Any count other than one lands here, including zero claims, where
                // selectedOptionId becomes the text "null".
                items.add(
                    ShareCardState.MultipleCards(
                        credentialMatcherResult = result,
                        selectedOptionId = result.claims.firstOrNull()?.id.toString(),
                        purpose = request.purpose,
                        positionInCombinedList = position
                    )
                )
                // The detail card starts on the first claim, matching the selection card's
                // default, and is the only kind built with isBackEnabled true.
                items.add(
                    ShareCardState.OneCard(
                        credentialMatcherResult = result,
                        isBackEnabled = true,
                        selectedOptionId = result.claims.firstOrNull()?.id.toString(),
                        purpose = request.purpose,
                        currentPage = pagerIndex,
                        positionInCombinedList = position + 1,
                        createDate = result.claims.firstOrNull()?.createDate?.let {
                            it.formatDate()
                        }
                    )
                )
                position += 2
            }
            pagerIndex++
            combinedList.addAll(items)
        }
        return combinedList
    }

    private fun observeShareCredsFlow() {
        // Collection runs in viewModelScope, so it stops when the model is cleared.
        viewModelScope.launch {
            walletSdkWrapper.statusFlow.collect {
                Timber.d("CredentialsState: $it")
                // Error states reset the wrapper, while idle and initialized states leave the
                // screen unchanged.
                when (it) {
                    is WalletState.ErrorState -> walletSdkWrapper.resetState()
                    is WalletState.IdleState,
                    is WalletState.InitializedState -> Unit

                    // Loading replaces the whole view state, dropping any message or device state.
                    WalletState.LoadingState -> _viewState.value = ShareCredsViewState(load = true)

                    is WalletState.PresentationState.PresentationErrorState ->
                        _viewState.value =
                            ShareCredsViewState(fullScreenMessageType = ShareMessage.ErrorMessage)

                    is WalletState.PresentationState.PresentationStartState -> {
                        // The request is kept for submitPresentation.
                        presentationRequest = it.request
                        credentialResults = it.credentialMatches
                        val cards = buildShareCards(
                            it.credentialMatches,
                            it.request
                        )
                        // Each match yields exactly one OneCard, so this equals the number of
                        // matches. It is written onto every OneCard because updateSelectedKeys
                        // submits when currentPage equals totalPages - 1.
                        selectedCount = cards.count { item -> item is ShareCardState.OneCard }
                        cards.forEach { item ->
                            if (item is ShareCardState.OneCard) {
                                item.totalPages = selectedCount
                            }
                        }
                        _viewState.value = ShareCredsViewState()
                        _shareCards.value = cards
                    }


                    is WalletState.PresentationState.PresentationSuccessState ->
                        _viewState.value =
                            ShareCredsViewState(fullScreenMessageType = ShareMessage.SuccessMessage)
                }
            }


        }

    }

    private fun submitPresentation() {
        if (submitted) return //make sure we dont double submit

        submitted = true
        _viewState.value = _viewState.value.copy(load = true)
        //build the claims and approved fields
        val claims = _shareCards.value.filterIsInstance<ShareCardState.OneCard>().associate {
            (it.credentialMatcherResult.claims.firstOrNull { claim -> claim.id.toString() == it.selectedOptionId }
                ?: it.credentialMatcherResult.claims.first()) to it.credentialMatcherResult.requestedKeys.toMutableList()
                .apply { addAll(it.selectedOptionalKeys.toList()) }
        }
        // Each OneCard maps its selected claim, or the first claim if none matches, to the
        // requested keys plus the chosen optional keys. associate keeps the last value per key, so
        // two cards resolving to the same claim leave one entry. With no stored request nothing is
        // sent, yet submitted stays true.
        presentationRequest?.let { walletSdkWrapper.handlePresentation(it, claims) }
    }

    /**
     * Setting submitted here stops a later last-page answer from submitting after the cancel
     * message is shown.
     */
    fun showCancelMessage() {
        if (submitted) return //make sure we dont double submit

        submitted = true
        _viewState.value = ShareCredsViewState(fullScreenMessageType = ShareMessage.CancelMessage)
    }

    /**
     * Sets submitted unconditionally, resets the wrapper session and flags the view state so the
     * screen can finish.
     */
    fun closeShare() {
        submitted = true
        walletSdkWrapper.resetSession()
        _viewState.value = _viewState.value.copy(finishShare = true)
    }

    init {
        observeShareCredsFlow()
    }

    /**
     * The card is replaced at its stored index, so pageData must come from the current list with
     * totalPages set. Example: with 3 pages, answering the card on currentPage 2 calls
     * submitPresentation.
     */
    fun updateSelectedKeys(selectedKeys: Set<String>, pageData: ShareCardState.OneCard) {
        val newList = _shareCards.value.toMutableList()
        newList[pageData.positionInCombinedList] = pageData.copy(selectedOptionalKeys = selectedKeys)
        _shareCards.value = newList.toList()
        if (pageData.currentPage == pageData.totalPages - 1) {
            submitPresentation()
        }
    }

    /**
     * The wrapper state is reset whenever this model is cleared, whatever state the presentation
     * reached.
     */
    override fun onCleared() {
        super.onCleared()
        walletSdkWrapper.resetState()
    }

    fun refreshDeviceState() {
        // update keeps the other view fields and changes only the device state.
        _viewState.update { it.copy(deviceState = DeviceStateProvider.INSTANCE.currentState()) }
    }

    /**
     * Stores the new selection card and points the detail card right after it at the same claim
     * id, with that claim's formatted creation date, or null if no claim matches. If the next item
     * is not a OneCard, nothing changes.
     */
    fun updateMultipleCard(newPageData: ShareCardState.MultipleCards) {
        val newList = _shareCards.value.toMutableList()
        val nextItem = newList[newPageData.positionInCombinedList + 1] as? ShareCardState.OneCard
            ?: return
        newList[newPageData.positionInCombinedList] = newPageData
        newList[newPageData.positionInCombinedList + 1] = nextItem.copy(
            selectedOptionId = newPageData.selectedOptionId,
            createDate = newPageData.credentialMatcherResult.claims?.firstOrNull {
                it.id.toString() == newPageData.selectedOptionId
            }?.createDate?.let { it.formatDate() }
        )
        _shareCards.value = newList.toList()
    }
}
