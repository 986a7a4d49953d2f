/*
 * Read-only view of a device: id and status strings, creation and update times, and nested
 * application, environment, logs and user objects. Nothing in the class assigns its fields. The
 * nullable references stay null when never filled, and the two long times read 0.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@Instrumented
public final class PingOneDeviceModel {

    @Nullable
    private PingOneApplicationModel application;

    private long createdAt;

    @Nullable
    private PingOneEnvironmentModel environment;

    @Nullable
    private String id;

    @Nullable
    private PingOneLogsModel logs;

    @Nullable
    private String status;

    private long updatedAt;

    @Nullable
    private PingOneSimpleUserModel user;

    @Nullable
    public final PingOneApplicationModel getApplication() {
        return this.application;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    @Nullable
    public final PingOneEnvironmentModel getEnvironment() {
        return this.environment;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final PingOneLogsModel getLogs() {
        return this.logs;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    @Nullable
    public final PingOneSimpleUserModel getUser() {
        return this.user;
    }
}
