/*
 * Request body sent to "/pingidSdkMigrations". It carries the device's EC public key, a key id,
 * device metadata, a device id and a signed migration JWT. The constructor fills in metadata, the
 * public key from KeyStoreUtils and the key id from AppStateStore. deviceId, signedMigrationJWT
 * and dataCenter stay null until their setters are called, so the caller sets them before the
 * request is sent.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.MetaData;

import org.jetbrains.annotations.NotNull;

import app.attestation.AppStateStore;
import app.attestation.KeyStoreUtils;
import app.attestation.Region;

@Instrumented
public class SDKMigrationPairingKeyRequest extends Request {


    private static final String SDK_MIGRATIONS_REQUEST_URL_POSTFIX = "/pingidSdkMigrations";

    @SerializedName("publicKey")
    private String publicKey;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("metadata")
    private MetaData metaData;
    @SerializedName("signedMigrationJwt")
    private String signedMigrationJWT;
    private Region dataCenter;
    @SerializedName("publicKeyId")
    private String publicKeyId;

    /**
     * Fixed to "EC", in step with the EC public key read from KeyStoreUtils in setPublicKey.
     */
    @SerializedName("publicKeyAlg")
    private final String publicKeyAlgorithm = "EC";


    @Override
    public String getRequestType() {
        return "pingidsdkmigrations";
    }

    @NotNull
    @Override
    public String getServicePostfix() {
        return SDK_MIGRATIONS_REQUEST_URL_POSTFIX;
    }

    @Override
    public boolean isDatabaseUpdatedOnSuccess() {
        // Unlike the authentication-code approval request, this one reports that the database is
        // updated on success.
        return true;
    }

    public SDKMigrationPairingKeyRequest(final Context context) {
        super(context);
        // Runs after super(context), so the parent is fully set up before the key and metadata
        // fields are filled from the same context.
        fillMetaData(context);
        setPublicKey(context);
        setPublicKeyId(context);
    }

    private void fillMetaData(final Context context) {
        metaData = new MetaData(context);
    }

    private void setPublicKey(final Context context) {
        this.publicKey = KeyStoreUtils.getEcPublicKeyString(context);
    }

    private void setPublicKeyId(final Context context) {
        // Reads the app state store tied to the given context; the key id sent is whatever it
        // returns from getKeyAlgorithm.
        AppStateStore appStateStore = AppStateStore.instance.getValue(context);
        this.publicKeyId = appStateStore.getKeyAlgorithm();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSignedMigrationJWT(String signedMigrationJWT) {
        this.signedMigrationJWT = signedMigrationJWT;
    }

    /**
     * dataCenter is set and read only through these accessors; no serialized name is declared for
     * it.
     */
    public Region getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(Region dataCenter) {
        this.dataCenter = dataCenter;
    }
}
