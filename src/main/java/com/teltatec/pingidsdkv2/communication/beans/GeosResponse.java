/*
 * Wraps the list of Geo entries read from the response; the list stays null when the JSON has no
 * geos key.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

@Instrumented
public final class GeosResponse extends Response {
    @Nullable
    private ArrayList<Geo> geos;

    @Nullable
    public final ArrayList<Geo> getGeos() {
        return this.geos;
    }
}
