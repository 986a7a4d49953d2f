/*
 * A WorkManager job that builds a device-info flow and hands it to PingOneFacade.runFlow,
 * reporting success once that call returns.
 */
package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.GetDeviceInfoFlow
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneFacade

@Instrumented
class GIWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val workResult = Result.success()

        // The callback ignores both of its values, so the flow's outcome never changes this
        // worker's result.
        GetDeviceInfoFlow(
            applicationContext,
            // No op
            PingOne.PingOneGetInfoCallback { _, _ -> },
        ).apply {
            PingOneFacade.runFlow(applicationContext, this)
        }

        return workResult
    }
}
