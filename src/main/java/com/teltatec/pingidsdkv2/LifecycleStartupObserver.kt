/*
 * Starts a fixed chain of one-time background workers every time the process comes to the
 * foreground, after logging the stored region. The chain is enqueued under one unique work name
 * and runs in the order trust, CA, UM, GI, test OTP. Under WorkManager, each request starts only
 * after the one before it has succeeded.
 */
package com.teltatec.pingidsdkv2

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.startup.CAWorker
import com.teltatec.pingidsdkv2.startup.GIWorker
import com.teltatec.pingidsdkv2.startup.TestOTPWorker
import com.teltatec.pingidsdkv2.startup.TrustWorker
import com.teltatec.pingidsdkv2.startup.UMWorker

import app.attestation.AppStateStore
import app.attestation.LoggerProvider
import app.attestation.MethodLogFormatter

@Instrumented
class LifecycleStartupObserver(private val context: Context) :
    DefaultLifecycleObserver {
    private val logger = LoggerProvider.getLogger()

    init {
        logger.debug("flow=[ROOT] message=\"lifecycle observer registered\"")
    }

    // called when the app comes to the foreground
    override fun onStart(owner: LifecycleOwner) {
        val caller = MethodLogFormatter.formatWithThreadName("PingOneLifecycleObserver.start()")
        logger.info(
            "flow=[ROOT] message=\"lifecycle observer triggered on thread $caller main region is set to ${AppStateStore.instance.getValue(context).region?.name}\""
        )

        val trust = OneTimeWorkRequest.Builder(TrustWorker::class.java).build()
        val ca = OneTimeWorkRequest.Builder(CAWorker::class.java).build()
        val um = OneTimeWorkRequest.Builder(UMWorker::class.java).build()
        val gi = OneTimeWorkRequest.Builder(GIWorker::class.java).build()
        val otp = OneTimeWorkRequest.Builder(TestOTPWorker::class.java).build()

        // With KEEP, a chain under this name that is still enqueued or running from an earlier
        // start makes this call a no-op, so repeated foreground switches do not stack chains; once
        // the earlier chain has finished, a new one is started.
        WorkManager.getInstance(context)
            .beginUniqueWork(
                "ping_one_startup_chain_of_unique_work",
                ExistingWorkPolicy.KEEP,
                trust
            )
            .then(ca)
            .then(um)
            .then(gi)
            .then(otp)
            .enqueue()
    }


}
