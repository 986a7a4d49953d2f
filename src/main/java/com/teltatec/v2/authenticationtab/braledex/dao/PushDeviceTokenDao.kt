package com.teltatec.v2.authenticationtab.braledex.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.PushDeviceTokenEntity

/**
 * DAO for push device tokens stored in the `push_device_tokens` table.
 */
@Dao
interface PushDeviceTokenDao {

    // Insert (or update) a token.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: PushDeviceTokenEntity)

    // Delete the token with the given id.
    @Query("DELETE FROM push_device_tokens WHERE id = :id")
    fun delete(id: String)

    /**
     * Returns null when no token is stored under this id. Delete above reports nothing, so callers
     * cannot tell whether a row existed.
     */
    @Query("SELECT * FROM push_device_tokens WHERE id = :id")
    fun get(id: String): PushDeviceTokenEntity?
}
