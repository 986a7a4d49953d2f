/*
 * Gson-bound result of finalizing a pairing: status, id, authenticator list and posture expiration
 * time. Status, authenticators and expiration time have setters, so they can be replaced after
 * parsing, while id stays as parsed.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

@Instrumented
public final class FinalizePairingResponse extends Response {

    @Nullable
    private String status;

    @Nullable
    private String id;

    @Nullable
    private ArrayList<AuthenticatorModel> authenticators;

    /**
     * A boxed Long, so a missing expiration stays null instead of turning into 0.
     */
    @Nullable
    private Long postureExpirationTime;

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(@Nullable  String value) {
        this.status = value;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final ArrayList<AuthenticatorModel> getAuthenticators() {
        return this.authenticators;
    }

    public final void setAuthenticators(@Nullable  ArrayList<AuthenticatorModel> value) {
        this.authenticators = value;
    }

    @Nullable
    public final Long getPostureExpirationTime() {
        return this.postureExpirationTime;
    }

    public final void setPostureExpirationTime(@Nullable  Long value) {
        this.postureExpirationTime = value;
    }
}
