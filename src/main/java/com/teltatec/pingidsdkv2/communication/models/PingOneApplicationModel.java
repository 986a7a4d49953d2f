package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;

import annotations.Nullable2;

/**
 * The id has no setter here and stays null unless assigned some other way.
 */
@Instrumented
public final class PingOneApplicationModel {


    @Nullable2
    private String id;

    @Nullable2
    public final String getId() {
        return this.id;
    }

}
