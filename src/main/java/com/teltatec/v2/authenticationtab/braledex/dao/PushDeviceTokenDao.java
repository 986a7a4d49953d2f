package com.teltatec.v2.authenticationtab.braledex.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.data.entity.PushDeviceTokenEntity;

@Dao
@Instrumented
public interface PushDeviceTokenDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull PushDeviceTokenEntity pushDeviceTokenEntity);

    /**
     * Deleting an id that is not stored changes nothing and reports nothing.
     */
    @Query("DELETE FROM push_device_tokens WHERE id = :id")
    void delete(@NotNull String id);

    /**
     * Null when no token is stored under this id.
     */
    @Query("SELECT * FROM push_device_tokens WHERE id = :id")
    @Nullable PushDeviceTokenEntity get(@NotNull String id);

    /**
     * Static forms of delete and get where the id may be left to its default, the fixed
     * "PUSH_DEVICE_TOKEN" entry.
     */
    @Instrumented
    final class PushTokenDaoCompanion {

        /**
         * Deletes the token entry, using the fixed token id when bit 0 of the mask marks the id as defaulted.
         */
        public static void delete(PushDeviceTokenDao pushTokenDao, String id, int defaultsMask, Object superCall) {
            // Callers must pass null here; any other value throws before the table is touched.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: delete");
            }
            // Only bit 0 of the mask matters: mask 1 with id "x" deletes "PUSH_DEVICE_TOKEN", mask
            // 0 deletes "x".
            pushTokenDao.delete((defaultsMask & 1) != 0 ? "PUSH_DEVICE_TOKEN" : id);
        }

        /**
         * Reads the token entry, using the fixed token id when bit 0 of the mask marks the id as defaulted.
         */
        public static PushDeviceTokenEntity get(PushDeviceTokenDao pushTokenDao, String id, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
            }
            // Mask 1 ignores the passed id, even when it is null.
            return pushTokenDao.get((defaultsMask & 1) != 0 ? "PUSH_DEVICE_TOKEN" : id);
        }
    }
}
