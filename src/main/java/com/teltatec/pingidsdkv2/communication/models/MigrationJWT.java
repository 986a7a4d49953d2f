/*
 * Builds the claim set for a migration token and serializes it to JSON with Gson. The constructor
 * fixes a random jti, an expiry two minutes ahead, a device fingerprint and a MetaData object, all
 * from the given Context. Device id, public key and key algorithm are set afterwards through
 * setters. Any left null are omitted under Gson's default settings.
 */
package com.teltatec.pingidsdkv2.communication.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.attestation.DeviceInfo;

@Instrumented
public class MigrationJWT {

    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("publicKey")
    private String publicKey;
    @SerializedName("publicKeyAlg")
    private String publicKeyAlg;

    @SerializedName("jti")
    private final String requestId = UUID.randomUUID().toString();
    @SerializedName("exp")
    private final long expiresAt;
    @SerializedName("fnp")
    private final String fingerprint;

    @SerializedName("metadata")
    private MetaData metaData;

    public MigrationJWT(Context context) {
        // Counts in epoch seconds, not milliseconds: the current second plus 120. For example, a
        // current second of 1000 gives an exp of 1120.
        long soon = Instant.now().getEpochSecond() + TimeUnit.MINUTES.toSeconds(2);
        expiresAt = soon;
        fingerprint = DeviceInfo.getDeviceFingerprint(context);

        // Runs after the other final fields are assigned, so a MetaData object exists before any
        // setter or toJsonString call.
        fillMetaData(context);
    }

    private void fillMetaData(Context context) {
        metaData = new MetaData(context);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPublicKeyAlg(String publicKeyAlg) {
        this.publicKeyAlg = publicKeyAlg;
    }

    public String toJsonString() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}
