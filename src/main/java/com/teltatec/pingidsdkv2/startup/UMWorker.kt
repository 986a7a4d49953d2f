/*
 * A WorkManager job that updates metadata through PingOneSdkFlows and turns a non-null error from
 * its callback into a failure result.
 */
package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.PingOneSdkFlows

@Instrumented
class UMWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        var result = Result.success()

        // The error changes the result only if the callback runs before updateMetadata returns; a
        // callback that runs later leaves success in place.
        PingOneSdkFlows.updateMetadata(applicationContext) { pingOneSDKError: PingOneSDKError? ->
            if (pingOneSDKError != null) {
                result = Result.failure()
            }
        }
        return result
    }
}
