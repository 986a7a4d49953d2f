package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;

import annotations.Nullable2;

/**
 * createdAt and updatedAt are primitive longs, so absent values read as 0, never null. Field names
 * match JSON.DEVICE keys.
 */
@Instrumented
public final class PingOneDeviceModel {

    @Nullable2
    private PingOneApplicationModel application;

    private long createdAt;

    @Nullable2
    private PingOneEnvironmentModel environment;

    @Nullable2
    private String id;

    @Nullable2
    private PingOneLogsModel logs;

    @Nullable2
    private String status;

    private long updatedAt;

    @Nullable2
    private PingOneSimpleUserModel user;

    @Nullable2
    public final PingOneApplicationModel getApplication() {
        return this.application;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    @Nullable2
    public final PingOneEnvironmentModel getEnvironment() {
        return this.environment;
    }

    @Nullable2
    public final String getId() {
        return this.id;
    }

    @Nullable2
    public final PingOneLogsModel getLogs() {
        return this.logs;
    }

    @Nullable2
    public final String getStatus() {
        return this.status;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    @Nullable2
    public final PingOneSimpleUserModel getUser() {
        return this.user;
    }
}
