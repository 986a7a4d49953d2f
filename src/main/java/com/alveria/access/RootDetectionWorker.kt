/*
 * A WorkManager worker that runs the device root check once per request and saves the result to
 * both preference stores. The plain preference flag is reset to false before the check, so a
 * failed check leaves false there while the encrypted store keeps its previous value.
 */
package com.alveria.access

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs
import com.teltatec.v2.utils.AppInfo
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

@HiltWorker
@Instrumented
class RootDetectionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val preferenceManager: PreferenceManager,
    private val pingOneEncryptedPrefs: PingOneEncryptedPrefs
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        runRootCheck()
        // Success is reported even after a failed check, so WorkManager does not retry.
        return Result.success()
    }

    companion object {
        const val JOB_ID = "ROOT_DETECTION_JOB_ID_1001"

        @JvmStatic
        fun createWorkRequest(): OneTimeWorkRequest {
            // Built with default settings: no constraints and no input data.
            return OneTimeWorkRequest.Builder(
                RootDetectionWorker::class.java
            ).build()
        }
    }

    private fun runRootCheck() {
        Timber.i("[ROOT DETECTION] Start")
        preferenceManager.rooted = false
        try {
            val result = AppInfo.isDeviceRooted()
            preferenceManager.rooted = result
            pingOneEncryptedPrefs.setRooted(result)
            Timber.i("[ROOT DETECTION] 444  AppUtils.isDeviceRooted returned $result")
        } catch (t: Throwable) {
            Timber.e(t, "[ROOT DETECTION] The check failed. message=" + t.message)
        }
    }


}
