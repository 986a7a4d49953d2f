/*
 * Models a credential-sharing card as either one matched credential with paging and optional-field
 * selection, or several matches to choose among.
 */
package com.teltatec.v2.wallet.walletscreens.share.components

import com.teltatec.sdk.pingonewallet.types.CredentialMatcherResult

sealed class ShareCardState {
    /**
     * currentPage and totalPages are mutable, so they can change in place rather than through
     * copy.
     */
    data class OneCard(
        val credentialMatcherResult: CredentialMatcherResult,
        val isBackEnabled: Boolean = false,
        val selectedOptionId: String? = null,
        val purpose: String?,
        var currentPage: Int = 0,
        var totalPages: Int = 0,
        val positionInCombinedList: Int = 0,
        val selectedOptionalKeys: Set<String> = emptySet(), // Track selected optional fields
        val createDate: String? = null // Credential creation date
    ) : ShareCardState()

    /**
     * selectedOptionId and purpose have no defaults here, so callers must always pass them.
     */
    data class MultipleCards(
        val credentialMatcherResult: CredentialMatcherResult,
        val selectedOptionId: String?,
        val purpose: String?,
        val positionInCombinedList: Int = 0
    ) : ShareCardState()
}
