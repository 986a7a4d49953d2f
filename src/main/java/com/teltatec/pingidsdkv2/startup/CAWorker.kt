/*
 * A WorkManager job that runs the attestation check in PingOneSdkFlows with the application
 * context and a null second argument, then reports success once that call returns.
 */
package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOneSdkFlows

@Instrumented
class CAWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        PingOneSdkFlows().checkAttestation(applicationContext, null)
        return Result.success()
    }
}
