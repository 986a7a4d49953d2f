/*
 * Room data-access interface for the accounts table: it upserts a row by primary key, deletes by
 * id, and reads every row, a single row or the row count.
 */
package com.teltatec.v2.authenticationtab.braledex.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.data.entity.AccountEntity;

import java.util.List;

@Dao
@Instrumented
public interface AccountDao {

    /**
     * REPLACE turns this into an upsert, so a row with a conflicting key is removed before the new
     * one is written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull AccountEntity accountEntity);

    @Query("DELETE FROM accounts WHERE id = :id")
    int deleteById(@NotNull String id);

    @Query("SELECT * FROM accounts")
    @NotNull List<AccountEntity> getAll();

    @Query("SELECT * FROM accounts WHERE id = :id")
    @Nullable AccountEntity getById(@NotNull String id);

    @Query("SELECT COUNT(*) FROM accounts")
    int count();
}
