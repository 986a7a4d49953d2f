package com.teltatec.pingidsdkv2.communication.beans;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.OTPModel;
import com.teltatec.pingidsdkv2.communication.models.PingOneDeviceModel;

import f8.m;

import app.attestation.RuntimeMarker;

/**
 * Parsed device data. Reference fields are null when their key is absent.
 */
@Instrumented
public final class DevicesResponse extends Response {

    @m
    @RuntimeMarker
    private String universalTrustJwt;

    @m
    @RuntimeMarker
    private String regionJwt;

    @m
    private String regionJwtJti;

    /**
     * This primitive defaults to false when the key is absent, so absence and an explicit false
     * look the same.
     */
    private boolean shouldInvalidatePosture;

    @m
    private String globalId;

    @m
    private String keyRotationStatus;

    @m
    private PingOneDeviceModel[] devices;

    // "public" is a Java keyword, so the JSON key is mapped explicitly
    @m
    @SerializedName("public")
    private JsonObject publicData;

    @m
    private OTPModel totp;

    @m
    public final String getUniversalTrustJwt() {
        return this.universalTrustJwt;
    }

    @m
    public final String getRegionJwt() {
        return this.regionJwt;
    }

    @m
    public final String getRegionJwtJti() {
        return this.regionJwtJti;
    }

    public final boolean getShouldInvalidatePosture() {
        return this.shouldInvalidatePosture;
    }

    @m
    public final String getGlobalId() {
        return this.globalId;
    }

    @m
    public final String getKeyRotationStatus() {
        return this.keyRotationStatus;
    }

    /**
     * Returns the array itself, so changes a caller makes to it show up in this response.
     */
    @m
    public final PingOneDeviceModel[] getDevices() {
        return this.devices;
    }

    @m
    public final JsonObject getPublic() {
        // Holds the "public" object as raw JSON, with no typed model.
        return this.publicData;
    }

    @m
    public final OTPModel getTotp() {
        return this.totp;
    }
}
