/*
 * Sends a devices-info request through the shared MigrationRequestSender and suspends until the
 * continuation, handed to DeviceInfoHandler together with the SDK callback, is resumed or
 * cancelled.
 */
package app.attestation

import android.content.Context
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.communication.beans.DevicesRequest
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun DeviceInfoFetcher(
    context: Context,
    loggerHolder: DeviceInfoFetcher2,
    callback: PingOne.PingOneGetInfoCallback
) =
    suspendCancellableCoroutine<Unit> {
        val getDevicesInfoRequest = DevicesRequest(context)
        loggerHolder.logger.value.info("DeviceInfo request start")
        (MigrationRequestSender.instance.getValue(context) as MigrationRequestSender).sendRequest(getDevicesInfoRequest, DeviceInfoHandler(loggerHolder, callback, it))
    }
