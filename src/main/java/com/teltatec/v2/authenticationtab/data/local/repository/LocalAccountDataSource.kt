package com.teltatec.v2.authenticationtab.data.local.repository

import app.accounts.LocalAccount
import app.accounts.LocalAccountList
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import kotlinx.coroutines.flow.Flow

/**
 * The accounts database as the account layer sees it: accounts, their display order, edits and
 * removal. Implemented by LocalAccountDataSourceImpl.
 */
interface LocalAccountDataSource {
    suspend fun saveLocalAccounts(localAccounts: List<LocalAccount>, forceUpdateAccounts: Boolean = false)

    suspend fun saveLocalAccount(account: LocalAccount)

    suspend fun saveAccountList(accountList: LocalAccountList)

    suspend fun updateImageIfNeeded(id: String, url: String?)

    suspend fun purgeStaleAccounts()

    suspend fun getAccountsByType(type: MainEntityType): List<LocalAccount>

    suspend fun getAccountById(accountId: String): LocalAccount?

    suspend fun updateListOrder(fromIndex: Int, toIndex: Int)

    suspend fun saveEditedState(id: String, issuerEdited: String?, accountNameEdited: String?)

    fun getAllAccounts(): Flow<List<LocalAccount>>

    fun combinedOrderedAccountsFlow(): Flow<List<LocalAccount>>

    suspend fun removeAllLocalAccounts()

    fun getAccountListFlow(): Flow<LocalAccountList?>

    suspend fun removeCreationTimestamp(accountId: String)

    suspend fun getOrganizationByName(name: String): LocalAccount?

    suspend fun forceDeleteCompanyById(id: String): Boolean

    suspend fun deleteCompanyById(id: String): Boolean

    suspend fun runInTransactionForType(type: MainEntityType)


    /** Replaces the account's issuer (when given) and image. */
    suspend fun updateCompany(id: String, name: String?, logo: String?) {
        getAccountById(id)?.let { saveLocalAccount(it.copy(issuer = name ?: it.issuer, imageUrl = logo)) }
    }
}
