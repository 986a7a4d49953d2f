/*
 * Finalize-pairing request that also sends a device posture model under the JSON key
 * devicePosture. It reuses the parent constructor for region, pairing id and local data.
 * setRequestId stores the given id as the request's jti.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.PingOnePostureModel;

@Instrumented
public class FinalizePairingRequestWithPosture extends FinalizePairingRequest {
    public void setRequestId(String requestId) {
        // The request id is kept as the jti through the parent's setter; no separate field is
        // added.
        this.setJti(requestId);
    }

    String random;
    public void setRandom(String random) {
        this.random = random;
    }

    @SerializedName("devicePosture")
    private final PingOnePostureModel devicePosture;

    public FinalizePairingRequestWithPosture(final Context context, final String regionCode, final String pairingId, final String localData, final PingOnePostureModel devicePosture) {
        super(context, regionCode, pairingId, localData);
        this.devicePosture = devicePosture;
    }
}
