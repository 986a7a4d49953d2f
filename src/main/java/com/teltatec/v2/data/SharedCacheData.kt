/*
 * Keeps the app's in-memory shared state in one Kotlin object: the navigation route, UI and
 * authentication flags, session identifiers, saved intents, live activity references and Hilt
 * entry-point lookups. Authentication progress rests on three private fields, authInProcess,
 * inAuthCycle and authStartTime. The session and auth methods write them, and the timeout checks
 * read them against authTimeoutMs. clearAll puts most fields back to their declared defaults. The
 * lower half gives Kotlin aliases and Java-visible accessors over the same fields, and uses
 * JvmName so their JVM signatures do not clash.
 */
package com.teltatec.v2.data

import android.content.Intent
import com.alveria.app.PingIdApplication
import com.alveria.util.AppUtils
import com.teltatec.v2.di.DataFetcherEntryPoint
import com.teltatec.v2.di.GlobalPrefsEntryPoint
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.ui.navigation.NavItem
import com.teltatec.v2.ui.screens.splash.PingIdSplashActivity
import com.teltatec.v2.utils.AuthType
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.PairingResult
import dagger.hilt.android.EntryPointAccessors
import datacenter.DataCenter
import datacenter.DataCentersManager
import timber.log.Timber
import java.util.Date

object SharedCacheData {

    // ========================================================================
    // DI Components
    // ========================================================================

    private val daggerComponent: DataFetcher get() = createAppComponent()

    /**
     * Both are the singletons of the current PingIdApplication's component, looked up on each
     * access, so they need PingIdApplication.getInstance() to be available by then.
     */
    @get:JvmName("prefsComponentValue")
    val prefsComponent: GlobalPrefsHelper get() = createPrefsComponent()

    // ========================================================================
    // Navigation State
    // ========================================================================

    /** Currently displayed navigation route */
    var currentRoute: NavItem = NavItem.AuthenticationItem

    // ========================================================================
    // Flags
    // ========================================================================

    @JvmStatic
    var isFirstLaunch: Boolean = true

    /**
     * Private, so outside code reaches it only through the synchronized
     * setFormTypeParams/getFormTypeParams pair; clearAll nulls it directly.
     */
    private var formTypeParams: String? = null

    @JvmStatic
    @get:Synchronized
    @set:Synchronized
    var formType: String? = null

    /** PIN slot configuration [Slot1, Slot2, Slot3] */
    private var pinSlots = booleanArrayOf(true, true, true)

    /**
     * This is the same flag that isAppVisible and setAppVisible read and write further down.
     */
    @JvmStatic
    var isAppResumed: Boolean = false

    @JvmStatic
    var isBiometricPending: Boolean = false

    @JvmStatic
    var isPinSetupDone: Boolean = false

    @JvmStatic
    var isLoginPending: Boolean = false

    @JvmStatic
    var isSessionActive: Boolean = false

    /** Backing flag of [shouldLockAppDueToPrivacyPolicyWebPagesOpened] */
    private var lockAppOnPrivacyPolicy: Boolean = true

    @JvmStatic
    var lastActiveTime: Long = 0L

    /**
     * failedAttempts, getFailedAttempts and setFailedAttempts all read and write this field;
     * clearAll sets it back to null.
     */
    var failedLoginCount: Int? = null

    @JvmStatic
    var isSessionExpired: Boolean = false

    /**
     * Stays 0 until setLastRequestTime is called, and with 0 isRequestIntervalElapsed reports
     * true, because the current epoch time is far beyond 60000 ms.
     */
    private var lastRequestTime: Long = 0L

    var isPinVerified: Boolean = false
        /**
         * Only the getter is static on the JVM; the setter stays an instance method of the object.
         */
        @JvmStatic get

    var isAuthTimedOut: Boolean = false
        @JvmStatic get
        @JvmStatic set

    /**
     * Its JVM getter is already named isAppLocked(), so the isAppLocked() function further down is
     * renamed isAppLockedNow, and the setter function is renamed setAppLockedValue.
     */
    var isAppLocked: Boolean = false
        @JvmStatic get

    @JvmStatic
    var isPushEnabled: Boolean = false

    /** Current session identifier */
    @get:JvmName("sessionIdValue") @set:JvmName("setSessionIdValue")
    var sessionId: String? = null

    @JvmStatic
    var isBiometricPrompted: Boolean = false

    /**
     * Kotlin gives this property the JVM setter setNetworkAvailable, so the networkAvailable alias
     * and the setNetworkAvailable function further down take other JVM names.
     */
    var isNetworkAvailable: Boolean = false

    var isUpdateAvailable: Boolean = false

    /** Cached user preferences */
    var userPrefs: AuthType? = null

    var isTokenRefreshed: Boolean = false

    @JvmStatic
    var isConsentGiven: Boolean = false

    var isRootedDevice: Boolean = false

    var hasSeenTutorial: Boolean = false

    var isRememberMe: Boolean = false

    var sessionExtras: Map<String, String>? = null

    @JvmStatic
    var deviceName: String? = null

    @JvmStatic
    var userName: String? = null

    /** Captured from [AppUtils] when an authentication session starts */
    @JvmStatic
    var wasInBackgroundOnAuth: Boolean = false

    @JvmStatic
    var isLockedOut: Boolean = false

    @JvmStatic
    var pendingUrl: String? = null

    var isOfflineMode: Boolean = false

    var isShowLock: Boolean = false

    @JvmStatic
    var isAcceptedTerms: Boolean = false

    /**
     * isInAuthCycle clears it when a cycle times out, and resetAuthState clears it too;
     * isAuthRequestPending and pendingAuth read the same field.
     */
    @JvmStatic
    var isPendingAuth: Boolean = false

    var isRecoveryCheckDone: Boolean = false

    // ===== Saved intents =====
    @JvmStatic
    var launchIntent: Intent? = null

    /**
     * clearIntents nulls only the five saved intents here. loginIntent, otpIntent, pingOneIntent
     * and pingOnePushIntent further down are cleared only by clearAll.
     */
    @JvmStatic
    var resumeIntent: Intent? = null

    @JvmStatic
    var authIntent: Intent? = null

    @JvmStatic
    var notificationIntent: Intent? = null

    @JvmStatic
    var deepLinkIntent: Intent? = null

    var isBiometricReady: Boolean = false

    /**
     * Holds a strong reference to the activity until it is overwritten or clearAll nulls it.
     */
    @JvmStatic
    var splashActivity: PingIdSplashActivity? = null

    @JvmStatic
    var pinCodeActivity: PinCodeActivity? = null

    @JvmStatic
    var isBiometricCancelled: Boolean = false

    var isAuthenticated: Boolean = false

    /**
     * startSession writes pairingInfo, not this field; only direct assignment, setAuthCallback or
     * clearAll change it.
     */
    var authCallback: DataCenter? = null

    @JvmStatic
    var isPrivacyPolicyVisible: Boolean = false

    @JvmStatic
    var isPushNotificationEnabled: Boolean = false

    // ========================================================================
    // Authentication State
    // ========================================================================

    private var authInProcess: Boolean = false

    /**
     * Separate from authInProcess. startSession and setInAuthCycle raise it without raising
     * authInProcess, so a cycle can run while isAuthInProcess() is false.
     */
    private var inAuthCycle: Boolean = false

    /** Timestamp when authentication started */
    private var authStartTime: Long = 0L

    /**
     * startSession resets it to null, so a response from an earlier session does not carry over
     * into a new one.
     */
    @JvmStatic
    var authResponse: String? = null

    @JvmStatic
    var authPayload: String? = null

    /**
     * startSession passes it, together with the region, to DataCentersManager.resolve to fill
     * pairingInfo.
     */
    @JvmStatic
    var serverUrl: String? = null

    /** Resolved pairing metadata (set at login via DataCentersManager.resolve) */
    @JvmStatic
    var pairingInfo: DataCenter? = null

    /**
     * startSession sets it and clearSessionData clears it. It is not the isSessionActive flag that
     * isSessionValid checks.
     */
    @JvmStatic
    var hasActiveSession: Boolean = false

    /**
     * Epoch milliseconds taken from Date().time in startSession and returned by getLastLoginTime;
     * 0 means no session has started since the last reset.
     */
    @JvmStatic
    var sessionStartTime: Long = 0L

    /** Auth timeout in milliseconds */
    var authTimeoutMs: Long = 40000L

    /** Pending logout flag */
    @JvmStatic
    @Volatile
    var pendingLogout: Boolean = false

    /**
     * showHints is a second name for the same flag.
     */
    var isShowHints: Boolean = true

    /**
     * Every write through this property is logged. isLockAppOnPrivacy, setLockAppOnPrivacy and
     * clearAll use the backing field directly and log nothing.
     */
    var shouldLockAppDueToPrivacyPolicyWebPagesOpened: Boolean
        get() = lockAppOnPrivacyPolicy
        set(value) {
            Timber.i("setShouldLockAppDueToPrivacyPolicyWebPagesOpened - $value")
            lockAppOnPrivacyPolicy = value
        }

    // ========================================================================
    // PIN slots
    // ========================================================================

    /**
     * Check if any PIN slot is enabled
     *
     * @return true if at least one slot is active
     */
    @JvmStatic
    fun anyPinSlotEnabled(): Boolean {
        var result = false
        // ORs the three slots. With slots [false, true, false] the result goes false, true, true;
        // with all three false it stays false.
        for (i in 0 until 3) {
            // Only indices 0..2 are passed, so the negative branch of isPinSlotEnabled is never
            // taken from here and the two functions do not recurse into each other.
            result = result or isPinSlotEnabled(i)
        }
        return result
    }

    /**
     * Checks if a specific PIN slot is enabled
     *
     * @param slot Slot index (0-2), or a negative value to check if any slot is enabled
     * @return true if the specified slot is active
     */
    @JvmStatic
    fun isPinSlotEnabled(slot: Int): Boolean {
        // A negative slot means "any slot". With slots [false, true, false], isPinSlotEnabled(-1)
        // returns true.
        if (slot < 0) {
            return anyPinSlotEnabled()
        }
        // A slot of 3 or more returns false instead of throwing an index error.
        return if (slot < 0 || slot >= 3) false else pinSlots[slot]
    }

    @JvmStatic
    fun setPinSlotEnabled(slot: Int, enabled: Boolean) {
        // Out-of-range indices are ignored without error; setPinSlotEnabled(3, false) changes
        // nothing.
        if (slot >= 0 && slot < 3) {
            pinSlots[slot] = enabled
        }
    }

    // ========================================================================
    // Form type
    // ========================================================================

    @JvmStatic
    @Synchronized
    fun setFormTypeParams(formTypeParams: String) {
        this.formTypeParams = formTypeParams
    }

    @JvmStatic
    @Synchronized
    fun getFormTypeParams(): String? {
        return formTypeParams
    }

    // ========================================================================
    // Session
    // ========================================================================

    @JvmStatic
    fun setSessionId(sessionId: String) {
        // Writes the property. Its JVM accessors are renamed sessionIdValue/setSessionIdValue so
        // that this function and getSessionId keep the plain names for Java.
        this.sessionId = sessionId
    }

    @JvmStatic
    fun getSessionId(): String? {
        return sessionId
    }

    @JvmStatic
    fun clearSessionId() {
        // setAuthInProcess(false), finishAuth, clearSessionCache and setAuthSessionState(null) all
        // go through this.
        sessionId = null
    }

    @JvmStatic
    fun clearIntents() {
        launchIntent = null
        resumeIntent = null
        authIntent = null
        notificationIntent = null
        deepLinkIntent = null
    }

    @JvmStatic
    fun clearSessionData() {
        // Leaves sessionId, pairingInfo and the auth progress flags as they are; only the payload,
        // server URL, response, active flag and start time are dropped.
        authPayload = null
        serverUrl = null
        authResponse = null
        hasActiveSession = false
        sessionStartTime = 0L
    }

    fun startSession(sessionId: String, authPayload: String?, serverUrl: String?, region: String? = null) {
        setSessionId(sessionId)
        // authInProcess is not set here, so isAuthInProcess stays false. A start time left by an
        // earlier cycle is cleared, so the isInAuthCycle timeout does not apply to this session
        // until a start time is stamped again (setAuthInProcess(true) when the auth screen opens).
        inAuthCycle = true
        authStartTime = 0L
        this.authPayload = authPayload
        this.serverUrl = serverUrl
        // region defaults to null, and setAuthSessionState never passes one, so on that path
        // resolve gets only the server URL.
        pairingInfo = DataCentersManager.resolve(region, serverUrl)
        authResponse = null
        hasActiveSession = true
        sessionStartTime = Date().time
        // Captured once, at session start; nothing in this object updates it later.
        wasInBackgroundOnAuth = AppUtils.isAppInBackground()
    }

    // ========================================================================
    // Authentication progress
    // ========================================================================

    /** True while authentication is running and has not exceeded [authTimeoutMs] */
    @JvmStatic
    @Synchronized
    fun isAuthInProcess(): Boolean {
        // With authStartTime 0 this is the whole epoch time, which only reaches the log, because
        // the return below also requires authStartTime != 0.
        val timePassed = System.currentTimeMillis() - authStartTime
        Timber.i("IsAuthInProcess - timePassed: %s", timePassed)
        // Example with authTimeoutMs 40000: a start at 1000 and a current time of 30000 give 29000
        // < 40000, so true; at 41000 they give 40000, so false. Unlike isInAuthCycle, it never
        // resets the flags on timeout.
        return authInProcess && authStartTime != 0L && timePassed < authTimeoutMs
    }

    @Synchronized
    fun setAuthInProcess(inProcess: Boolean) {
        authInProcess = inProcess
        // Both flags move together here. Turning authentication on also opens an auth cycle, and
        // turning it off closes one.
        inAuthCycle = inProcess
        if (inProcess) {
            // This stamp opens the authTimeoutMs window that both isAuthInProcess and
            // isInAuthCycle measure from.
            authStartTime = System.currentTimeMillis()
        } else {
            // Stopping authentication forgets the session id whichever session it was; finishAuth
            // is the variant that clears only a matching id.
            clearSessionId()
            authStartTime = 0L
        }
    }

    fun setInAuthCycle(inAuthCycle: Boolean) {
        this.inAuthCycle = inAuthCycle
        // The time is stamped for true and false alike. If authInProcess is set, this call also
        // restarts the isAuthInProcess timeout window.
        authStartTime = System.currentTimeMillis()
    }

    /** Returns whether an auth cycle is running, resetting it once [authTimeoutMs] has passed */
    fun isInAuthCycle(): Boolean {
        // Uses a strict >, where isAuthInProcess uses <. At exactly 40000 ms elapsed,
        // isAuthInProcess is already false while this still returns true. A zero start time, as
        // startSession leaves it, never expires.
        if (inAuthCycle && authStartTime != 0L && System.currentTimeMillis() - authStartTime > authTimeoutMs) {
            Timber.i("Authentication timeout reset the 'in auth cycle time'")
            // Expiry happens only when this method is called. The cleanup also drops
            // isPendingAuth.
            inAuthCycle = false
            authStartTime = 0L
            isPendingAuth = false
        }
        return inAuthCycle
    }

    /** Ends authentication and drops the session if it matches [sessionId] */
    @Synchronized
    fun finishAuth(sessionId: String?) {
        authInProcess = false
        inAuthCycle = false
        authStartTime = 0L
        // The flags above are cleared in every case. The id is compared by equality, so a
        // different id leaves the current session id in place.
        if (getSessionId() == sessionId) {
            clearSessionId()
        }
    }

    fun resetAuthState() {
        // Unlike finishAuth, it keeps sessionId, but it drops isPendingAuth and the five saved
        // intents.
        inAuthCycle = false
        authStartTime = 0L
        authInProcess = false
        isPendingAuth = false
        clearIntents()
    }

    /**
     * Only these three flags change; isBiometricCancelled and isBiometricReady stay as they are.
     */
    fun resetPendingFlags() {
        isBiometricPrompted = false
        isBiometricPending = false
        isPinSetupDone = false
    }

    fun setLastRequestTime(time: Long) {
        lastRequestTime = time
    }

    /** True once more than a minute has passed since [lastRequestTime] */
    fun isRequestIntervalElapsed(): Boolean {
        val time = lastRequestTime
        // Needs strictly more than 60000 ms. A request stamped at 100000 gives false at 160000 and
        // true at 160001.
        return System.currentTimeMillis() - time > 60000
    }

    // ========================================================================
    // Component accessors
    // ========================================================================

    /**
     * Retrieves the application component for dependency injection
     */
    @JvmStatic
    fun getApplicationComponent(): DataFetcher {
        // Each call makes a fresh Hilt lookup through createAppComponent; nothing is cached in
        // this object.
        return daggerComponent
    }

    /**
     * Retrieves the GlobalPrefsHelper component for SharedPreferences access
     */
    @JvmStatic
    fun getPrefsComponent(): GlobalPrefsHelper {
        return prefsComponent
    }

    /**
     * Both create functions go through Hilt's EntryPointAccessors on
     * PingIdApplication.getInstance(), so they work only once that instance exists.
     */
    private fun createAppComponent(): DataFetcher {
        val application = PingIdApplication.getInstance()
        return EntryPointAccessors.fromApplication(
            application,
            DataFetcherEntryPoint::class.java
        ).getDataFetcher()
    }

    private fun createPrefsComponent(): GlobalPrefsHelper {
        val application = PingIdApplication.getInstance()
        return EntryPointAccessors.fromApplication(
            application,
            GlobalPrefsEntryPoint::class.java
        ).getGlobalPrefsHelper()
    }

    // ========================================================================
    // Reset
    // ========================================================================

    /** Resets all cached state to its defaults unless [keepData] is set */
    fun clearAll(keepData: Boolean) {
        if (keepData) {
            // With keepData true the method returns before anything changes, including the log
            // line.
            return
        }
        Timber.i("Clearing SharedCacheData...")
        // Each field below goes back to its declared initial value. isFirstLaunch, isWizardDone,
        // lastSyncTime, backgrounded, afterFinalizeOnboarding, pendingTitle, redirectUrl,
        // deviceToken, lastPairingResult, otpPushExtras, isDeviceRegistered, isAuthScreenActive,
        // isPromptShown and the SMS, email and notification flags are not in the list and keep
        // their values.
        currentRoute = NavItem.AuthenticationItem
        formTypeParams = null
        formType = null
        // Assigns a new array with all three slots enabled again.
        pinSlots = booleanArrayOf(true, true, true)
        isAppResumed = false
        isBiometricPending = false
        isPinSetupDone = false
        isLoginPending = false
        isSessionActive = false
        // Writes the backing field, so the shouldLockAppDueToPrivacyPolicyWebPagesOpened setter
        // and its log line are skipped.
        lockAppOnPrivacyPolicy = true
        lastActiveTime = 0L
        failedLoginCount = null
        isSessionExpired = false
        lastRequestTime = 0L
        isPinVerified = false
        isAuthTimedOut = false
        isAppLocked = false
        isPushEnabled = false
        sessionId = null
        isBiometricPrompted = false
        isNetworkAvailable = false
        isUpdateAvailable = false
        userPrefs = null
        isTokenRefreshed = false
        isConsentGiven = false
        isRootedDevice = false
        hasSeenTutorial = false
        isRememberMe = false
        sessionExtras = null
        deviceName = null
        userName = null
        wasInBackgroundOnAuth = false
        isLockedOut = false
        pendingUrl = null
        isOfflineMode = false
        isShowLock = false
        isAcceptedTerms = false
        isPendingAuth = false
        isRecoveryCheckDone = false
        launchIntent = null
        resumeIntent = null
        authIntent = null
        notificationIntent = null
        deepLinkIntent = null
        isBiometricReady = false
        splashActivity = null
        pinCodeActivity = null
        isBiometricCancelled = false
        isAuthenticated = false
        authCallback = null
        isPrivacyPolicyVisible = false
        isPushNotificationEnabled = false
        authInProcess = false
        inAuthCycle = false
        authStartTime = 0L
        authResponse = null
        authPayload = null
        serverUrl = null
        pairingInfo = null
        hasActiveSession = false
        sessionStartTime = 0L
        // authTimeoutMs is a var that can change at runtime, so it is restored to 40000 here as
        // well.
        authTimeoutMs = 40000L
        isShowHints = true
        pendingLogout = false
        // These fields are declared further down but are still part of the reset.
        pendingSessionIdValue = null
        loginIntent = null
        otpIntent = null
        pingOneIntent = null
        pingOnePushIntent = null
        isPinRequired = false
    }

    // ========================================================================
    // The names and call forms the callers use for the state above, and the
    // state they keep here that the list above lacks
    // ========================================================================

    @get:JvmName("applicationComponentValue")
    val applicationComponent: DataFetcher get() = getApplicationComponent()

    /**
     * Named isAuthInProcessNow on the JVM, because its default getter name would match the
     * isAuthInProcess() function.
     */
    @get:JvmName("isAuthInProcessNow")
    val isAuthInProcess: Boolean get() = isAuthInProcess()

    /**
     * These aliases all call isAuthInProcess(), so none of them resets state on timeout the way
     * isInAuthCycle does.
     */
    fun isAuthInProgress(): Boolean = isAuthInProcess()
    fun isAuthenticationActionInProgress(): Boolean = isAuthInProcess()
    /**
     * Reads isPendingAuth only, with no timeout check.
     */
    fun isAuthRequestPending(): Boolean = isPendingAuth
    fun markAuthenticationStart() = setAuthInProcess(true)
    fun startAuthCycle(inAuthCycle: Boolean) = setInAuthCycle(inAuthCycle)
    /** Ends the authentication of [sessionId] and remembers it as finished. */
    fun invalidateSession(sessionId: String?) {
        finishAuth(sessionId)
        // For a null id, finishAuth still clears the flags, but nothing is passed on. A non-null
        // id goes to setLastSessionId on a newly looked-up DataFetcher.
        if (sessionId != null) getApplicationComponent().setLastSessionId(sessionId)
    }
    fun resetSession() = clearSessionData()
    /** Drops the cached session: its id, the saved intents, the active flag. */
    @JvmStatic fun clearSessionCache() {
        clearSessionId()
        clearIntents()
        // Clears isSessionActive, not hasActiveSession; that flag and the payload fields stay set
        // until clearSessionData runs.
        isSessionActive = false
    }
    /** A session id is set and the session is active. */
    @JvmStatic fun isSessionValid(): Boolean = getSessionId() != null && isSessionActive
    /** When the current authentication session started (ms). */
    @JvmStatic fun getLastLoginTime(): Long = sessionStartTime
    fun resetFlags() = resetPendingFlags()
    fun isRequestExpired(): Boolean = isRequestIntervalElapsed()
    /**
     * The JvmName keeps this getter apart from the isRequestExpired() function above.
     */
    @get:JvmName("isRequestExpiredNow")
    val isRequestExpired: Boolean get() = isRequestIntervalElapsed()
    @JvmStatic fun setPinSlot(slot: Int, enabled: Boolean) = setPinSlotEnabled(slot, enabled)

    /** Starts the session of a pushed authentication, or clears it for a null id. */
    fun setAuthSessionState(sessionId: String?, authPayload: String?, serverUrl: String?) {
        // A null id only clears the id. The payload, server URL and hasActiveSession from an
        // earlier startSession stay set.
        if (sessionId != null) startSession(sessionId, authPayload, serverUrl) else clearSessionId()
    }

    /** The session id of an authentication waiting for its form ("" when none). */
    private var pendingSessionIdValue: String? = null
    /** The pending session id, "" when none (Java's getPendingSessionId() below gives null then). */
    @JvmName("getPendingSessionIdText") fun getPendingSessionId(): String = pendingSessionIdValue ?: ""
    /**
     * After setPendingSessionId(null), Kotlin's getPendingSessionId() gives "" and this Java-named
     * one gives null; after pendingSessionId = "", both give "".
     */
    @JvmStatic @JvmName("getPendingSessionId") fun pendingSessionIdOrNull(): String? = pendingSessionIdValue
    @get:JvmName("pendingSessionIdNow") @set:JvmName("setPendingSessionIdNow")
    var pendingSessionId: String
        get() = pendingSessionIdValue ?: ""
        set(value) { pendingSessionIdValue = value }
    fun setPendingSessionId(sessionId: String?, authPayload: String? = null, serverUrl: String? = null) {
        // Null is stored as is, so afterwards the two getters return "" and null.
        pendingSessionIdValue = sessionId
    }

    /** True once the first-run wizard is done, so the PIN lock guards the app. */
    @get:JvmName("isWizardDoneNow") @set:JvmName("setWizardDoneNow")
    var isWizardDone: Boolean = false
    /**
     * The function and the property share one field. The property's accessors are renamed so that
     * these static functions keep the plain isWizardDone/setWizardDone names.
     */
    @JvmStatic fun isWizardDone(): Boolean = isWizardDone
    @JvmStatic fun setWizardDone(done: Boolean) { isWizardDone = done }

    /** When the last push was received (ms). */
    @get:JvmName("lastSyncTimeValue") @set:JvmName("setLastSyncTimeValue")
    var lastSyncTime: Long = 0L
    /**
     * The same renaming scheme as isWizardDone: the property accessors move to ...Value so these
     * statics keep the plain names.
     */
    @JvmStatic fun getLastSyncTime(): Long = lastSyncTime
    @JvmStatic fun setLastSyncTime(time: Long) { lastSyncTime = time }

    /**
     * A flag of its own, separate from isAppResumed; clearAll does not reset it.
     */
    private var backgrounded: Boolean = false
    @JvmStatic fun isBackgrounded(): Boolean = backgrounded
    @JvmStatic fun setBackgrounded(value: Boolean) { backgrounded = value }

    private var afterFinalizeOnboarding: Boolean = false
    fun isAfterFinalizeOnboarding(): Boolean = afterFinalizeOnboarding
    fun setAfterFinalizeOnboarding(value: Boolean) { afterFinalizeOnboarding = value }

    @get:JvmName("isPinRequiredNow") @set:JvmName("setPinRequiredNow")
    var isPinRequired: Boolean = false
    /**
     * setPinRequired, setPinLocked and the property all write this same field.
     */
    fun isPinRequired(): Boolean = isPinRequired
    fun setPinRequired(value: Boolean) { isPinRequired = value }
    /** A PIN screen deferred while an authentication is pending: required once it ends. */
    @JvmStatic fun setPinLocked(locked: Boolean) { isPinRequired = locked }

    /**
     * Reads and writes lockAppOnPrivacyPolicy directly, so changes made here are not logged.
     */
    fun isLockAppOnPrivacy(): Boolean = lockAppOnPrivacyPolicy
    fun setLockAppOnPrivacy(value: Boolean) { lockAppOnPrivacyPolicy = value }

    @get:JvmName("isAppVisibleNow")
    val isAppVisible: Boolean get() = isAppResumed
    /**
     * Another name for isAppResumed; setAppVisible(false) is the same as isAppResumed = false.
     */
    @JvmStatic fun isAppVisible(): Boolean = isAppResumed
    @JvmStatic fun setAppVisible(visible: Boolean) { isAppResumed = visible }

    @JvmName("isAppLockedNow") fun isAppLocked(): Boolean = isAppLocked
    @JvmName("isLoginPendingNow") fun isLoginPending(): Boolean = isLoginPending
    @JvmName("isSessionActiveNow") fun isSessionActive(): Boolean = isSessionActive

    /**
     * clearAll resets these four, but clearIntents and resetAuthState do not.
     */
    @JvmStatic var loginIntent: Intent? = null
    @JvmStatic var otpIntent: Intent? = null
    @JvmStatic var pingOneIntent: Intent? = null
    @JvmStatic var pingOnePushIntent: Intent? = null
    @JvmName("getLoginIntentValue") fun getLoginIntent(): Intent? = loginIntent
    @JvmName("setLoginIntentValue") fun setLoginIntent(intent: Intent?) { loginIntent = intent }
    @JvmName("getOtpIntentValue") fun getOtpIntent(): Intent? = otpIntent
    @JvmName("getPingOneIntentValue") fun getPingOneIntent(): Intent? = pingOneIntent
    @JvmName("getPingOnePushIntentValue") fun getPingOnePushIntent(): Intent? = pingOnePushIntent
    /** The pending PingOne authentication intent, as the application's PIN-lock observer names it. */
    @JvmStatic fun getPingOneAuthIntent(): Intent? = pingOneIntent
    @JvmName("setLaunchIntentValue") fun setLaunchIntent(intent: Intent?) { launchIntent = intent }
    @JvmName("setResumeIntentValue") fun setResumeIntent(intent: Intent?) { resumeIntent = intent }
    @JvmName("setDeepLinkIntentValue") fun setDeepLinkIntent(intent: Intent?) { deepLinkIntent = intent }

    @JvmStatic var pendingTitle: String? = null
    @JvmName("setPendingTitleValue") fun setPendingTitle(title: String?) { pendingTitle = title }
    @JvmStatic var redirectUrl: String? = null
    @JvmName("setRedirectUrlValue") fun setRedirectUrl(url: String?) { redirectUrl = url }
    var deviceToken: String? = null
    @JvmName("setDeviceTokenValue") fun setDeviceToken(token: String?) { deviceToken = token }
    var lastPairingResult: PairingResult? = null
    var otpPushExtras: Map<String, String>? = null
    var isDeviceRegistered: Boolean = false
    /**
     * Kotlin gives isDeviceRegistered the JVM setter setDeviceRegistered, so this alias setter
     * takes another name. The alias properties below are renamed for the same reason.
     */
    @set:JvmName("setDeviceRegisteredAlias")
    var deviceRegistered: Boolean
        get() = isDeviceRegistered
        set(value) { isDeviceRegistered = value }
    var isAuthScreenActive: Boolean = false
    @JvmName("setAuthScreenActiveValue") fun setAuthScreenActive(active: Boolean) { isAuthScreenActive = active }
    var isPromptShown: Boolean = false
    @JvmName("setPromptShownValue") fun setPromptShown(shown: Boolean) { isPromptShown = shown }
    var isSmsEnabled: Boolean = false
    var isEmailEnabled: Boolean = false
    @JvmStatic var isNotifEnabled: Boolean = false
    @JvmName("setSmsEnabledValue") fun setSmsEnabled(value: Boolean) { isSmsEnabled = value }
    @JvmName("setEmailEnabledValue") fun setEmailEnabled(value: Boolean) { isEmailEnabled = value }
    @JvmName("setNotifEnabledValue") fun setNotifEnabled(value: Boolean) { isNotifEnabled = value }

    /**
     * Renamed because getFailedAttempts() and setFailedAttempts() below use the same JVM names.
     */
    @get:JvmName("failedAttemptsValue") @set:JvmName("setFailedAttemptsValue")
    var failedAttempts: Int?
        get() = failedLoginCount
        set(value) { failedLoginCount = value }
    fun getFailedAttempts(): Int? = failedLoginCount
    fun setFailedAttempts(value: Int?) { failedLoginCount = value }
    @set:JvmName("setShowHintsAlias")
    var showHints: Boolean
        get() = isShowHints
        set(value) { isShowHints = value }
    @set:JvmName("setShowLockAlias")
    var showLock: Boolean
        get() = isShowLock
        set(value) { isShowLock = value }
    @set:JvmName("setNetworkAvailableAlias")
    var networkAvailable: Boolean
        get() = isNetworkAvailable
        set(value) { isNetworkAvailable = value }
    @set:JvmName("setRootedDeviceAlias")
    var rootedDevice: Boolean
        get() = isRootedDevice
        set(value) { isRootedDevice = value }
    @set:JvmName("setPendingAuthAlias")
    var pendingAuth: Boolean
        get() = isPendingAuth
        set(value) { isPendingAuth = value }
    /**
     * termsAccepted's default setter would match setTermsAccepted() below, just as
     * isTermsAccepted's getter would match isTermsAccepted().
     */
    @set:JvmName("setTermsAcceptedFlag")
    var termsAccepted: Boolean
        get() = isAcceptedTerms
        set(value) { isAcceptedTerms = value }
    @get:JvmName("isTermsAcceptedNow")
    val isTermsAccepted: Boolean get() = isAcceptedTerms
    @JvmStatic fun isTermsAccepted(): Boolean = isAcceptedTerms
    @JvmStatic fun setTermsAccepted(value: Boolean) { isAcceptedTerms = value }
    /**
     * Each of these setter functions has a ...Value JVM name because the property it writes
     * already owns the plain setter name.
     */
    @JvmName("setAppLockedValue") fun setAppLocked(value: Boolean) { isAppLocked = value }
    @JvmName("setLoginPendingValue") fun setLoginPending(value: Boolean) { isLoginPending = value }
    @JvmName("setOfflineModeValue") fun setOfflineMode(value: Boolean) { isOfflineMode = value }
    @JvmName("setPinSetupDoneValue") fun setPinSetupDone(value: Boolean) { isPinSetupDone = value }
    @JvmName("setPushEnabledValue") fun setPushEnabled(value: Boolean) { isPushEnabled = value }
    @JvmName("setRememberMeValue") fun setRememberMe(value: Boolean) { isRememberMe = value }
    @JvmName("setRootedDeviceValue") fun setRootedDevice(value: Boolean) { isRootedDevice = value }
    @JvmName("setNetworkAvailableValue") fun setNetworkAvailable(value: Boolean) { isNetworkAvailable = value }
    @JvmName("setPendingLogoutValue") fun setPendingLogout(value: Boolean) { pendingLogout = value }
    @JvmName("setSessionExtrasValue") fun setSessionExtras(extras: Map<String, String>?) { sessionExtras = extras }
    @JvmName("setUserPrefsValue") fun setUserPrefs(value: AuthType?) { userPrefs = value }
    /**
     * The assignment goes through formType's synchronized setter.
     */
    @JvmName("setFormTypeValue") fun setFormType(value: String?) { formType = value }
    @JvmName("setAuthCallbackValue") fun setAuthCallback(value: DataCenter?) { authCallback = value }
    /**
     * The activity stays referenced until it is replaced here or cleared by clearAll.
     */
    @JvmName("setSplashActivityValue") fun setSplashActivity(activity: PingIdSplashActivity?) { splashActivity = activity }
    @JvmName("getPinActivityValue") fun getPinActivity(): PinCodeActivity? = pinCodeActivity
    @JvmName("setPinActivityValue") fun setPinActivity(activity: PinCodeActivity?) { pinCodeActivity = activity }
}
