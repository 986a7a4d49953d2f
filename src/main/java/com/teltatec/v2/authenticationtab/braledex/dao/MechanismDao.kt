/*
 * Declares the Room queries for the mechanisms table: look a row up by mechanismUID, list the rows
 * for one accountId, insert with replace, and delete by UID.
 */
package com.teltatec.v2.authenticationtab.braledex.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.MechanismEntity

@Dao
interface MechanismDao {

    /** Get a Mechanism by its unique mechanismUID. */
    @Query("SELECT * FROM mechanisms WHERE mechanismUID = :uid")
    fun getByUid(uid: String): MechanismEntity?

    /** return all mechanisms belonging to an account. */
    @Query("SELECT * FROM mechanisms WHERE accountId = :accountId")
    fun getByAccountId(accountId: String): List<MechanismEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: MechanismEntity)

    /**
     * Returns how many rows were removed, so 0 means that no mechanism had that UID.
     */
    @Query("DELETE FROM mechanisms WHERE mechanismUID = :uid")
    fun deleteByUid(uid: String): Int
}
