/*
 * Declares the storage calls over LocalAccount rows and the LocalAccountList ordering row, with
 * suspend calls for single reads and writes and Flow members for observing. Every default member
 * forwards to one abstract member, except updateCompany, which reads an account and saves a
 * changed copy.
 */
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
    /**
     * Kotlin does not let an override restate a default value, so this false is the default for
     * the implementation and for every caller that omits the flag.
     */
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

    // The same operations under the names the account layer calls them by.
    suspend fun saveAccounts(localAccounts: List<LocalAccount>, force: Boolean = false) = saveLocalAccounts(localAccounts, force)
    /**
     * saveAccounts and insertAccounts make the same saveLocalAccounts call with the same
     * arguments.
     */
    suspend fun insertAccounts(localAccounts: List<LocalAccount>, force: Boolean = false) = saveLocalAccounts(localAccounts, force)
    suspend fun updateAccount(account: LocalAccount) = saveLocalAccount(account)
    fun getAccountsFlow(): Flow<List<LocalAccount>> = getAllAccounts()
    fun getAllCompanies(): Flow<List<LocalAccount>> = combinedOrderedAccountsFlow()
    suspend fun getAllByType(type: MainEntityType): List<LocalAccount> = getAccountsByType(type)
    suspend fun getLocalCompany(id: String): LocalAccount? = getAccountById(id)
    /**
     * Both deletes pass back the Boolean of forceDeleteCompanyById or deleteCompanyById unchanged.
     */
    suspend fun deleteByCompanyId(id: String) = forceDeleteCompanyById(id)
    suspend fun removeLocalCompany(id: String) = deleteCompanyById(id)
    suspend fun deleteAllByType(type: MainEntityType) = runInTransactionForType(type)
    suspend fun removeAll() = removeAllLocalAccounts()
    suspend fun reloadLocalData() = purgeStaleAccounts()
    suspend fun updateCompanyImage(id: String, url: String?) = updateImageIfNeeded(id, url)

    /** Replaces the account's issuer (when given) and image. */
    suspend fun updateCompany(id: String, name: String?, logo: String?) {
        // Only the name falls back to the stored value. For an account with issuer "Old" and an
        // image, updateCompany(id, null, null) keeps "Old" but saves imageUrl as null. An id with
        // no account returns without saving.
        getAccountById(id)?.let { saveLocalAccount(it.copy(issuer = name ?: it.issuer, imageUrl = logo)) }
    }
}
