/*
 * Final step of migration pairing: on success it records migration_status as NOT_NEEDED in
 * encrypted preferences, queues a device info request and, when that finishes, reports DONE with
 * the pairing info; on error, both onComplete paths log and pass the error to
 * MigrationHelper.handleMigrationError.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.PingOne;
import com.teltatec.pingidsdkv2.PingOneSDKError;
import com.teltatec.pingidsdkv2.migration.MigrationStatus;
import com.teltatec.pingidsdkv2.types.PairingInfo;

@Instrumented
public final class MigrationPairingCallback implements PingOne.PingOneSDKPairingCallback {
    public final MigrationKeyCallback migration;

    public MigrationPairingCallback(MigrationKeyCallback migrationKeyCallback) {
        this.migration = migrationKeyCallback;
    }
    @Override
    public void onComplete(PairingInfo pairingInfo, PingOneSDKError pingOneSDKError) {
        if (pingOneSDKError == null) {
            MigrationHelper.logger.info("flow=[CONVERGENCE] message=\"migration pairing process completed\"");
            EncryptedPrefs.getInstance().getClass();
            EncryptedPrefs.encryptAndStore(this.migration.context, "migration_status", MigrationStatus.NOT_NEEDED.name());
            // The device info result and its error are ignored, so DONE is reported even when that
            // request fails.
            new DeviceInfoFetcher2().queueDeviceInfoRequest(this.migration.context, (deviceId, err) ->
              this.migration.statusCallback.onComplete(MigrationStatus.DONE, pairingInfo, null));
        } else {
            // A non-null error is routed to the single-argument overload, so both failure paths
            // share one handler.
            onComplete(pingOneSDKError);
        }
    }
    @Override
    public void onComplete(PingOneSDKError error) {
        MigrationHelper.logger.error("flow=[CONVERGENCE] message=\"migration pairing process failed\"");
        MigrationHelper.handleMigrationError(this.migration.context, error, this.migration.statusCallback);
    }
}
