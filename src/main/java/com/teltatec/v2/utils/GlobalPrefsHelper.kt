/*
 * Keeps pairing, push, migration and pin-policy settings in DataFetcher: flags and strings go to
 * its preferenceManager, while clicked credentials and pin-code policies are serialized to JSON
 * and written with encryptAndStore, then read back with getDecryptedValue. Getters read storage on
 * every call, so nothing is cached except pairingState, a LoggingMode derived from the Auth and
 * PingOne flags. That flow is recomputed only in setAuthPaired and setPingOnePaired and the
 * properties that call them. Most trailing property and alias members delegate to the methods
 * above.
 */
package com.teltatec.v2.utils

import com.alveria.logger.LoggingMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.pincode.policy.PingOnePinCodePolicy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import timber.log.Timber
import javax.inject.Inject

/**
 * Use this for global/persistent preferences.
 */
@Suppress("MayBeConstant")
class GlobalPrefsHelper @Inject constructor(
    private val dataFetcher: DataFetcher
) {

    /**
     * Seeded from the stored flags when the helper is constructed; with neither Auth nor PingOne
     * paired it starts as BOTH.
     */
    private val pairingState = MutableStateFlow(computePairingState())
    val pairingStateFlow: StateFlow<LoggingMode> = pairingState.asStateFlow()

    /**
     * Resets BraleDex-specific flags.
     */
    fun resetBraleDexFlags() {
        // Writes false rather than removing the keys; pairingState does not depend on BraleDex, so
        // it needs no refresh.
        setBraleDexPaired(false)
        setBraleDexPushEnabled(false)
    }

    /**
     * This clears all wallet-preferences.
     * Use at your own risk.
     */
    fun clearAllWalletPrefs2() {
        Timber.d("clearAllWalletPrefs() in GlobalPrefsHelper called.")
        // Removes the wallet pairing and wallet push flags plus the clicked-credential key; any
        // exception from the store is logged and swallowed, so callers get no signal of failure.
        try {
            dataFetcher.preferenceManager.remove(WALLET_PAIRED_KEY)
            dataFetcher.preferenceManager.remove(WALLET_PUSH_ENABLED_FLAG)
            dataFetcher.preferenceManager.remove(CLICKED_CREDS_KEY)
            Timber.d("Removed known keys from DataFetcher preferenceManager.")
        } catch (e: Exception) {
            Timber.e(e, "Failed to clearAllWalletPrefs data in DataFetcher")
        }
    }

    /**
     * Order is fixed: BraleDex, Auth, PingOne, Wallet.
     */
    fun getPairedMethods(): List<AuthType> {
        // The list follows the check order, so with Auth and Wallet paired the result is [Auth,
        // Wallet]; an empty list means nothing is paired.
        val methods = mutableListOf<AuthType>()
        if (isBraleDexPaired()) methods.add(AuthType.FrAuth.instance)
        if (isAuthPaired()) methods.add(AuthType.Auth.instance)
        if (isPingOnePaired()) methods.add(AuthType.PingOne2.instance)
        if (isWalletPaired()) methods.add(AuthType.Wallet.instance)
        return methods
    }

    /**
     * Get the set of clicked credentials from storage
     * @return Set<String> of clicked credential IDs
     */
    fun getClickedCreds(): Set<String> {
        // A missing value yields an empty set without logging; content JSONArray cannot parse is
        // logged and also yields an empty set, so callers see both cases alike.
        val clickedCredsJson = dataFetcher.getDecryptedValue(CLICKED_CREDS_KEY) ?: return emptySet()
        return try {
            Timber.d("Parsing clicked creds from JSON")
            val jsonArray = JSONArray(clickedCredsJson)
            mutableSetOf<String>().apply {
                for (i in 0 until jsonArray.length()) {
                    add(jsonArray.getString(i))
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse clicked creds JSON")
            emptySet()
        }
    }

    /**
     * Figure out which SDKs are paired
     */
    fun computePairingState(): LoggingMode {
        // Auth takes precedence: with both Auth and PingOne paired the result is LEGACY_ONLY; BOTH
        // is used only when neither is paired.
        return when {
            isAuthPaired() -> LoggingMode.LEGACY_ONLY
            isPingOnePaired() -> LoggingMode.SDK_ONLY
            else -> LoggingMode.BOTH
        }
    }

    /**
     * Get the current state of the migration between Legacy PingID Room and PingOne
     * @return The current migration state as TaskState enum
     */
    fun getMigrationState(): TaskState {
        val stateString =
            dataFetcher.preferenceManager.getString(LEGACY_MIGRATION_STATE_KEY, TaskState.PENDING.name)
        // A stored string that matches no TaskState name falls back to PENDING, and PENDING's name
        // is also the default passed for the read.
        return TaskState.values().find { it.name == stateString } ?: TaskState.PENDING
    }

    fun getPinCodePolicies(): Map<String, List<PingOnePinCodePolicy>> {
        // With no stored value the result is an empty map; the Gson call is not wrapped in a try,
        // so malformed JSON throws to the caller.
        return dataFetcher.getDecryptedValue(PIN_CODE_POLICIES_KEY)?.let { json ->
            val type = object : TypeToken<Map<String, List<PingOnePinCodePolicy>>>() {}.type
            Gson().fromJson(json, type)
        } ?: emptyMap()
    }

    fun hasPairedMethod(): Boolean {
        // Wallet pairing does not count here, so a device with only Wallet paired returns false.
        return getPairedMethods().any {
            it == AuthType.Auth.instance
                    || it == AuthType.FrAuth.instance
                    || it == AuthType.PingOne2.instance
        }
    }

    /**
     * The fallback value passed for AUTH_PAIRED_KEY is dataFetcher.isActivated, which setActivated
     * changes through DataFetcher.
     */
    fun isAuthPaired(): Boolean =
        dataFetcher.preferenceManager.getBoolean(AUTH_PAIRED_KEY, dataFetcher.isActivated)

    fun isBraleDexPaired(): Boolean =
        dataFetcher.preferenceManager.getBoolean(FORGE_ROCK_PAIRED_KEY, false)

    fun isBraleDexPushEnabled(): Boolean = dataFetcher.preferenceManager.getBoolean(
        FORGE_ROCK_PUSH_ENABLED_FLAG, false)

    /**
     * True only when BraleDex is paired and Auth, PingOne and Wallet are all unpaired.
     */
    fun isBraleDexOnly(): Boolean = this.isBraleDexPaired()
            && !this.isAuthPaired()
            && !this.isPingOnePaired()
            && !this.isWalletPaired()

    fun isPingOnePaired(): Boolean =
        dataFetcher.preferenceManager.getBoolean(PING_ONE_PAIRED_KEY, false)

    /**
     * The fallback comes from isPushDisabledByDefault, the negation of
     * dataFetcher.isGcmModeDisabled; Wallet push uses the same fallback.
     */
    fun isPingOnePushEnabled(): Boolean =
        dataFetcher.preferenceManager.getBoolean(PING_ONE_PUSH_ENABLED_FLAG, isPushDisabledByDefault())

    fun isPushDisabledByDefault() = !dataFetcher.isGcmModeDisabled

    fun isWalletPaired(): Boolean =
        dataFetcher.preferenceManager.getBoolean(WALLET_PAIRED_KEY, false)

    fun isWalletPushEnabled(): Boolean =
        dataFetcher.preferenceManager.getBoolean(WALLET_PUSH_ENABLED_FLAG, isPushDisabledByDefault())

    /**
     * Remove a single clicked credential
     * @param id The credential ID to remove
     */
    fun removeClickedCred(id: String) {
        Timber.d("Removing clicked cred")
        // Rewrites storage only when the id was present, so removing an unknown id costs one read
        // and no write.
        val currentSet = getClickedCreds().toMutableSet()
        if (currentSet.remove(id)) {
            saveClickedCreds(currentSet)
        }
    }

    /**
     * Save a set of clicked credentials
     * @param ids Set<String> of credential IDs that have been clicked
     */
    fun saveClickedCreds(ids: Set<String>) {
        Timber.d("Saving clicked creds")
        // Stored encrypted under the same key getClickedCreds decrypts and parses, so an empty set
        // is saved as "[]" rather than removing the key.
        val jsonArray = JSONArray(ids)
        dataFetcher.encryptAndStore(CLICKED_CREDS_KEY, jsonArray.toString())
    }

    fun setAuthPaired(value: Boolean) {
        Timber.d("set isAuthPaired - $value")
        dataFetcher.preferenceManager.putBoolean(AUTH_PAIRED_KEY, value)
        // Must follow the write, since computePairingState rereads the stored flags; swapping the
        // order would publish the old state.
        pairingState.value = computePairingState()
    }

    fun setBraleDexPaired(value: Boolean) {
        Timber.d("set isBraleDexPaired - $value")
        dataFetcher.preferenceManager.putBoolean(FORGE_ROCK_PAIRED_KEY, value)
    }

    fun setBraleDexPushEnabled(value: Boolean) {
        dataFetcher.preferenceManager.putBoolean(FORGE_ROCK_PUSH_ENABLED_FLAG, value)
    }

    /**
     * Set the current state of the migration between Legacy PingID Room and PingOne
     * @param value The new migration state
     */
    fun setMigrationState(value: TaskState) {
        // Stored as the enum name, which getMigrationState matches exactly; renaming a TaskState
        // constant makes old stored values read as PENDING.
        dataFetcher.preferenceManager.putString(LEGACY_MIGRATION_STATE_KEY, value.name)
    }

    fun setPinCodePolicies(value: Map<String, List<PingOnePinCodePolicy>>) {
        val json = Gson().toJson(value)
        dataFetcher.encryptAndStore(PIN_CODE_POLICIES_KEY, json)
    }

    fun setPingOnePaired(value: Boolean) {
        Timber.d("set isPingOnePaired - $value")
        dataFetcher.preferenceManager.putBoolean(PING_ONE_PAIRED_KEY, value)
        pairingState.value = computePairingState()
    }

    fun setPingOnePushEnabled(value: Boolean) {
        dataFetcher.preferenceManager.putBoolean(PING_ONE_PUSH_ENABLED_FLAG, value)
    }

    fun setWalletPaired(value: Boolean) {
        dataFetcher.preferenceManager.putBoolean(WALLET_PAIRED_KEY, value)
    }

    fun setWalletPushEnabled(value: Boolean) {
        dataFetcher.preferenceManager.putBoolean(WALLET_PUSH_ENABLED_FLAG, value)
    }

    // The property forms that most callers use for the flags above.
    @get:JvmName("isAuthPairedFlag") @set:JvmName("setAuthPairedFlag")
    var isAuthPaired: Boolean
        get() = isAuthPaired()
        set(value) { setAuthPaired(value) }
    /**
     * The JvmName overrides give these accessors distinct JVM names, since default names such as
     * isBraleDexPaired() and setBraleDexPaired(Boolean) would clash with the functions of the same
     * signature.
     */
    @get:JvmName("isBraleDexPairedFlag") @set:JvmName("setBraleDexPairedFlag")
    var isBraleDexPaired: Boolean
        get() = isBraleDexPaired()
        set(value) { setBraleDexPaired(value) }
    @get:JvmName("isBraleDexPushEnabledFlag") @set:JvmName("setBraleDexPushEnabledFlag")
    var isBraleDexPushEnabled: Boolean
        get() = isBraleDexPushEnabled()
        set(value) { setBraleDexPushEnabled(value) }
    @get:JvmName("isPingOnePairedFlag") @set:JvmName("setPingOnePairedFlag")
    var isPingOnePaired: Boolean
        get() = isPingOnePaired()
        set(value) { setPingOnePaired(value) }
    @get:JvmName("isPingOnePushEnabledFlag") @set:JvmName("setPingOnePushEnabledFlag")
    var isPingOnePushEnabled: Boolean
        get() = isPingOnePushEnabled()
        set(value) { setPingOnePushEnabled(value) }
    @get:JvmName("isWalletPairedFlag") @set:JvmName("setWalletPairedFlag")
    var isWalletPaired: Boolean
        get() = isWalletPaired()
        set(value) { setWalletPaired(value) }
    @get:JvmName("isWalletPushEnabledFlag") @set:JvmName("setWalletPushEnabledFlag")
    var isWalletPushEnabled: Boolean
        get() = isWalletPushEnabled()
        set(value) { setWalletPushEnabled(value) }
    @get:JvmName("isPushDisabledByDefaultFlag")
    val isPushDisabledByDefault: Boolean get() = isPushDisabledByDefault()
    /**
     * Only the setter is renamed: the getter's default name getAuthPaired clashes with nothing,
     * while setAuthPaired(Boolean) does.
     */
    @set:JvmName("setAuthPairedAlias")
    var authPaired: Boolean
        get() = isAuthPaired()
        set(value) { setAuthPaired(value) }
    @set:JvmName("setBraleDexPushEnabledAlias")
    var braleDexPushEnabled: Boolean
        get() = isBraleDexPushEnabled()
        set(value) { setBraleDexPushEnabled(value) }
    /**
     * Renamed because the default getter name getPairedMethods matches the function above.
     */
    @get:JvmName("pairedMethodsList")
    val pairedMethods: List<AuthType> get() = getPairedMethods()
    var legacyPingIdMigrationState: TaskState
        get() = getMigrationState()
        set(value) { setMigrationState(value) }
    @get:JvmName("pinCodePoliciesMap")
    val pinCodePolicies: Map<String, List<PingOnePinCodePolicy>> get() = getPinCodePolicies()
    fun savePinCodePolicies(value: Map<String, List<PingOnePinCodePolicy>>) = setPinCodePolicies(value)
    /**
     * The JVM name is changed because this signature matches the getter generated for the
     * pairingStateFlow property.
     */
    @JvmName("pairingStateFlowOf")
    fun getPairingStateFlow(): StateFlow<LoggingMode> = pairingStateFlow
    fun hasPairedAccounts(): Boolean = hasPairedMethod()
    fun isActive(): Boolean = hasPairedMethod()
    fun isPingOneEnabled(): Boolean = isPingOnePaired()
    fun isNotificationsEnabled(): Boolean = isPingOnePushEnabled()
    /**
     * Goes straight to DataFetcher rather than through a setter here; activation is the fallback
     * for isAuthPaired, so it can change that result.
     */
    fun setActivated(value: Boolean) = if (value) dataFetcher.activate() else dataFetcher.clearActivationStatus()
    fun setWalletPushRegistered(value: Boolean) = setWalletPushEnabled(value)

    /**
     * These strings are the stored preference keys; renaming one leaves values saved under the old
     * name unread. The FORGE_ROCK_* keys hold the BraleDex flags.
     */
    companion object {
        const val WALLET_PAIRED_KEY = "walletPaired"
        const val AUTH_PAIRED_KEY = "authPaired"
        const val CLICKED_CREDS_KEY = "clickedCreds"
        const val FORGE_ROCK_PAIRED_KEY = "braleDexPairedKey"
        const val PING_ONE_PAIRED_KEY = "pingOnePairedKey"
        const val PIN_CODE_POLICIES_KEY = "pinCodePolicies"
        const val WALLET_PUSH_ENABLED_FLAG = "wallet_push_enabled_flag"
        const val PING_ONE_PUSH_ENABLED_FLAG = "ping_one_push_enabled_flag"
        const val FORGE_ROCK_PUSH_ENABLED_FLAG = "forge_rock_push_enabled_flag"
        const val LEGACY_MIGRATION_STATE_KEY = "legacy_ping_id_room_migration_state"
    }
}
