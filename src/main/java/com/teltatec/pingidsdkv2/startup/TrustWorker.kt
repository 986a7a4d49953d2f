/*
 * A WorkManager job that sets up device trust with the server for the first stored region. It
 * fails early when no region is stored. It also fails early when the older prefs file still holds
 * a device id, because trust then comes after migration. If the app is not yet trusted and the
 * TRUST one-time flag can be taken, it builds a TrustRequest with a two-letter region code. It
 * sends that request synchronously through the sender for that code, and a TrustEstablishCallback
 * receives the outcome.
 */
package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.beans.TrustRequest
import com.teltatec.pingonemfa.MfaException
import app.attestation.AppStateStore
import app.attestation.Region as DataCenter
import app.attestation.LoggerProvider
import app.attestation.OneTimeFlags
import app.attestation.OperationType
import app.attestation.MigrationRequestSender
import app.attestation.TrustEstablishCallback
import org.slf4j.Logger

@Instrumented
class TrustWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        const val DEFAULT_CODE = 0
    }

    private val logger: Logger by lazy { LoggerProvider.getLogger() }

    override fun doWork(): Result {
        val workResult = Result.success()

        val firstRegion = AppStateStore.instance.getValue(applicationContext).getFirstRegion()
        if (firstRegion == null) {
            logger.warn("flow=[ESTABLISH_TRUST] message=\"region is not set\"")
            // Fail now and wait for region to be set
            return Result.failure()
        }
        // This reads the older pingidsdk.prefs file, not the current SDK prefs.
        if (applicationContext
                .getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE)
                .getString("device_id", null) != null
        ) {
            logger.info("flow=[ESTABLISH_TRUST] message=\"migration expected, trust will be established afterwards\"")
            // Old device id exists: fail now, trust is established after migration
            return Result.failure()
        }

        // When the app is already trusted, the worker sends nothing and returns success.
        if (!AppStateStore.instance.getValue(applicationContext).trusted) {
            // trySet lets only one trust flow run at a time; if the flag is already taken, the
            // worker logs this and still succeeds.
            if (OneTimeFlags.trySet(OperationType.TRUST)) {
                logger.info("flow=[ESTABLISH_TRUST] message=\"flow started\"")

                val requestRouter = MigrationRequestSender.instance.getValue(applicationContext) as MigrationRequestSender
                val trustRequest = TrustRequest(applicationContext)
                // The when has no else branch, so every region constant must map to a code. For
                // example, EUROPE gives "EU", which then selects the sender below.
                trustRequest.region =
                    when (firstRegion) {
                        DataCenter.NORTH_AMERICA -> "NA"
                        DataCenter.EUROPE -> "EU"
                        DataCenter.CANADA -> "CA"
                        DataCenter.AUSTRALIA -> "AU"
                        DataCenter.SINGAPORE -> "SG"
                    }

                val callback = TrustEstablishCallback(this, firstRegion)

                val manager =
                    MigrationRequestSender.getSenderForGeo(
                            trustRequest.region,
                        )
                // With no sender for the code, the callback gets an MfaException, so this case
                // reaches the same error path as a failed request.
                if (manager != null) {
                    manager.sendSync(requestRouter.context, trustRequest, callback)
                } else {
                    callback.onException(MfaException())
                }
            } else {
                logger.info("flow=[ESTABLISH_TRUST] message=\"flow is already running\"")
            }
        }

        // Success is returned even after a failed trust call, since the callback handles that
        // outcome.
        return workResult
    }
}
