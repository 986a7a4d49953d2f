/*
 * Lists local accounts and deletes a company in two steps. It first asks the provider whose entity
 * type matches the account's dataType, and removes the account locally only if that provider
 * reports success.
 */
package com.teltatec.v2.domain

import app.accounts.LocalAccount
import auth.AuthenticationProvider
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class AccountManager @Inject constructor(
    private val localAccountDataSource: LocalAccountDataSource,
    private val providers: Set<@JvmSuppressWildcards AuthenticationProvider>
) {

    fun observeAccounts(): Flow<List<LocalAccount>> =
        localAccountDataSource.combinedOrderedAccountsFlow()

    suspend fun deleteCompanyById(id: String): Boolean {
        val account = localAccountDataSource.getAccountById(id) ?: return false
        // If the account is missing or no provider matches, this returns false before anything
        // changes. If several providers match, the first one in set iteration order is used.
        val provider = providers.firstOrNull { it.getEntityType() == account.dataType } ?: return false

        val removedFromProvider = provider.deleteCompanyById(id)
        if (!removedFromProvider) return false

        // This step is reached only after the provider removal succeeds, so a provider failure
        // leaves the local record in place.
        return localAccountDataSource.deleteCompanyById(id)
    }
}
