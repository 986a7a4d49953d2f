package com.teltatec.pingidsdkv2.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

import f8.m;

import java.util.ArrayList;

@Instrumented
public final class GeosResponse extends Response {
    @m
    private ArrayList<Geo> geos;

    /**
     * Returns the parsed list itself, or null when the "geos" key is absent.
     */
    @m
    public final ArrayList<Geo> getGeos() {
        return this.geos;
    }
}
