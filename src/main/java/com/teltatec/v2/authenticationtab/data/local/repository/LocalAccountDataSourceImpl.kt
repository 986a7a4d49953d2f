/*
 * Stores and reads local accounts and one ordered list of account ids through two DAOs, and clears
 * the data fetcher's icon placeholders when accounts are removed. Ordered views come from joining
 * the id list with all stored accounts, so display order is set by the list, not by the account
 * rows. Paths that read the id list and write back a changed copy run under one mutex.
 * Single-account edits read a row, copy it and re-insert it without that lock. Organization lookup
 * picks its source by which pairing is active.
 */
package com.teltatec.v2.authenticationtab.data.local.repository

import javax.inject.Inject

import app.accounts.LocalAccount
import app.accounts.LocalAccountList
import com.alveria.util.AppUtils
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountDao
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountListDao
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.extensions.swapElements
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LocalAccountDataSourceImpl @Inject constructor(
    private val localAccountDao: LocalAccountDao,
    private val localAccountListDao: LocalAccountListDao,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
) : LocalAccountDataSource {

    /**
     * Guards the read-then-write edits of the id list (bulk save, reorder, forced delete), so a
     * concurrent reorder and removal cannot overwrite each other's result within this instance.
     */
    private val accessMutex = Mutex()

    override suspend fun saveLocalAccounts(localAccounts: List<LocalAccount>, forceUpdateAccounts: Boolean) {
        accessMutex.withLock {
            localAccountDao.upsertAndUpdateAccountList(localAccounts, forceUpdateAccounts, localAccountListDao)
        }
    }

    override suspend fun saveLocalAccount(account: LocalAccount) {
        localAccountDao.insert(account)
    }

    override suspend fun saveAccountList(accountList: LocalAccountList) {
        localAccountListDao.upsert(accountList)
    }

    /**
     * Writes only when the stored URL differs, with null compared like any other value, and does
     * nothing for an unknown id.
     */
    override suspend fun updateImageIfNeeded(id: String, url: String?) {
        localAccountDao.getById(id)?.let { existingAccount ->
            if (existingAccount.imageUrl != url)
                localAccountDao.insert(existingAccount.copy(imageUrl = url))
        }
    }

    override suspend fun purgeStaleAccounts() {
        // With a threshold of 24 hours the cutoff is the current time minus 86,400,000 ms.
        localAccountDao.clearCreationTimestampsBefore(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(CLEANUP_THRESHOLD_HOURS))
    }

    override suspend fun getAccountsByType(type: MainEntityType): List<LocalAccount> =
        localAccountDao.getAccountsByType(type)

    override suspend fun getAccountById(accountId: String): LocalAccount? =
        localAccountDao.getById(accountId)


    override suspend fun updateListOrder(fromIndex: Int, toIndex: Int) {
        accessMutex.withLock {
            // Uses the first emitted snapshot of the list; if no list is stored yet, nothing is
            // reordered. The indices are passed to swapElements without checks here.
            localAccountListDao.observe().firstOrNull()?.let { oldList ->
                val newList = oldList.accountIds.toMutableList()
                newList.swapElements(fromIndex, toIndex)
                localAccountListDao.upsert(oldList.copy(accountIds = newList))
            }
        }
    }

    override suspend fun saveEditedState(id: String, issuerEdited: String?, accountNameEdited: String?) {
        // An unknown id is ignored. A null argument keeps the existing edited value, so this can
        // set an edited field but never clear it.
        val existing = localAccountDao.getById(id) ?: return
        val updated = existing.copy(
            editedIssuer = issuerEdited ?: existing.editedIssuer,
            editedAccountName = accountNameEdited ?: existing.editedAccountName
        )

        localAccountDao.insert(updated)
    }

    override fun getAllAccounts(): Flow<List<LocalAccount>> =
        localAccountDao.getAll()

    override fun combinedOrderedAccountsFlow(): Flow<List<LocalAccount>> {
        val idsFlow = localAccountListDao.observe()
        // Re-emits whenever either source changes. Ids with no matching account are dropped, and
        // accounts absent from the list never appear. Each id is matched by a linear scan, so the
        // cost grows with ids times accounts.
        return combine(idsFlow, localAccountDao.getAll()) { list, accounts ->
            (list?.accountIds ?: emptyList()).mapNotNull { id -> accounts.firstOrNull { it.id == id } }
        }
    }

    override suspend fun removeAllLocalAccounts() {
        // Placeholders are cleared per account id before the rows are deleted, because the ids can
        // no longer be read afterwards.
        localAccountDao.getAll().first().forEach { account ->
            dataFetcher.clearIconPlaceholderByOrgAlias(account.id)
        }
        dataFetcher.clearIconPlaceholderCounter()

        localAccountDao.deleteAllWithList(localAccountListDao)
    }

    override fun getAccountListFlow(): Flow<LocalAccountList?> =
        localAccountListDao.observe()

    override suspend fun removeCreationTimestamp(accountId: String) {
        val existingAccount = localAccountDao.getById(accountId) ?: return
        // Skips the write when the timestamp is already null, so no redundant re-insert happens.
        if (existingAccount.creationTimestamp == null) return
        localAccountDao.insert(existingAccount.copy(creationTimestamp = null))
    }

    override suspend fun getOrganizationByName(name: String): LocalAccount? {
        // Returns null when neither pairing is active. When the data fetcher is activated, its
        // service list takes precedence: it matches by orgName and loads the account whose id
        // equals orgAlias. Otherwise PING_ONE accounts are matched by issuer.
        if (!dataFetcher.isActivated() && !globalPrefsHelper.isPingOnePaired) {
            Timber.i("PingID and PingOne are not paired - returning null for getOrganizationByName")
            return null
        }
        
        return if (dataFetcher.isActivated()) {
            val orgList = AppUtils.loadUserServices()
            orgList?.firstOrNull { it.orgName == name }?.let { org ->
                localAccountDao.getById(org.orgAlias)
            }
        } else {
            localAccountDao.getAccountsByType(MainEntityType.PING_ONE)
                .find { it.issuer == name }
        }
    }

    override suspend fun forceDeleteCompanyById(id: String): Boolean {
        // Unlike deleteCompanyById, this also clears the icon placeholder and removes the id from
        // the ordered list. It returns false if no account has that id.
        localAccountDao.getById(id)?.let { accountToDelete ->
            localAccountDao.delete(accountToDelete)

            dataFetcher.clearIconPlaceholderByOrgAlias(accountToDelete.id)

            accessMutex.withLock {
                localAccountListDao.observe().firstOrNull()?.let { oldList ->
                    val newAccountIds = oldList.accountIds.filter { it != id }
                    localAccountListDao.upsert(oldList.copy(accountIds = newAccountIds))
                }
            }
            return true
        }
        return false
    }

    /**
     * Deletes only the account row. Its id stays in the ordered list, where
     * combinedOrderedAccountsFlow skips it because no account matches.
     */
    override suspend fun deleteCompanyById(id: String): Boolean =
        localAccountDao.getById(id)?.let {
            localAccountDao.delete(it)
            true
        } ?: false

    override suspend fun runInTransactionForType(type: MainEntityType) {
        // Delegates both the deletion of all accounts of this type and the list update to a single
        // DAO call.
        localAccountDao.deleteAccountsAndUpdateListByEntityType(type, localAccountListDao)
    }

    private companion object {
        const val CLEANUP_THRESHOLD_HOURS = 24L
    }
}
