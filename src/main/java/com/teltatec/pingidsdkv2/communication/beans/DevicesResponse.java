/*
 * Holds a device-list response parsed by Gson: tokens, a global id, key-rotation status, device
 * models, a free-form public JSON object and TOTP data. Every getter returns the parsed field
 * directly. All fields except shouldInvalidatePosture are nullable and stay null when the JSON
 * lacks them. Only publicData carries an explicit @SerializedName; the rest rely on the Gson
 * naming policy in use.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.OTPModel;
import com.teltatec.pingidsdkv2.communication.models.PingOneDeviceModel;

import org.jetbrains.annotations.Nullable;

import app.attestation.RuntimeMarker;

@Instrumented
public final class DevicesResponse extends Response {

    @Nullable
    @RuntimeMarker
    private String universalTrustJwt;

    @Nullable
    @RuntimeMarker
    private String regionJwt;

    @Nullable
    private String regionJwtJti;

    /**
     * A primitive boolean, so it reads false when the key is absent, unlike the nullable fields
     * around it.
     */
    private boolean shouldInvalidatePosture;

    @Nullable
    private String globalId;

    @Nullable
    private String keyRotationStatus;

    /**
     * Null when the key is absent, which callers must handle separately from an empty array.
     */
    @Nullable
    private PingOneDeviceModel[] devices;

    // "public" is a Java keyword, so the JSON key is mapped explicitly
    @Nullable
    @SerializedName("public")
    private JsonObject publicData;

    @Nullable
    private OTPModel totp;

    @Nullable
    public final String getUniversalTrustJwt() {
        return this.universalTrustJwt;
    }

    @Nullable
    public final String getRegionJwt() {
        return this.regionJwt;
    }

    @Nullable
    public final String getRegionJwtJti() {
        return this.regionJwtJti;
    }

    public final boolean getShouldInvalidatePosture() {
        return this.shouldInvalidatePosture;
    }

    @Nullable
    public final String getGlobalId() {
        return this.globalId;
    }

    @Nullable
    public final String getKeyRotationStatus() {
        return this.keyRotationStatus;
    }

    @Nullable
    public final PingOneDeviceModel[] getDevices() {
        return this.devices;
    }

    /**
     * Returns the object stored under the JSON key "public", under a getter name that cannot be
     * the bare keyword.
     */
    @Nullable
    public final JsonObject getPublic() {
        return this.publicData;
    }

    @Nullable
    public final OTPModel getTotp() {
        return this.totp;
    }
}
