/*
 * Runs FCM registration as a chain: register and registerForFcm both lead to dispatchRegistration,
 * which checks notification permission, gets a count and a status from registrationDecider and, on
 * PROCEED, has fetchTokenFcm's provider deliver a token to onRegisterComplete. A usable id is
 * queued for the server through PingIdRegistrationWorker under one unique work name when the app
 * is activated, and is handed to whichever of the wallet, PingOne and BraleDex pairings are set. A
 * failed fetch or a rejected id instead blanks the stored ids in RegistrationIdStore and, when
 * shouldNotifyUI is set, emits a device list on PingIdEventBus. Persistent state lives only in the
 * injected preference objects and RegistrationIdStore.
 */
package com.alveria.gcm

import android.content.Context
import androidx.work.WorkManager
import com.alveria.access.PreferenceManager
import com.alveria.util.RegistrationIdStore
import com.teltatec.v2.authenticationtab.data.FcmTokenProvider
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import datacenter.DataCenterManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * FCM registration orchestrator that keeps Firebase, wallet SDK, BraleDex, and PingOne tokens in sync.
 */
class FcmRegisterHelper @Inject constructor(

    private val walletSDKWrapper: WalletSDKWrapper,
    private val pingOneNotificationsManager: PushMessageHandler,
    private val frNotificationsManager: FrNotificationsManager,
    private val coroutineScope: CoroutineScope,
    private val preferenceManager: PreferenceManager,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val fcmTokenProvider: FcmTokenProvider,
) {

    /**
     * One instance of each helper per FcmRegisterHelper: registrationDecider drives
     * dispatchRegistration, requestBuilder feeds sendRegistrationRequests, and the validator and
     * work policy resolver serve onRegisterComplete.
     */
    private val registrationDecider = StatusResolver()
    private val requestBuilder = NetworkRequestFactory()
    private val registrationIdValidator = NameValidator()
    private val workPolicyResolver = WorkPolicyResolver()

    /**
     * Registers for FCM without a preferred prefix.
     * @param context context
     * @param forceServerForUpdate `boolean` force the update of the registration.
     * @param isNeededToUpdateAfterActivation `boolean` whether the update follows an activation.
     * @param shouldNotifyUI `boolean` project to UI about success and errors.
     */
    fun register(
        context: Context,
        forceServerForUpdate: Boolean,
        isNeededToUpdateAfterActivation: Boolean,
        shouldNotifyUI: Boolean
    ) {
        // Same as registerForFcm with preferredPrefix left at its default of -1.
        registerForFcm(
            context = context,
            forceServerForUpdate = forceServerForUpdate,
            isNeededToUpdateAfterActivation = isNeededToUpdateAfterActivation,
            shouldNotifyUI = shouldNotifyUI
        )
    }

    /**
     * Registers the device for FCM push notifications.
     */
    fun registerForFcm(
        context: Context,
        forceServerForUpdate: Boolean,
        isNeededToUpdateAfterActivation: Boolean,
        shouldNotifyUI: Boolean,
        preferredPrefix: Int = -1
    ) {
        // Only reorders the arguments; every check and the token fetch happen in
        // dispatchRegistration.
        dispatchRegistration(
            forceServerForUpdate,
            isNeededToUpdateAfterActivation,
            preferredPrefix,
            shouldNotifyUI,
            context
        )
    }

    // Clears the stored registration IDs.
    private fun notifyUsers(dcCount: Int) {
        // Blanks one slot per data center, so dcCount 3 clears slots 0, 1 and 2; slot 6 is cleared
        // on its own and is the slot a paired wallet's id is written to.
        for (i in 0 until dcCount) {
            RegistrationIdStore.setRegistrationId("", i)
        }
        RegistrationIdStore.setRegistrationId("", 6)
    }

    private fun sendRegistrationRequests(
        dcCount: Int,
        preferredPrefix: Int
    ) {
        // The list is built from dcCount and the preferred prefix and is only emitted here, so
        // whatever acts on it has to listen on PingIdEventBus.
        val requests =
            requestBuilder.createRequests(
                dcCount,
                preferredPrefix
            )
        PingIdEventBus.emitDeviceList(requests)
    }

    private fun onRegisterComplete(
        forceUpdate: Boolean,
        isAfterFirstActivation: Boolean,
        registrationId: String?,
        dcCount: Int,
        preferredPrefix: Int,
        shouldNotifyUI: Boolean,
        context: Context
    ) {
        when {
            // Checks run in order, so an id the validator rejects is treated like a failed fetch:
            // stored ids are blanked and the UI is told only when shouldNotifyUI is true.
            !registrationIdValidator.isUsableName(registrationId) -> {
                Timber.i("[flow=REGISTER_FOR_FCM] invalid registrationId")
                notifyUsers(dcCount)
                if (shouldNotifyUI) {
                    sendRegistrationRequests(
                        dcCount,
                        preferredPrefix
                    )
                }
            }

            // Reached only for an id the validator accepts; the null check also lets
            // registrationId be passed as a non-null String below.
            registrationId != null -> {
                Timber.i("[flow=REGISTER_FOR_FCM] registrationId received")
                // Only the server registration waits for activation. The wallet, PingOne and
                // BraleDex updates below run whether or not the app is activated.
                if (dataFetcher.isActivated()) {
                    // The worker gets every flag plus the id, so the server update runs in
                    // WorkManager rather than inside this callback.
                    val work = PingIdRegistrationWorker.createWorkRequest(
                        forceUpdate,
                        isAfterFirstActivation,
                        shouldNotifyUI,
                        preferredPrefix,
                        registrationId
                    )
                    // forceUpdate selects the ExistingWorkPolicy, which governs how this request
                    // relates to a registration job already queued under REGISTRATION_JOB_ID.
                    val policy = workPolicyResolver.toWorkPolicy(forceUpdate)
                    WorkManager.getInstance(context.applicationContext)
                        .enqueueUniqueWork(
                            REGISTRATION_JOB_ID,
                            policy,
                            work
                        )
                    Timber.d("Enqueued PingIdRegistrationWorker with policy=$policy")
                }
                // Stores the id in slot 6 first, then marks push as enabled in both the prefs and
                // walletSDKWrapper.
                if (globalPrefsHelper.isWalletPaired()) {
                    RegistrationIdStore.setRegistrationId(registrationId, 6)
                    globalPrefsHelper.setWalletPushEnabled(true)
                    walletSDKWrapper.setPushEnabled(true)
                }
                if (globalPrefsHelper.isPingOnePaired())
                    // registerToken runs in the injected coroutineScope, so this method does not
                    // wait for it and an error there does not stop the BraleDex step.
                    coroutineScope.launch {
                        pingOneNotificationsManager.registerToken(registrationId)
                    }
                if (globalPrefsHelper.isBraleDexPaired()) {
                    // Unlike the PingOne call, frNotificationsManager is not given the id here.
                    frNotificationsManager.reRegisterFirebaseToken()
                }
                // Set only on this success path; the failure paths leave the dataFetcher flag as
                // it was.
                dataFetcher.setGcmModeDisabled(false)
            }
        }
    }

    private fun fetchFcmToken(
        forceUpdate: Boolean,
        isAfterFirstActivation: Boolean,
        dcCount: Int,
        preferredPrefix: Int,
        shouldNotifyUI: Boolean,
        context: Context
    ) {
        // exceptionOrNull picks the branch, so getOrThrow below cannot throw: a null error means
        // the Result holds a token.
        fcmTokenProvider.fetchToken { task: Result<String> ->
            val error = task.exceptionOrNull()
            if (error == null) {
                val registrationId = task.getOrThrow()
                Timber.d("[flow=REGISTER_FOR_FCM] FCM Registration token for update received")
                onRegisterComplete(
                    forceUpdate,
                    isAfterFirstActivation,
                    registrationId,
                    dcCount,
                    preferredPrefix,
                    shouldNotifyUI,
                    context
                )
            } else {
                Timber.d(
                    "[flow=REGISTER_FOR_FCM] Fetching FCM registration token failed - %s",
                    error.message
                )
                // A failed fetch is handled like a rejected id: stored ids are blanked and the
                // device list is emitted only when shouldNotifyUI is true.
                notifyUsers(dcCount)
                if (shouldNotifyUI)
                    sendRegistrationRequests(
                        dcCount,
                        preferredPrefix
                    )
            }
        }
    }

    /**
     * Main entry point for FCM registration. Performs early validations and dispatches the registration task.
     * @param forceServerForUpdate `boolean` force the update of the registration.
     * @param isNeededToUpdateAfterActivation `boolean` whether the update follows an activation.
     * @param preferredPrefix `int` optional prefix for update.
     * @param shouldNotifyUI `boolean` project to UI about success and errors.
     */
    private fun dispatchRegistration(
        forceServerForUpdate: Boolean,
        isNeededToUpdateAfterActivation: Boolean,
        preferredPrefix: Int,
        shouldNotifyUI: Boolean,
        context: Context
    ) {
        // Without notification permission nothing else runs: stored ids stay as they are and the
        // UI gets no event even when shouldNotifyUI is true.
        if (!AppInfo.isNotificationPermissionGranted()) {
            Timber.i("[flow=REGISTER_FOR_FCM] notification permission not granted")
            return
        }

        // dcCount is whatever requestCount derives from the preferred prefix and the number of
        // distinct prefixes; it is worked out before the status so the Play Services and fetch
        // branches can pass it on.
        val uniquePrefixCount = DataCenterManager.getUniquePrefixes().size
        val dcCount =
            registrationDecider.requestCount(
                preferredPrefix,
                uniquePrefixCount
            )

        // The status depends on deactivation, the three pairing flags and the Play Services result
        // code, which GoogleApiAvailability returns as an int such as ConnectionResult.SUCCESS
        // rather than a boolean.
        val decision = registrationDecider.resolveStatus(
            preferenceManager.isDeactivated(),
            globalPrefsHelper.isWalletPaired(),
            globalPrefsHelper.isBraleDexPaired(),
            globalPrefsHelper.isPingOnePaired(),
            com.google.android.gms.common.GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context)
        )
        Timber.i("[flow=REGISTER_FOR_FCM] decision=$decision")
        when (decision) {
            RegistrationStatus.INACTIVE_AND_NOT_PAIRED -> {
                Timber.i("[flow=REGISTER_FOR_FCM] app inactive, wallet not paired, BraleDex not paired")
                // No token is fetched; this path clears the GCM-disabled flag through
                // preferenceManager, while the success path in onRegisterComplete uses
                // dataFetcher.
                preferenceManager.setGcmModeDisabled(false)
            }

            RegistrationStatus.GOOGLE_PLAY_SERVICES_MISSING -> {
                Timber.i("[flow=REGISTER_FOR_FCM] Google Play Services not available")
                // Unlike the fetch-failure path, stored ids are left untouched here; only the UI
                // may be told.
                if (shouldNotifyUI)
                    sendRegistrationRequests(
                        dcCount,
                        preferredPrefix
                    )
            }

            RegistrationStatus.PROCEED -> {
                Timber.i("[flow=REGISTER_FOR_FCM] Start FCM Register")
                // Only this branch reaches FCM; the flow continues in the fetchToken callback.
                fetchFcmToken(
                    forceServerForUpdate,
                    isNeededToUpdateAfterActivation,
                    dcCount,
                    preferredPrefix,
                    shouldNotifyUI,
                    context
                )
            }
        }
    }

    companion object {
        const val FCM_UPDATE_FORCE_SERVER: String = "FCM_UPDATE_FORCE_SERVER"
        const val FCM_REGISTER_TRIGGERED: String = "FCM_REGISTER_TRIGGERED"
        const val FROM_SWIPE_ACTIVITY: String = "FROM_SWIPE_ACTIVITY"

        /**
         * DC number to send request to
         */
        const val DATA_CENTER_NUMBER: String = "DATA_CENTER_NUMBER"

        /**
         * FCM registration ID to register at DC
         */
        const val FCM_REGISTRATION_ID: String = "FCM_REGISTRATION_ID"
        /**
         * One fixed unique work name, so every registration job enqueued by onRegisterComplete
         * shares a single WorkManager slot and the chosen policy decides how a new one meets a
         * queued one.
         */
        private const val REGISTRATION_JOB_ID: String = "PING_ID_REGISTRATION_JOB_ID_1000"
    }
}
