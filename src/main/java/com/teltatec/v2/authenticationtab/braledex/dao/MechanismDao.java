/*
 * Room data-access interface for the mechanisms table, with rows keyed by mechanismUID and grouped
 * by accountId; it supports upsert, lookup by UID or account, and delete by UID.
 */
package com.teltatec.v2.authenticationtab.braledex.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.data.entity.MechanismEntity;

import java.util.List;

@Dao
@Instrumented
public interface MechanismDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull MechanismEntity mechanismEntity);

    /**
     * Returns null when no row has this UID.
     */
    @Query("SELECT * FROM mechanisms WHERE mechanismUID = :uid")
    @Nullable MechanismEntity getByUid(@NotNull String uid);

    /**
     * Gives an empty list, not null, when the account has no mechanisms.
     */
    @Query("SELECT * FROM mechanisms WHERE accountId = :accountId")
    @NotNull List<MechanismEntity> getByAccountId(@NotNull String accountId);

    /**
     * Returns how many rows were deleted, so 0 means no row had that UID.
     */
    @Query("DELETE FROM mechanisms WHERE mechanismUID = :uid")
    int deleteByUid (@NotNull String uid);
}
