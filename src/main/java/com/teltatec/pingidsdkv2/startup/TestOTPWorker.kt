package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import app.attestation.EncryptedPrefs
import app.attestation.StringUtils
import app.attestation.TotpHandler

@Instrumented
class TestOTPWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val workResult = Result.success()
        // The TOTP state is read from "pingidsdkv2.prefs" and defaults to false when the key is
        // absent.
        if (!applicationContext
                .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
                .getBoolean("totp_state", false)
        ) {
            // If TOTP state is TRUE we skip TEST OTP completely.
            // If TOTP Secret is not set we skip TEST OTP
            if (!StringUtils.isBlank(EncryptedPrefs.getString(applicationContext, "totp_secret"))) {
                val otpHandler = TotpHandler()
                otpHandler.sendTestOtp(applicationContext)
            }
        }
        // Success is returned whether a test OTP was sent or skipped.
        return workResult
    }
}
