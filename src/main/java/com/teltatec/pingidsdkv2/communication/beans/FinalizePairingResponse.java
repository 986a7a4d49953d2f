package com.teltatec.pingidsdkv2.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel;

import f8.m;

import java.util.ArrayList;

@Instrumented
public final class FinalizePairingResponse extends Response {

    @m
    private String status;

    @m
    private String id;

    @m
    private ArrayList<AuthenticatorModel> authenticators;

    /**
     * This is a boxed Long, so an absent key stays null and can be told apart from 0.
     */
    @m
    private Long postureExpirationTime;

    @m
    public final String getStatus() {
        return this.status;
    }

    /**
     * The status, authenticators and posture expiry can be overwritten after parsing, but id has
     * no setter.
     */
    public final void setStatus(@m  String value) {
        this.status = value;
    }

    @m
    public final String getId() {
        return this.id;
    }

    @m
    public final ArrayList<AuthenticatorModel> getAuthenticators() {
        // Returns the list itself, not a copy.
        return this.authenticators;
    }

    public final void setAuthenticators(@m  ArrayList<AuthenticatorModel> value) {
        this.authenticators = value;
    }

    @m
    public final Long getPostureExpirationTime() {
        return this.postureExpirationTime;
    }

    public final void setPostureExpirationTime(@m  Long value) {
        this.postureExpirationTime = value;
    }
}
