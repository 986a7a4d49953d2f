/*
 * Gson binding of the reply to an SDK migration request. The JSON keys installedApplication and
 * mobileDevice are mapped to fields with different Java names, and pairingKey and serverPublicKey
 * keep their names. Only getters exist, so values stay as parsed and are null when a key is
 * missing.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.InstalledApplicationModel;
import com.teltatec.pingidsdkv2.communication.models.MobileDeviceData;

@Instrumented
public class SDKMigrationPairingKeyResponse extends Response {

    @SerializedName("installedApplication")
    private InstalledApplicationModel installedApplicationModel;

    @SerializedName("mobileDevice")
    private MobileDeviceData mobileDeviceData;

    /**
     * Returned unchanged as a string; nothing here validates or decodes it.
     */
    @SerializedName("pairingKey")
    private String pairingKey;

    @SerializedName("serverPublicKey")
    private String serverPublicKey;

    public InstalledApplicationModel getInstalledApplicationModel() {
        return installedApplicationModel;
    }

    public MobileDeviceData getMobileDeviceData() {
        return mobileDeviceData;
    }

    public String getPairingKey() {
        return pairingKey;
    }

    public String getServerPublicKey() {
        return serverPublicKey;
    }
}
