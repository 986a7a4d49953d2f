package com.alveria.gcm

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.alveria.access.PreferenceManager
import com.alveria.util.RegistrationIdStore
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.network.PushNotificationsResponseStatus
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import datacenter.DataCenterManager
import timber.log.Timber

/**
 * Sends a new push token to every paired data center (or only the preferred one) whose stored
 * token differs, or to all of them when forced. A failed data center is retried on the
 * back-off of PingIdRegistrationIntentServiceHelper; the per-data-center outcome goes to the UI
 * when asked.
 */
@HiltWorker
class PingIdRegistrationWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val preferenceManager: PreferenceManager,
    private val registrationUpdateUseCase: RegistrationIdUpdater,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val registrationId = inputData.getString(FcmRegisterHelper.FCM_REGISTRATION_ID) ?: return Result.failure()
        val forceUpdate = inputData.getBoolean(FcmRegisterHelper.FCM_UPDATE_FORCE_SERVER, false)
        val afterActivation = inputData.getBoolean(KEY_AFTER_ACTIVATION, false)
        val notifyUi = inputData.getBoolean(KEY_NOTIFY_UI, false)
        val preferred = inputData.getInt(FcmRegisterHelper.DATA_CENTER_NUMBER, -1)
        val dataCenters = if (preferred != -1) listOf(preferred) else (0 until DataCenterManager.getUniquePrefixes().size).toList()

        val results = dataCenters.map { dataCenter ->
            if (!forceUpdate && !afterActivation && RegistrationIdStore.getRegistrationId(dataCenter) == registrationId) {
                Timber.i("[flow=UPDATE_REGISTRATION_ID] [dc=%d] token unchanged", dataCenter)
                return@map PushNotificationsResponseStatus(dataCenter, 0, null)
            }
            val result = try {
                registrationUpdateUseCase.update(registrationId, dataCenter)
            } catch (e: Exception) {
                Timber.e(e, "[flow=UPDATE_REGISTRATION_ID] [dc=%d] failed", dataCenter)
                RegistrationUpdateResult(false, -1, e.message)
            }
            if (result.successful) {
                RegistrationIdStore.setRegistrationId(registrationId, dataCenter)
                preferenceManager.setAlarmTimeState("1S")
            } else {
                PingIdRegistrationIntentServiceHelper.scheduleRegistration(context, true, dataCenter)
            }
            PushNotificationsResponseStatus(dataCenter, result.responseStatus, result.errorDescription)
        }
        if (notifyUi) {
            PingIdEventBus.emitDeviceList(results)
        }
        return Result.success()
    }

    companion object {
        private const val KEY_AFTER_ACTIVATION = "IS_AFTER_FIRST_ACTIVATION"
        private const val KEY_NOTIFY_UI = "SHOULD_NOTIFY_UI"

        fun createWorkRequest(
            forceUpdate: Boolean,
            isAfterFirstActivation: Boolean,
            shouldNotifyUI: Boolean,
            preferredPrefix: Int,
            registrationId: String,
        ): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(PingIdRegistrationWorker::class.java)
                .setInputData(
                    workDataOf(
                        FcmRegisterHelper.FCM_UPDATE_FORCE_SERVER to forceUpdate,
                        KEY_AFTER_ACTIVATION to isAfterFirstActivation,
                        KEY_NOTIFY_UI to shouldNotifyUI,
                        FcmRegisterHelper.DATA_CENTER_NUMBER to preferredPrefix,
                        FcmRegisterHelper.FCM_REGISTRATION_ID to registrationId,
                    )
                )
                .build()
    }
}
