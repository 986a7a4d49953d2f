/*
 * Bridges the app's PingOne-backed work accounts to the PingOne SDK. The SDK's callback APIs
 * (device info, pairing, unpairing, push token, notification parsing) are each wrapped in a
 * suspending call that resumes once from the callback. Device info is parsed into a map of data
 * center name to data center info. saveDataCenters turns that map into local accounts and removes
 * stale ones, and the shared "paired" preference gates both that sync and the first-time push
 * registration after pairing.
 */
package com.teltatec.v2.authenticationtab.pingone.wrapper

import app.accounts.AccountType
import app.accounts.LocalAccount
import app.accounts.LocalAccountList
import android.annotation.SuppressLint
import android.content.Context
import auth.AuthenticationProvider
import com.alveria.gcm.FcmRegisterHelper
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.teltatec.pingid.R
import com.teltatec.pingidsdkv2.NotificationObject
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.internal.PingOneInternal
import com.teltatec.pingidsdkv2.types.NotificationProvider
import com.teltatec.pingidsdkv2.types.PairingInfo
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource
import com.teltatec.v2.authenticationtab.pingone.model.DataCenterInfo
import com.teltatec.v2.authenticationtab.pingone.model.PingOneSdkUser
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.errors.PingPairingException
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.PingOnePairingKeyValidator
import com.teltatec.v2.utils.PingOneQrCodeValidator
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import timber.log.Timber

/**
 * Dependencies are injected. appScope supplies the coroutine context for the IO work and the
 * fire-and-forget launches. FcmRegisterHelper is taken through a Provider, so an instance is
 * obtained only when registration actually runs.
 */
class PingOneWrapperImpl @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val localAccountDataSource: LocalAccountDataSource,
    private val appScope: CoroutineScope,
    private val fcmRegisterHelper: Provider<FcmRegisterHelper>
) : PingOneWrapper, AuthenticationProvider {

    /**
     * Built lazily on first parse with lenient mode, so Gson tolerates loosely formed JSON from
     * the SDK's device info.
     */
    private val gson: Gson by lazy { createGson() }

    /**
     * A TypeToken keeps the generic map type at runtime, which Gson needs to deserialize values as
     * DataCenterInfo rather than generic maps.
     */
    private val mapType = object :
        TypeToken<Map<String, DataCenterInfo?>>() {
    }.type

    private fun createGson(): Gson = GsonBuilder().setLenient().create()

    /**
     * Suspends until PingOne.getInfo calls back and resumes with the device info JSON, or with
     * null when the SDK reports errors.
     */
    private suspend fun fetchInfo(): JsonObject? =
        suspendCancellableCoroutine { continuation ->
            Timber.d("getInfo: called")
            PingOne.getInfo(
                appContext,
                object : PingOne.PingOneGetInfoCallback {
                    override fun onComplete(
                        deviceInfo: JsonObject?,
                        errors: Array<PingOneSDKError?>
                    ) {
                        Timber.d(
                            "getInfo.onComplete: errors count=${errors.size}, deviceInfo is ${if (deviceInfo != null) "present" else "null"}"
                        )

                        // Any reported error discards deviceInfo even if the SDK also supplied it,
                        // so callers see null for partial results.
                        if (errors.isNotEmpty()) {
                            Timber.d(
                                "getInfo.onComplete: errors occurred during getInfo: ${
                                    errors.joinToString { it?.message ?: it.toString() }
                                }"
                            )
                            continuation.resume(null)
                            return
                        }

                        Timber.d("getInfo.onComplete: success")

                        continuation.resume(deviceInfo)
                    }

                }
            )
        }

    /**
     * Inserts or refreshes the local account for one PingOne user. It returns true only when a new
     * account was inserted, and false for an update or when the environment or its id is missing.
     */
    private suspend fun savePingOneLocalAccount(
        dataCenter: String,
        user: PingOneSdkUser
    ): Boolean {
        Timber.d("savePingOneLocalAccount: called")

        // An account is keyed by its environment id, so a user without an environment or id cannot
        // be stored and is skipped.
        val userEnv = user.environment
        if (userEnv == null) {
            Timber.w("savePingOneLocalAccount: user id (=user.environment.id) is null")
            return false
        }

        val accountId = userEnv.id
        if (accountId == null) {
            Timber.w("savePingOneLocalAccount: user id (=user.environment.id) is null")
            return false
        }

        // The lookup uses the id's string form, and the icon placeholder is derived from the same
        // string for both new and existing accounts.
        val existingLocalAccount =
            localAccountDataSource.getAccountById(accountId.toString())
        val iconPlaceholderValue =
            dataFetcher.getOrCreateIconPlaceholder2(accountId.toString())

        // new env
        if (existingLocalAccount == null) {
            // A new account gets the current time as its creation timestamp. Unpairing is allowed
            // unless the server's disableUnpair flag equals exactly 1.
            val localAccount = LocalAccount(
                accountId = accountId,
                issuer = userEnv.name.orEmpty(),
                editedIssuer = existingLocalAccount?.editedIssuer.orEmpty(),
                editedAccountName = appContext.getString(
                    R.string.forge_rock_account_type_title_work
                ),
                accountType = AccountType.WORK,
                creationTimestamp = System.currentTimeMillis(),
                dataType = MainEntityType.PING_ONE,
                imageUrl = userEnv.icon,
                iconPlaceholderValue = iconPlaceholderValue,
                dataCenter = dataCenter,
                isUnpairEnabled = user.disableUnpair != 1
            )

            localAccountDataSource.saveLocalAccount(localAccount)
            Timber.d("savePingOneLocalAccount: inserted new localAccount for the user")

            // Takes the current stored list once and puts the new id at the front. For example,
            // ids [a, b] become [new, a, b]. When no list exists yet, a fresh one holding only the
            // new id is created.
            val localAccountList: LocalAccountList? =
                localAccountDataSource.getAccountListFlow().first()
            val oldIds = localAccountList?.accountIds ?: emptyList()
            val newIds = oldIds.toMutableList().apply { add(0, accountId) }
            val updatedList =
                localAccountList?.copy(accountIds = newIds) ?: LocalAccountList(accountIds = newIds)
            localAccountDataSource.saveAccountList(updatedList)

            Timber.d("savePingOneLocalAccount: updated account list with new user")

            return true
        }

        // update
        val localAccount = LocalAccount(
            accountId = accountId,
            issuer = userEnv.name.orEmpty(),
            editedIssuer = existingLocalAccount.editedIssuer.orEmpty(),
            editedAccountName = existingLocalAccount.editedAccountName
                ?: appContext.getString(
                    R.string.forge_rock_account_type_title_work
                ),
            accountType = AccountType.WORK,
            creationTimestamp = existingLocalAccount.creationTimestamp,
            dataType = MainEntityType.PING_ONE,
            imageUrl = userEnv.icon,
            iconPlaceholderValue = iconPlaceholderValue,
            dataCenter = dataCenter,
            isUnpairEnabled = user.disableUnpair != 1,
        )

        // The update keeps the stored creation timestamp and any user-edited account name, and
        // refreshes issuer, icon, data center and the unpair flag from the server data.
        localAccountDataSource.saveLocalAccount(localAccount)

        Timber.d("savePingOneLocalAccount: updated existing localAccount for the user")

        // Returning false here means the caller's count covers only inserted accounts, not
        // refreshed ones.
        return false
    }

    /**
     * Unpairs a single environment. Checks run in order: the account must exist, unpairing must be
     * enabled for it, and its data center must be known. Failing any check returns false without
     * contacting the SDK.
     */
    override suspend fun deleteCompanyById(environmentId: String): Boolean = withContext(
        appScope.coroutineContext + Dispatchers.IO
    ) {
        Timber.d("deleteCompanyById: PingOneInternal.unpair called for id=$environmentId")

        val localAccount = localAccountDataSource.getAccountById(environmentId)

        if (localAccount == null) {
            Timber.d("deleteCompanyById: localAccount not found for environmentId=$environmentId")
            return@withContext false
        }

        val isUnpairEnabled = localAccount.isUnpairEnabled

        if (!isUnpairEnabled) {
            Timber.d("deleteCompanyById: unpairing is disabled for environmentId=$environmentId")
            return@withContext false
        }

        val dataCenter = localAccount.dataCenter

        if (dataCenter == null) {
            Timber.d("deleteCompanyById: Unable to unpair, could not find data center for environment id=$environmentId")
            return@withContext false
        }

        // Each callback branch resumes with a non-null value, so the fallback to false on the next
        // step applies only to the nullable type.
        val result: Boolean? = suspendCancellableCoroutine { continuation ->
            PingOneInternal.unpair(
                appContext,
                dataCenter,
                environmentId,
                null,
                object : PingOne.PingOneSDKCallback {
                    override fun onComplete(error: PingOneSDKError?) {
                        if (error != null) {
                            // The message part is added to the log only when the error carries a
                            // message, which avoids printing "null".
                            val errorMessagePart = error.message?.let { "errorMessage=$it, " }.orEmpty()
                            Timber.d(
                                "deleteCompanyById: error occurred during unpairing: ${errorMessagePart}error=$error"
                            )

                            continuation.resume(false)
                            return
                        }

                        Timber.d("deleteCompanyById: unpairing successful for id=$environmentId")

                        continuation.resume(true)
                    }
                })
        }

        return@withContext result ?: false
    }

    /**
     * Syncs local PingOne accounts with the data centers reported by the SDK. When not paired, it
     * passes the PING_ONE type to runInTransactionForType and returns without looking at the map.
     */
    override suspend fun saveDataCenters(dataCenters: Map<String, DataCenterInfo>) {
        val users = mutableListOf<PingOneSdkUser>()
        var count = 0

        if (!globalPrefsHelper.isPingOnePaired()) {
            Timber.w("updatePingOneLocalAccounts: PingOne is not paired, clearing local accounts and returning.")
            localAccountDataSource.runInTransactionForType(MainEntityType.PING_ONE)
            return
        }

        // Every user in every data center is saved with that data center's name. count grows only
        // for newly inserted accounts.
        dataCenters.forEach { (dataCenter, data) ->
            val dataCenterUsers = data.users.orEmpty()
            users.addAll(dataCenterUsers)
            dataCenterUsers.forEach { user ->
                val recreated = savePingOneLocalAccount(dataCenter, user)

                if (recreated) {
                    count++
                }
            }
        }

        // An empty user list is only logged. The cleanup below still runs and then removes every
        // existing PING_ONE account.
        if (users.isEmpty()) {
            Timber.w("updatePingOneLocalAccounts: no users found")
        }

        val existingAccounts = localAccountDataSource.getAccountsByType(MainEntityType.PING_ONE)

        // Local accounts whose environment is no longer reported by PingOne are removed
        val userEnvironmentIds = users.mapNotNull { it.environment?.id }.toSet()
        // An account survives only if its id matches an environment id reported in this sync. For
        // example, with stored ids {a, b} and reported {a}, account b is force-deleted.
        existingAccounts.forEach { account ->
            if (account.id !in userEnvironmentIds) {
                localAccountDataSource.forceDeleteCompanyById(account.id)
                Timber.d("updatePingOneLocalAccounts: deleted local account as it no longer exists in PingOne")
            }
        }

        Timber.d("updatePingOneLocalAccounts: saved count(# of environments)=$count")
    }

    /**
     * Despite the name, this unpairs every distinct data center found on stored PING_ONE accounts,
     * passing a null environment id. It returns false when no account has a data center, and true
     * only if every unpair call succeeds.
     */
    override suspend fun isRegistered(): Boolean =
        withContext(appScope.coroutineContext + Dispatchers.IO) {
            val existingAccounts =
                localAccountDataSource.getAccountsByType(MainEntityType.PING_ONE)
                    .mapNotNull { it.dataCenter }.distinct()

            if (existingAccounts.isEmpty()) {
                return@withContext false
            }

            var allSuccess = true

            for (dataCenter in existingAccounts) {
                val isSuccessful: Boolean = suspendCancellableCoroutine { continuation ->
                    PingOneInternal.unpair(
                        appContext, dataCenter, null, null, object : PingOne.PingOneSDKCallback {
                            override fun onComplete(error: PingOneSDKError?) {
                                if (error != null) {
                                    if (error.message != null) {
                                        Timber.d(
                                            "deleteAll: error occurred during unpairing: errorMessage=${error.message}, error=$error"
                                        )
                                    } else {
                                        Timber.d("deleteAll: error occurred during unpairing: $error")
                                    }

                                    continuation.resume(false)
                                    return
                                }


                                Timber.i("deleteAll: unpairing successful for dataCenter=$dataCenter")

                                continuation.resume(true)
                            }
                        })
                }

                // The SDK call has already finished before the result is combined, so a failure
                // for one data center does not stop the later data centers from being unpaired.
                allSuccess = allSuccess && isSuccessful
            }

            allSuccess
        }

    /**
     * Tells the SDK the push preference, then launches a device info fetch in appScope. The
     * fetched result is not used, and setPushEnabled returns without waiting for it.
     */
    override fun setPushEnabled(enabled: Boolean) {
        Timber.d("allowPushNotifications: called with allow=$enabled")

        PingOne.allowPushNotifications(appContext, enabled)

        appScope.launch {
            fetchInfo()
        }
    }

    /**
     * Registers the FCM token with PingOne. A null or empty error array counts as success, and
     * otherwise all messages are joined into a single failure.
     */
    override suspend fun enrollDevice(token: String): Result<Unit> = suspendCancellableCoroutine { continuation ->
        Timber.d("setDeviceToken: called")

        PingOne.setDeviceToken(appContext, token, NotificationProvider.FCM,
            object : PingOne.PingOneSetDeviceTokenCallback {
                override fun onComplete(pingOneSDKErrors: Array<PingOneSDKError?>?) {
                    if (!pingOneSDKErrors.isNullOrEmpty()) {
                        // Because of the "Unknown error" default, mapNotNull drops nothing here: a
                        // null entry or a null message is shown as that text.
                        val errorMessage =
                            pingOneSDKErrors.mapNotNull { error ->
                                error?.message ?: "Unknown error"
                            }
                                .joinToString()

                        Timber.d("setDeviceToken: errors occurred: $errorMessage")
                        continuation.resume(Result.failure(Exception(errorMessage)))
                        return
                    }

                    Timber.d("setDeviceToken: success")

                    continuation.resume(Result.success(Unit))
                }
            })
    }

    override fun getEntityType(): MainEntityType {
        return MainEntityType.PING_ONE
    }

    /**
     * Delegates directly to deleteCompanyById, so this call unpairs the given environment and
     * returns that result.
     */
    override suspend fun checkDeviceStatus(addCompanyByQrCodeId: String): Boolean {
        return deleteCompanyById(addCompanyByQrCodeId)
    }

    /**
     * Lets the SDK decode a push message into a NotificationObject.
     */
    override suspend fun parseNotification(remoteMessage: RemoteMessage): Result<NotificationObject> =
        suspendCancellableCoroutine { continuation ->
            Timber.d("handlePingOnePushPayload: called")

            PingOne.processRemoteNotification(
                appContext,
                remoteMessage,

                object : PingOne.PingOneNotificationCallback {
                    override fun onComplete(
                        notificationObject: NotificationObject?,
                        error: PingOneSDKError?
                    ) {
                        // A missing notification object is treated as a failure even when no error
                        // was reported, using a default message.
                        if (error != null || notificationObject == null) {
                            Timber.d("handlePingOnePushPayload: error occurred: $error ::: notificationObject: $notificationObject")
                            continuation.resume(
                                Result.failure(
                                    Exception(
                                        error?.message ?: "PushPayload parsing error"
                                    )
                                )
                            )
                            return
                        }

                        Timber.d("handlePingOnePushPayload: success")

                        continuation.resume(Result.success(notificationObject))
                    }

                })
        }

    /**
     * Pairs the device with a key taken from a QR code or from raw text. On the first successful
     * pairing it also marks PingOne as paired and may start FCM registration before reporting
     * success.
     */
    @SuppressLint("TimberExceptionLogging")
    override suspend fun pairWithQrCode(qrCode: String): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            Timber.d("pairWithQrCode: called")

            val payload = PingOneQrCodeValidator.parsePayload(qrCode)
            // The log text tells apart input that yields no payload at all from a payload that is
            // not a valid pairing key.
            val logTag = if (payload == null) {
                "pairWithQrCode: invalid PingOne input"
            } else {
                "pairWithQrCode: extracted invalid PingOne pairing key"
            }
            // The extracted payload, or the raw input if none, must be a valid pairing key
            val pairingKey: String? = (payload ?: qrCode).takeIf {
                PingOnePairingKeyValidator.isValidPairingKey(it)
            }

            // An invalid key fails with IllegalArgumentException carrying the localized wrong
            // activation code message, and the SDK is never called.
            if (pairingKey == null) {
                val exception = IllegalArgumentException(
                    appContext.getString(R.string.enter_activation_code_incorrect_act_code)
                )
                Timber.w(exception, logTag)
                continuation.resume(Result.failure(exception))
                return@suspendCancellableCoroutine
            }

            PingOne.pair(
                appContext,
                pairingKey,
                object : PingOne.PingOneSDKPairingCallback {
                    override fun onComplete(
                        pairingInfo: PairingInfo?,
                        error: PingOneSDKError?
                    ) {
                        Timber.d(
                            "pairWithQrCode.onComplete: pairingInfo is ${if (pairingInfo != null) "present" else "null"}, error is ${if (error != null) "present" else "null"}"
                        )

                        // SDK pairing errors become PingPairingException, keeping the SDK's error
                        // code and falling back to a default message.
                        if (error != null) {
                            Timber.d("pairWithQrCode.onComplete: error occurred during pairing: $error")
                            val exception = PingPairingException(
                                error.code,
                                error.message ?: "Unknown pairing error"
                            )
                            continuation.resume(Result.failure(exception))
                            return
                        }

                        Timber.d("pairWithQrCode.onComplete: success")

                        // The paired flag is set before FCM registration is attempted, so a later
                        // pairing skips this block. If GCM mode is disabled, success is reported
                        // without registering.
                        if (!globalPrefsHelper.isPingOnePaired()) {
                            globalPrefsHelper.setPingOnePaired(true)

                            if (dataFetcher.isGcmModeDisabled()) {
                                Timber.i("pairWithQrCode.onComplete: GCM mode is disabled, skipping FCM registration")
                                continuation.resume(Result.success(Unit))
                                return
                            }

                            // The caller stays suspended until registerForFcm returns inside
                            // appScope, and only then is success resumed.
                            appScope.launch {
                                fcmRegisterHelper.get().registerForFcm(
                                    appContext,
                                    false,
                                    false,
                                    false,
                                    -1
                                )

                                continuation.resume(Result.success(Unit))
                            }

                            return
                        }

                        // Reached when PingOne was already paired, so no registration is done.
                        continuation.resume(Result.success(Unit))
                    }
                }
            )
        }

    /**
     * Parses the SDK device info into a map of data center name to info and drops entries whose
     * value is null. For example, {"X": {...}, "Y": null} becomes {"X": ...}. The result is null
     * when the device info is null or parsing fails.
     */
    override suspend fun getDataCenters(): Map<String, DataCenterInfo>? =
        try {
            val deviceJson = fetchInfo()
            deviceJson?.let { json ->
                gson.fromJson<Map<String, DataCenterInfo?>>(json, mapType)
                    ?.mapNotNull { (key, value) -> value?.let { key to it } }
                    ?.toMap()
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so that the catch-all below does not swallow the
            // coroutine's cancellation.
            throw exception
        } catch (exception: Exception) {
            // Parse errors, such as a Gson syntax error, are logged and reported as null rather
            // than thrown.
            Timber.e(exception, "getDeviceInfo: failed to get device info")
            null
        }
}
