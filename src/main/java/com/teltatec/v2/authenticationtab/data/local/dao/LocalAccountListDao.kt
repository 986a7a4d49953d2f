package com.teltatec.v2.authenticationtab.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.accounts.LocalAccountList
import kotlinx.coroutines.flow.Flow

/**
 * The one row (id 0) of `local_account_list` that holds the accounts' display order. Implemented by
 * the hand-written LocalAccountListDaoImpl.
 */
@Dao
interface LocalAccountListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: LocalAccountList)

    @Query("DELETE FROM local_account_list")
    suspend fun deleteAll()

    @Query("SELECT * FROM local_account_list WHERE id = 0")
    fun observe(): Flow<LocalAccountList?>
}
