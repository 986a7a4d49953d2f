/*
 * Holds a device-posture report and turns it into JSON with Gson, using the keys from the
 * @SerializedName annotations. Callers fill reason, reason type and nonce through the setters,
 * then call toJsonString.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class AndroidDevicePostureData {

    @SerializedName("reason")
    private String reason;
    @SerializedName("reason_type")
    private String reasonType;
    @SerializedName("nonce")
    private String nonce;
    @SerializedName("timestamp")
    private final long timestamp = System.currentTimeMillis();

    public AndroidDevicePostureData() {
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public String toJsonString() {
        // Builds a new Gson on each call. Under Gson's default settings, fields that are still
        // null are left out of the output.
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}
