/*
 * Handles the reply to a migration pairing key request. On success it parses the JSON, stores each
 * identifier the server returned in AppStateStore and encrypted preferences, then starts pairing
 * with the returned key and hands the outcome to MigrationPairingCallback, which reads this
 * object's context and statusCallback. Exceptions and HTTP errors are logged and turned into a
 * PingOneSDKError tagged with the region name before going to
 * MigrationHelper.handleMigrationError.
 */
package app.attestation;

import android.content.Context;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.PingOne;
import com.teltatec.pingidsdkv2.PingOneSDKError;
import com.teltatec.pingidsdkv2.communication.beans.SDKMigrationPairingKeyResponse;
import com.teltatec.pingidsdkv2.PingOneSdkFlows;

@Instrumented
public final class MigrationKeyCallback implements MigrationCallback {
    /**
     * Region whose name() is attached to every error built in this class.
     */
    public final Region region;
    public final PingOne.PingOneMigrationStatusCallback statusCallback;
    public final Context context;

    public MigrationKeyCallback(MigrationHelper migrationHelper, Context context, PingOne.PingOneMigrationStatusCallback pingOneMigrationStatusCallback, Region region2) {
        this.context = context;
        this.statusCallback = pingOneMigrationStatusCallback;
        this.region = region2;
    }
    @Override 
    public void onException(Throwable th) {
        MigrationHelper.logger.error("flow=[CONVERGENCE] message=\"migration pairing process ended-up with exception \"", th);
        MigrationHelper.handleMigrationError(this.context, PingOneErrors.fromThrowableWithGeo(th, this.region.name()), this.statusCallback);
    }
    @Override
    public void onResponse(String str) {
        SDKMigrationPairingKeyResponse sDKMigrationPairingKeyResponse = (SDKMigrationPairingKeyResponse) GsonInstrumentation.fromJson(new Gson(), str, SDKMigrationPairingKeyResponse.class);
        Context context = this.context;
        // Each field is written only when present, so a reply that omits one keeps the value
        // already stored; every write updates the in-memory store field and its encrypted
        // preference together.
        if (sDKMigrationPairingKeyResponse.getServerPublicKey() != null) {
            AppStateStore store = AppStateStore.instance.getValue(context);
            // The server public key goes into the store field named sdkPrivateKey and the "spk"
            // preference.
            store.sdkPrivateKey = sDKMigrationPairingKeyResponse.getServerPublicKey();
            PreferenceWriter.saveSetting(store.context, "spk", store.sdkPrivateKey);
        }
        // Both the device data object and its id are null-checked, since either may be absent from
        // the reply.
        if (sDKMigrationPairingKeyResponse.getMobileDeviceData() != null && sDKMigrationPairingKeyResponse.getMobileDeviceData().getId() != null) {
            AppStateStore store = AppStateStore.instance.getValue(context);
            store.mobileDeviceId = sDKMigrationPairingKeyResponse.getMobileDeviceData().getId();
            PreferenceWriter.saveSetting(store.context, "mobile_device_id", store.mobileDeviceId);
        }
        if (sDKMigrationPairingKeyResponse.getMobileDeviceData() != null && sDKMigrationPairingKeyResponse.getMobileDeviceData().getMarketingName() != null) {
            AppStateStore store = AppStateStore.instance.getValue(context);
            store.mobileDeviceMarketName = sDKMigrationPairingKeyResponse.getMobileDeviceData().getMarketingName();
            PreferenceWriter.saveSetting(store.context, "mobile_device_market_name", store.mobileDeviceMarketName);
        }
        if (sDKMigrationPairingKeyResponse.getInstalledApplicationModel() != null && sDKMigrationPairingKeyResponse.getInstalledApplicationModel().getId() != null) {
            AppStateStore store = AppStateStore.instance.getValue(context);
            store.installedAppId = sDKMigrationPairingKeyResponse.getInstalledApplicationModel().getId();
            PreferenceWriter.saveSetting(store.context, "installed_app_id", store.installedAppId);
        }
        // Pairing starts even when some optional fields were missing, and the pairing key is
        // passed as parsed, null included.
        new PingOneSdkFlows().pairWithKey(this.context, sDKMigrationPairingKeyResponse.getPairingKey(), new MigrationPairingCallback(this));
    }
    @Override 
    public void onHttpError(int responseCode, String responseBody) {
        MigrationHelper.logger.error("flow=[CONVERGENCE] message=\"migration pairing key request failed\"");
        // The response code and body go into the error with ERROR_SERVER_ERROR_MIGRATION, so a 500
        // reply, for example, still reaches statusCallback through handleMigrationError.
        MigrationHelper.handleMigrationError(this.context, PingOneErrors.fromServerResponse(responseCode, ErrorCode.ERROR_SERVER_ERROR_MIGRATION, responseBody, this.region.name()), this.statusCallback);
    }
}
