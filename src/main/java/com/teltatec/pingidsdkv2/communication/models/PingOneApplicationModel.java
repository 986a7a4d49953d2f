/*
 * Holds only a nullable application id, which this class exposes for reading and never sets.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@Instrumented
public final class PingOneApplicationModel {


    @Nullable
    private String id;

    @Nullable
    public final String getId() {
        return this.id;
    }

}
