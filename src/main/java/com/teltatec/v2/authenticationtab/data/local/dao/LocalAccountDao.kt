/*
 * Room DAO for the local_accounts table, plus transactional helpers that keep a LocalAccountList
 * of ordered account ids in step with the account rows. Each helper receives the list DAO as a
 * parameter and reads the list once via observe().first(), so row changes and ordering commit
 * together in one Room transaction.
 */
package com.teltatec.v2.authenticationtab.data.local.dao

import app.accounts.LocalAccount
import app.accounts.LocalAccountList
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Instrumented
@Dao
interface LocalAccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(account: LocalAccount)

    @Delete
    suspend fun delete(account: LocalAccount)

    @Query("DELETE FROM local_accounts")
    suspend fun deleteAll()

    @Query("SELECT * FROM local_accounts")
    fun getAll(): Flow<List<LocalAccount>>

    @Query("SELECT * FROM local_accounts WHERE id = :id")
    suspend fun getById(id: String): LocalAccount?

    @Query("SELECT * FROM local_accounts WHERE dataType = :dataType")
    suspend fun getAccountsByType(dataType: MainEntityType): List<LocalAccount>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(accounts: List<LocalAccount>)

    /**
     * Only rows strictly older than threshold are cleared; with threshold 1000, a timestamp of 999
     * becomes null while 1000 stays.
     */
    @Query("UPDATE local_accounts SET creationTimestamp = null WHERE creationTimestamp IS NOT NULL AND creationTimestamp < :threshold")
    suspend fun clearCreationTimestampsBefore(threshold: Long)

    @Query("DELETE FROM local_accounts WHERE dataType = :dataType")
    suspend fun deleteByType(dataType: MainEntityType)

    @Transaction
    suspend fun deleteAllWithList(accountListDao: LocalAccountListDao) {
        deleteAll()
        accountListDao.deleteAll()
    }

    @Transaction
    suspend fun deleteAccountsAndUpdateListByEntityType(
        entityType: MainEntityType,
        accountListDao: LocalAccountListDao
    ) {
        // Ids are collected before deleting, since the lookup would return nothing afterwards.
        val idsToDelete = getAccountsByType(entityType).map { it.id }
        deleteByType(entityType)
        val accountList = accountListDao.observe().first()
        // Without a stored list row, only the account rows are removed.
        if (accountList != null) {
            val updatedIds =
                accountList.accountIds.filter { !idsToDelete.contains(it) }
            accountListDao.upsert(accountList.copy(accountIds = updatedIds))
        }
    }

    @Transaction
    suspend fun upsertAndUpdateAccountList(
        accounts: List<LocalAccount>,
        forceUpdateAccounts: Boolean,
        accountListDao: LocalAccountListDao
    ) {
        val accountList = accountListDao.observe().first()
        val currentList = accountList?.accountIds?.toMutableList() ?: mutableListOf()

        // New accounts are those whose ids are not yet in the stored ordering.
        val newAccounts = accounts.filter { it.id !in currentList }

        when {
            // Forcing replaces every given account row; otherwise only new rows are inserted and
            // existing rows are left as stored.
            forceUpdateAccounts -> {
                insertAll(accounts)
            }

            newAccounts.isNotEmpty() -> {
                insertAll(newAccounts)
            }
        }

        // The ordering is rewritten only when new ids exist; reversing before inserting at index 0
        // keeps input order at the front, e.g. current [c] with new [a, b] becomes [b, c], then
        // [a, b, c].
        if (newAccounts.isNotEmpty()) {
            // Add new accounts to the beginning of the list
            newAccounts.reversed().forEach { currentList.add(0, it.id) }

            val updatedAccountList = LocalAccountList(0, currentList)
            accountListDao.upsert(updatedAccountList)
        }
    }
}
