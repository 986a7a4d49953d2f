/*
 * Declares the Room queries for the accounts table: list every row, fetch or delete one row by id,
 * count the rows, and insert an entity so that it replaces any row it conflicts with on a key.
 */
package com.teltatec.v2.authenticationtab.braledex.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.AccountEntity

@Dao
interface AccountDao {

    @Query("SELECT * FROM accounts")
    fun getAll(): List<AccountEntity>

    @Query("SELECT * FROM accounts WHERE id = :id")
    fun getById(id: String): AccountEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: AccountEntity)

    @Query("DELETE FROM accounts WHERE id = :id")
    fun deleteById(id: String): Int

    @Query("SELECT COUNT(*) FROM accounts")
    fun count(): Int
}
