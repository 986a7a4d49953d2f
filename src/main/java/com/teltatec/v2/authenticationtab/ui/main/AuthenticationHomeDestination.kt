package com.teltatec.v2.authenticationtab.ui.main

/**
 * Represents possible navigation destinations from AuthenticationHome.
 */
sealed class AuthenticationHomeDestination {
    /**
     * Navigate to the account details screen.
     * @param accountId The ID of the account to display
     */
    data class ToAccountDetails(val accountId: String) : AuthenticationHomeDestination()

    /**
     * Navigate to the account list.
     */
    object ToAccountList : AuthenticationHomeDestination()
}
