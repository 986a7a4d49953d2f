/*
 * Room data-access interface for the push_notifications table. Callers can find a notification by
 * its row id, its messageId or its owning mechanismUID, list every row, upsert one, and delete by
 * id.
 */
package com.teltatec.v2.authenticationtab.braledex.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.data.entity.PushNotificationEntity;

import java.util.List;

@Dao
@Instrumented
public interface PushNotificationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull PushNotificationEntity pushNotificationEntity);

    @Query("SELECT * FROM push_notifications WHERE mechanismUID = :uid")
    @NotNull List<PushNotificationEntity> getByMechanismUid(@NotNull String uid);

    @Query("SELECT * FROM push_notifications")
    @NotNull List<PushNotificationEntity> getAll();

    /**
     * Yields null if no notification carries this messageId; if several do, Room returns only the
     * first row of the result.
     */
    @Query("SELECT * FROM push_notifications WHERE messageId = :msgId")
    @Nullable PushNotificationEntity getByMessageId(@NotNull String msgId);

    @Query("SELECT * FROM push_notifications WHERE id = :id")
    @Nullable PushNotificationEntity getById(@NotNull String id);

    @Query("DELETE FROM push_notifications WHERE id = :id")
    int deleteById(@NotNull String id);
}
