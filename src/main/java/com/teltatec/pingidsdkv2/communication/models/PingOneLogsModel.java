/*
 * Read-only record of a log entry: level, status and support id strings, plus a receivedAt time
 * that reads 0 when never assigned. The class itself assigns none of its fields.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@Instrumented
public final class PingOneLogsModel {

    @Nullable
    private String level;
    private long receivedAt;
    @Nullable
    private String status;
    @Nullable
    private String supportId;

    @Nullable
    public final String getLevel() {
        return this.level;
    }

    public final long getReceivedAt() {
        return this.receivedAt;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    @Nullable
    public final String getSupportId() {
        return this.supportId;
    }
}
