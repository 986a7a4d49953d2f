package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;

import annotations.Nullable2;

/**
 * receivedAt reads 0 when absent. Field names match the keys in JSON.LOGS.
 */
@Instrumented
public final class PingOneLogsModel {

    @Nullable2
    private String level;
    private long receivedAt;
    @Nullable2
    private String status;
    @Nullable2
    private String supportId;

    @Nullable2
    public final String getLevel() {
        return this.level;
    }

    public final long getReceivedAt() {
        return this.receivedAt;
    }

    @Nullable2
    public final String getStatus() {
        return this.status;
    }

    @Nullable2
    public final String getSupportId() {
        return this.supportId;
    }
}
