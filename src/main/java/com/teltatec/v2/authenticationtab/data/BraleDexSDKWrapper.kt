package com.teltatec.v2.authenticationtab.data

import android.accounts.AuthenticatorException
import android.content.Context
import android.net.Uri

import app.accounts.AccountType
import app.accounts.LocalAccount
import app.accounts.LocalAccountList

import com.alveria.logger.BraleDexLogger
import com.alveria.util.AppUtils
import com.google.firebase.messaging.RemoteMessage
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.TaskState

import dagger.hilt.android.qualifiers.ApplicationContext

import pairing.PairingResult

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.braledex.android.auth.a2_2
import org.braledex.android.auth.a_2
import org.braledex.android.auth.k1_2
import org.braledex.android.auth.m1_2
import org.braledex.android.auth.p0_2
import org.braledex.android.auth.q0_2
import org.braledex.android.auth.s
import org.braledex.android.auth.u
import org.braledex.android.auth.y1_2
import org.braledex.android.auth.z0_2
import org.braledex.android.auth.exception.AccountLockException
import org.braledex.android.auth.exception.InvalidNotificationException
import org.braledex.android.auth.exception.MechanismUpdatePushTokenException
import org.braledex.android.auth.exception.OathMechanismException

import timber.log.Timber

/**
 * Wrapper around the BraleDex SDK. It exposes account management and push mechanism operations.
 */
@Singleton
@Instrumented
class BraleDexSDKWrapper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localAccountDataSource: LocalAccountDataSource,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val appScope: CoroutineScope,
    private val storageClient: y1_2,
    private val fcmTokenProvider: FcmTokenProvider
) {
    var fraClient: s? = null
    private var fcmToken: String? = null
    private var newAccountType: AccountType = AccountType.UNSPECIFIED

    // Serializes all reads/writes to LocalAccount + corresponding AccountListItem.
    private val clientMutex = Mutex()

    /**
     * Signals when FRA init + (optionally) FCM token work is finished.
     *
     * Awaited via [awaitReady].
     */
    @Volatile
    private var initJob: Deferred<Unit> = appScope.async {
        // Runs once when the singleton is built, on appScope, so FRA start-up begins before any
        // caller asks for it. Only restartFraClient replaces this job.
        fetchTokenAndStartFraClient()
    }

    /**
     * Awaits completion of the ongoing FRA init + optional FCM token retrieval (init job).
     * If initialization was cancelled, this method will silently absorb the cancellation.
     */
    suspend fun awaitReady() {
        try {
            // await() rethrows CancellationException when this job was cancelled, for example when
            // restartFraClient swapped it out. Any other exception from the init work still
            // propagates to the caller.
            initJob.await()
        } catch (_: CancellationException) {
            // Initialization was cancelled
            // We return gracefully to decouple the caller from the initialization lifecycle
        }
    }

    /**
     * Creates a new account using an `otpauth://`, `pushauth://`, or `mfauth://` pairing URI.
     * The method waits until pairing is complete or fails.
     */
    suspend fun createNewAccountAsync(url: String): PairingResult {
        // Every path below must resume the continuation exactly once. A second resume throws
        // IllegalStateException, and a path that never resumes leaves the caller suspended.
        return suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation {
                Timber.w("[BraleDex SDK] createNewAccountAsync: coroutine was cancelled for scheme=%s", Uri.parse(url).scheme)
            }
            Timber.i("[BraleDex SDK] createNewAccountAsync: started for scheme=%s", Uri.parse(url).scheme)

            // Read the var once so the null check and the call use the same client, even if a
            // restart reassigns fraClient meanwhile.
            val fra = fraClient
            if (fra == null) {
                Timber.d("[BraleDex SDK] createNewAccountAsync: FRAClient not initialized, aborting")
                cont.resume(PairingResult.Failure(IllegalStateException("FRAClient not initialized")))
                return@suspendCancellableCoroutine
            }

            Timber.i("[BraleDex SDK] createNewAccountAsync: FRAClient is ready, invoking createMechanismFromUri")
            fra.c(
                url,
                object : u<q0_2> {
                    /**
                     * The pairing completed successfully.
                     * Records the pairing info and attempts to save the account locally.
                     *
                     * @param mechanism The registered mechanism information
                     */
                    override fun onSuccess(mechanism: q0_2) {
                        // Run the remaining work in a coroutine and resume the suspendCancellableCoroutine
                        appScope.launch {
                            // The SDK callback is not a suspend function, so the suspend work runs
                            // on appScope. That work keeps going if the caller is cancelled, and a
                            // resume on a cancelled continuation is ignored.
                            Timber.i(
                                "[BraleDex SDK] createNewAccountAsync.onSuccess: mechanism received = %s",
                                mechanism
                            )

                            try {
                                // Remember the account id of the new mechanism
                                fcmToken = mechanism.m()

                                // Only a2_2 and k1_2 mechanisms count as a successful pairing. Any
                                // other type resolves as a Failure, so nothing is saved locally.
                                when (mechanism) {
                                    is a2_2, is k1_2 -> {
                                        if (globalPrefsHelper.isPingOnePaired) {
                                            // Clear PingOne accounts creation timestamps when pairing new FRA account
                                            clearPingOneAccountsCreationTimestamps()
                                        }

                                        // Record that a pairing occurred
                                        globalPrefsHelper.isBraleDexPaired = true
                                        // Called after the SDK has registered the new mechanism,
                                        // so the result already includes it.
                                        SharedCacheData.showHints = hasPushMechanisms()

                                        Timber.d("[BraleDex SDK] createNewAccountAsync.onSuccess: globalPrefsHelper.isBraleDexPaired set to true")

                                        // The local account is saved before resuming, so a caller
                                        // that gets Success can already read it from
                                        // localAccountDataSource.
                                        fcmToken?.let {
                                            // Attempt to persist local account
                                            saveFrLocalAccount(it)

                                            cont.resume(PairingResult.Success(it))
                                        }
                                    }

                                    else -> {
                                        Timber.w("[BraleDex SDK] createNewAccountAsync.onSuccess: mechanism is not supported")
                                        // Resume with a failure if no supported mechanism was found
                                        cont.resume(
                                            PairingResult.Failure(Exception("TOTP or PUSH Mechanism is null"))
                                        )
                                    }
                                }
                            } catch (t: OathMechanismException) {
                                // The three catches resume the same way and differ only in the log
                                // message. The specific types must stay above the general
                                // Exception catch.
                                Timber.e(t, "[BraleDex SDK] createNewAccountAsync.onSuccess: OathMechanismException")
                                cont.resume(PairingResult.Failure(t))
                            } catch (t: AccountLockException) {
                                Timber.e(t, "[BraleDex SDK] createNewAccountAsync.onSuccess: AccountLockException")
                                cont.resume(PairingResult.Failure(t))
                            } catch (t: Exception) {
                                Timber.e(t, "[BraleDex SDK] createNewAccountAsync.onSuccess: General exception during pairing")
                                cont.resume(PairingResult.Failure(t))
                            }
                        }
                    }

                    /**
                     * Handles errors during pairing and resumes the coroutine.
                     */
                    override fun a(exception: Exception) {
                        Timber.e(exception, "[BraleDex SDK] createNewAccountAsync.onException: pairing failed")
                        // The SDK error path resumes directly on the callback's thread, with no
                        // hop to appScope.
                        cont.resume(PairingResult.Failure(exception))
                    }
                }
            )
        }
    }

    /**
     * Stores a newly created FRAccount as a LocalAccount.
     */
    private suspend fun saveFrLocalAccount(
        accountId: String
    ) {
        Timber.i("[BraleDex SDK] saveFRLocalAccount with accountId: %s", accountId)

        // Returns null when fraClient is not started or the id is unknown. In that case nothing is
        // saved and no error is raised.
        val frAccount = getAccountById(accountId)

        frAccount?.let {
            // Returns null for accounts with neither a push nor an OATH mechanism. Such accounts
            // are skipped silently.
            mapToLocalAccount(frAccount)?.let { localAccount ->
                localAccountDataSource.saveAccounts(listOf(localAccount))
            }
        }
    }

    /**
     * Saves LocalAccounts through the local data source.
     *
     * @param localAccounts List of [LocalAccount] entities to persist.
     * @param force Whether to force updating existing accounts.
     */
    suspend fun saveLocalAccounts(localAccounts: List<LocalAccount>, force: Boolean = false) {
        Timber.i("[BraleDex SDK] saveLocalAccounts: count=${localAccounts.size}, forceUpdateAccounts=$force")
        localAccountDataSource.saveAccounts(localAccounts, force)
    }

    /**
     * Clears the creation timestamp of every PingOne account that has one.
     */
    private suspend fun clearPingOneAccountsCreationTimestamps() {
        val allPingOneAccounts = localAccountDataSource.getAccountsByType(MainEntityType.PING_ONE)

        allPingOneAccounts.forEach {
            // Only accounts that still have a timestamp are rewritten, which avoids one update per
            // account that is already cleared.
            if (it.creationTimestampValue != null) {
                val updatedAccount = it.copy(creationTimestamp = null)
                localAccountDataSource.updateAccount(updatedAccount)
            }
        }
    }

    /**
     * Converts an fraClient [a_2] object into a [LocalAccount] model.
     * Handles both push-based and TOTP-based accounts.
     *
     * @param frAccount Account object retrieved from the FRA SDK.
     */
    private fun mapToLocalAccount(
        frAccount: a_2
    ): LocalAccount? {
        // For push accounts, we create a LocalAccount
        val frPushMechanism: k1_2? = findPushMechanism(frAccount)
        // Both branches build the same LocalAccount, so these checks only decide whether the
        // account is supported. An account with both mechanism kinds is logged as Push.
        if (frPushMechanism != null) {
            Timber.d("[BraleDex SDK] Account is Push: %s", frPushMechanism.t())
            return buildLocalAccount(frAccount)
        }

        // For otp accounts, we create a LocalAccount
        val frOathMechanism: z0_2? = findOathMechanism(frAccount)
        if (frOathMechanism != null) {
            Timber.d("[BraleDex SDK] Account is TOTP: %s", frOathMechanism.t())
            return buildLocalAccount(frAccount)
        }

        Timber.d("[BraleDex SDK] Account is not TOTP or PUSH: %s", frAccount)
        return null
    }

    /**
     * Retrieves the FCM token and starts the FRAClient.
     * If notification permission is denied, it starts the client with a fallback "no_push" token.
     */
    private suspend fun fetchTokenAndStartFraClient() {
        // Immediately start with a no_push token if notification permission is denied
        if (!AppInfo.isNotificationPermissionGranted()) {
            Timber.d("[BraleDex SDK] Notification Permission NOT Granted - starting FRA with no-push token")
            // Set before the client starts, so the no-push mode is already recorded when init
            // completes.
            dataFetcher.gcmModeDisabled = true
            // Start FRAClient even without a real FCM token.
            startFraClient("no_push")
            return
        }

        // withTimeoutOrNull returns null only on timeout (5000 ms). A failed fetch still arrives
        // as a non-null Result, which keeps the two cases apart below.
        val tokenResult: Result<String>? = withTimeoutOrNull(FCM_TOKEN_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS)) {
            // isActive is false once the continuation is resumed or cancelled by the timeout. A
            // late or repeated provider callback is therefore dropped instead of throwing.
            suspendCancellableCoroutine { cont ->
                fcmTokenProvider.fetchToken { result ->
                    if (cont.isActive) cont.resume(result)
                }
            }
        }

        // Timeout and failure both end in "no_push" with gcmModeDisabled set. Only a successful
        // Result supplies a real token.
        val token = if (tokenResult == null) {
            Timber.w(
                "[BraleDex SDK] FCM token fetch timed out after %d ms - starting FRA with no-push token",
                FCM_TOKEN_TIMEOUT_MS
            )
            dataFetcher.gcmModeDisabled = true
            null
        } else if (tokenResult.isSuccess) {
            Timber.d("[BraleDex SDK] FCM token retrieved, starting FRA client")
            tokenResult.getOrNull()
        } else {
            Timber.d("[BraleDex SDK] Fetching FCM registration token failed - %s", tokenResult.exceptionOrNull()?.message)
            // If the push token fetch fails, we start with a no_push token and disable the FCM check.
            dataFetcher.gcmModeDisabled = true
            null
        }

        // Start the FRAClient with the token or the "no_push" mode.
        startFraClient(token ?: "no_push")
    }

    /**
     * Creates the FRAClient instance and configures logging and error handling.
     *
     * @param fcmToken Token received from Firebase Messaging, or "no_push".
     */
    private fun startFraClient(fcmToken: String?) {
        try {
            Timber.i("[BraleDex SDK] Initializing FRAClient")

            val builder = s.a_2()
                .b(context)
                .e(storageClient)

            // Both callers pass a non-null value, either a real token or "no_push", so in practice
            // this branch always runs.
            if (fcmToken != null) {
                builder.c(fcmToken)
            }

            // Must be assigned before hasPushMechanisms below, which reads fraClient through
            // getAllAccounts.
            fraClient = builder.a()

            // Set up the SDK logger
            p0_2.u(BraleDexLogger())

            p0_2.t(p0_2.b.INFO)

            // Update the FRAClient status in shared cache
            if (!hasPushMechanisms()) {
                // This only ever clears the push flags; they are set to true elsewhere, after a
                // successful token update.
                globalPrefsHelper.isBraleDexPushEnabled = false
                SharedCacheData.showHints = false
            }
        } catch (e: AuthenticatorException) {
            Timber.e(e, "[BraleDex SDK] Failed to start FRAClient")
        }
    }

    /**
     * Determines if migration from PingID is required.
     */
    private fun needsLegacyMigration(): Boolean =
        globalPrefsHelper.isAuthPaired && !globalPrefsHelper.isBraleDexPaired

    /**
     * Migrates legacy PingID company data to LocalAccount entities if necessary.
     * Only migrates company data; does not process FRA pairing.
     */
    private suspend fun migratePingIdCompaniesIfNeeded() {
        Timber.i(
            "[BraleDex SDK] migratePingIdCompaniesIfNeeded - isAuthPaired: %b / isBraleDexPaired: %b",
            globalPrefsHelper.isAuthPaired,
            globalPrefsHelper.isBraleDexPaired
        )

        if (!needsLegacyMigration()) return

        // A null result migrates no companies, but the account list below is still re-sorted.
        val repeatLegacyCompanies = AppUtils.loadUserServices()

        repeatLegacyCompanies?.forEach { repeatLegacyCompany ->
            val companyId = repeatLegacyCompany.orgAlias

            // A null orgAlias throws here. The caller catches it and leaves the state RUNNING, so
            // migration is retried on the next start.
            val existingAccount = localAccountDataSource.getAccountById(companyId!!)

            // Account already exists → refresh issuer and clear creation timestamp
            if (existingAccount != null) {
                Timber.i("[BraleDex SDK] Account with id $companyId already exists, skipping migration")

                val currentAccount = localAccountDataSource.getAccountById(companyId)
                // Existing accounts get the legacy orgName as issuer only while they still have a
                // creation timestamp; otherwise they are left untouched.
                if (currentAccount != null && currentAccount.creationTimestampValue != null) {
                    val updatedAccount = currentAccount.copy(
                        issuer = repeatLegacyCompany.orgName,
                        creationTimestamp = null
                    )
                    localAccountDataSource.updateAccount(updatedAccount)
                }
                return@forEach
            }

            val iconPlaceholder2 = dataFetcher.getOrCreateIconPlaceholder2(companyId)
            val localRepeatAccount = LocalAccount(
                accountId = companyId,
                issuer = repeatLegacyCompany.orgName,
                editedIssuer = "",
                editedAccountName = context.getString(R.string.forge_rock_account_type_title_work),
                accountType = AccountType.WORK,
                creationTimestamp = null,
                dataType = MainEntityType.PING_ID,
                imageUrl = repeatLegacyCompany.orgIcon,
                iconPlaceholderValue = iconPlaceholder2
            )

            // force = false, so an account that already exists is not overwritten.
            saveLocalAccounts(listOf(localRepeatAccount), false)
        }

        // The stored list's ids are replaced by every local account's id, ordered by
        // iconPlaceholder. The mutex keeps this read-modify-write from interleaving with other
        // list writers.
        clientMutex.withLock {
            // If no list item has been stored yet, the order is not written.
            val currentAccountListItem = localAccountDataSource.getAccountListFlow().firstOrNull()

            currentAccountListItem?.let {
                val localAccounts = localAccountDataSource.getAccountsFlow().first().sortedBy {
                    localAccount -> localAccount.iconPlaceholder
                }

                val sortedFraAccountIds: List<String> = localAccounts.map { it.id }
                val updatedFraAccountList: LocalAccountList =
                    currentAccountListItem.copy(accountIds = sortedFraAccountIds)
                localAccountDataSource.saveAccountList(updatedFraAccountList)
            }
        }

        Timber.i("[BraleDex SDK] migratePingIdCompaniesIfNeeded() ended successfully")
    }

    /**
     * Runs the legacy PingID migration once on startup, tracking its state in the global preferences.
     */
    suspend fun runLegacyPingIdMigrationIfNeededOnStartup() {
        val state = globalPrefsHelper.legacyPingIdMigrationState
        Timber.i("[BraleDex SDK] runLegacyPingIdMigrationIfNeededOnStartup state=%s", state)
        // Only DONE short-circuits. RUNNING, left over from a failed or interrupted run, lets the
        // migration run again.
        if (state == TaskState.DONE) return

        if (!needsLegacyMigration()) {
            globalPrefsHelper.legacyPingIdMigrationState = TaskState.DONE
            return
        }

        // Marked RUNNING before the work and DONE only after it returns, so a crash mid-migration
        // is retried.
        globalPrefsHelper.legacyPingIdMigrationState = TaskState.RUNNING
        try {
            migratePingIdCompaniesIfNeeded()
            globalPrefsHelper.legacyPingIdMigrationState = TaskState.DONE
        } catch (t: Throwable) {
            Timber.e(t, "[BraleDex SDK] runLegacyPingIdMigrationIfNeededOnStartup failed")
        }
    }

    /**
     * Removes a FRAAccount from the SDK.
     */
    fun removeAccount(account: a_2): Boolean {
        Timber.i("[BraleDex SDK] removeAccount: %s", account)
        // Returns false when the client is not started.
        return fraClient?.r(account) ?: false
    }

    /**
     * Sets the account type used for newly created BraleDex accounts.
     */
    fun setNewFrAccountType(type: AccountType) {
        Timber.i("[BraleDex SDK] setNewFrAccountType: $type")
        // buildLocalAccount reads this when the pairing succeeds, so it must be set before
        // createNewAccountAsync completes.
        newAccountType = type
    }

    /**
     * Builds a [LocalAccount] entity based on a BraleDex SDK account.
     */
    private fun buildLocalAccount(
        frAccount: a_2
    ): LocalAccount {
        // Ids from the SDK get a fresh creation timestamp and FORGE_ROCK data type, unlike
        // migrated PingID accounts, which get none.
        val iconPlaceholder2 = dataFetcher.getOrCreateIconPlaceholder2(frAccount.id)
        return LocalAccount(
            accountId = frAccount.id,
            issuer = frAccount.r(),
            editedIssuer = "",
            editedAccountName = frAccount.m(),
            accountType = newAccountType,
            creationTimestamp = System.currentTimeMillis(),
            dataType = MainEntityType.FORGE_ROCK,
            imageUrl = frAccount.q(),
            iconPlaceholderValue = iconPlaceholder2
        )
    }

    /**
     * Extracts the OATH mechanism from an account, if present.
     */
    private fun findOathMechanism(frAccount: a_2?): z0_2? =
        frAccount?.t()?.firstOrNull {
            // The first otpauth mechanism is taken. If it is not a z0_2, the cast yields null even
            // when a later one would match.
            it.t() == OTP_SCHEME
        } as? z0_2

    /**
     * Extracts the push authentication mechanism from an account, if present.
     */
    private fun findPushMechanism(frAccount: a_2?): k1_2? =
        frAccount?.t()?.firstOrNull {
            // Both pushauth and mfauth mechanisms count as push.
            it.t() == PUSH_SCHEME || it.t() == MFA_SCHEME
        } as? k1_2

    /**
     * Fetches all accounts managed by the BraleDex client.
     */
    fun getAllAccounts(): List<a_2> {
        Timber.i("[BraleDex SDK] getAllAccounts")
        // An empty list here cannot tell "not started" from "no accounts"; getAllAccountsOrNull
        // can.
        return fraClient?.f() ?: emptyList()
    }

    /**
     * Fetches all accounts managed by the BraleDex client, returning null when the client is not initialized.
     */
    fun getAllAccountsOrNull(): List<a_2>? {
        val client = fraClient
        if (client == null) {
            Timber.w("[BraleDex SDK] getAllAccountsOrNull - FRAClient not initialized, returning null")
            return null
        }
        return client.f()
    }

    suspend fun restartFraClient() {
        Timber.i("[BraleDex SDK] restartFRAClient")
        // Cancel the existing initialization job before starting a new one.
        initJob.cancel()
        // start again
        initJob = appScope.async {
            fetchTokenAndStartFraClient()
        }
        // Wait for the new initialization to finish
        initJob.await()
    }

    /**
     * Retrieves an [a_2] by its ID.
     */
    fun getAccountById(accountId: String): a_2? {
        val frAccount = fraClient?.d(accountId)
        Timber.i(
            "[BraleDex SDK] getAccount by id: %s returned: %s",
            accountId,
            frAccount
        )
        return frAccount
    }

    /**
     * Updates the FCM device token on all push mechanisms.
     */
    fun updateDeviceToken(registrationId: String, callback: ((Result<Unit>) -> Unit)?) {
        // We should only call updateDeviceToken if there is at least one push mechanism
        if (!hasPushMechanisms()) {
            // With no push mechanism the SDK is not contacted, and the callback still reports
            // success.
            Timber.i("[BraleDex SDK] can NOT updateDeviceToken - no push Mechanisms exist")
            globalPrefsHelper.isBraleDexPushEnabled = false
            SharedCacheData.showHints = false
            callback?.invoke(Result.success(Unit))
            return
        }

        Timber.i("[BraleDex SDK] updateDeviceToken with registrationId: $registrationId")
        fraClient?.w(registrationId, object : u<Void> {
            /**
             * Callback invoked upon successful completion of the mechanism update.
             * Indicates that the device token was successfully associated with all push mechanisms.
             */
            override fun onSuccess(v: Void?) {
                Timber.i("[BraleDex SDK] Device token updated successfully")
                /**
                 * Update the FRAClient status in shared cache
                 * If 'registrationId' == "no_push" -> FRAClient is running in no-push mode
                 */
                globalPrefsHelper.isBraleDexPushEnabled = registrationId != "no_push"
                callback?.invoke(Result.success(Unit))
            }

            /**
             * Callback invoked when an exception occurs during the mechanism update process.
             * @param exception The exception raised during the mechanism update.
             */
            override fun a(exception: Exception) {
                val message: String? = exception.message
                // A partial failure is recognised by its message text and only changes the log
                // level. The callback receives a failure in both cases.
                if (exception is MechanismUpdatePushTokenException &&
                    message?.contains("Error updating FCM device token for some mechanisms.") == true
                ) {
                    /**
                     * FCM token update failed only for some push mechanisms: log it as a warning.
                     */
                    Timber.w("[BraleDex SDK] Error updating FCM device token for some mechanisms.")
                } else {
                    Timber.e(exception, "[BraleDex SDK] Failed to update device token")
                }
                callback?.invoke(Result.failure(exception))
            }
        })
    }

    /**
     * Parses a push message and returns a push Notification, if valid.
     */
    fun parseRemoteMessage(message: RemoteMessage): m1_2? {
        return try {
            // Null is returned for an unstarted client, an invalid notification and any other
            // error alike.
            fraClient?.n(message)
        } catch (exception: InvalidNotificationException) {
            Timber.d("[BraleDex SDK] Invalid notification: %s", exception.message)
            null
        } catch (exception: Exception) {
            Timber.d("[BraleDex SDK] Unexpected error: %s", exception.message)
            null
        }
    }

    /**
     * Retrieves a notification by its ID.
     */
    fun getNotification(notificationId: String): m1_2? {
        Timber.i("[BraleDex SDK] getNotification: %s", notificationId)
        return fraClient?.k(notificationId)
    }

    /**
     * Fetches the push mechanism for a given notification.
     */
    fun getMechanismForNotification(notification: m1_2): q0_2? {
        Timber.i("[BraleDex SDK] getMechanism for notification: ${notification.getId()}")
        return fraClient?.j(notification)
    }

    /**
     * Checks if any push mechanism exists across all BraleDex accounts.
     */
    fun hasPushMechanisms(): Boolean {
        // Walks every account on each call, and returns false when the client is not started.
        return getAllAccounts().any { findPushMechanism(it) != null }
    }

    companion object {
        const val OTP_SCHEME: String = "otpauth"
        const val PUSH_SCHEME: String = "pushauth"
        const val MFA_SCHEME: String = "mfauth"
        // Maximum time to wait for the FCM token before starting without push.
        const val FCM_TOKEN_TIMEOUT_MS = 5_000L

        /**
         * Validates the provided URI for pairing within the application.
         * It ensures the URI adheres to the expected format and structure required for its use.
         *
         * @return true if the URI is valid for pairing, false otherwise.
         */
        fun isValidPairingUri(url: String): Boolean {
            val uri: Uri = Uri.parse(url)
            val scheme = uri.scheme
            val host = uri.host
            val path = uri.path

            // It's invalid if:
            // - scheme is not otpauth, pushauth, or mfauth -> invalid if scheme != otpauth && scheme != pushauth && scheme != mfauth
            // OR host is null -> invalid if host == null
            // OR host is hotp -> invalid if host == hotp
            // OR path is null -> invalid if path == null
            val invalid = (scheme != OTP_SCHEME && scheme != PUSH_SCHEME && scheme != MFA_SCHEME) ||
                    host == null || host == "hotp" ||
                    path == null

            val isValid = !invalid

            Timber.i("[BraleDex SDK] isValidPairingUri - $isValid")
            return isValid
        }
    }
}
