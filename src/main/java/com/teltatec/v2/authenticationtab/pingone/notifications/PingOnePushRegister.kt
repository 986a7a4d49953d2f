/*
 * Keeps the PingOne SDK's push enrollment and the stored registration id in step with the pairing
 * state and the push-enabled preference. registerPushToken enrolls only when the app is paired and
 * push is enabled. On success it switches push on in both the wrapper and the preferences and
 * stores the token. reregisterForRemoteNotifications prefers the stored id and otherwise fetches
 * the current FCM token through a callback bridged into a coroutine. unregister stores the
 * "no_push" marker, which isValidToken rejects, so the next re-register fetches a fresh FCM token.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications

import androidx.compose.runtime.internal.StabilityInferred
import com.alveria.util.RegistrationIdStore
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.authenticationtab.data.FcmTokenProvider
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper
import com.teltatec.v2.utils.GlobalPrefsHelper
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

@Singleton
@StabilityInferred(parameters = 0)
@Instrumented
class PingOnePushRegister @Inject constructor(
    private val pingOneWrapper: PingOneWrapper,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val fcmTokenProvider: FcmTokenProvider,
) {

    /**
     * Acts only when paired with the push preference already off; with push enabled it returns
     * without touching anything.
     */
    fun unregister() {
        if (!globalPrefsHelper.isPingOnePaired()) {
            return
        }

        if (globalPrefsHelper.isPingOnePushEnabled()) {
            Timber.i("Skipping PingOne remote notification unregister because push is enabled")
            return
        }

        Timber.i("Unregistering PingOne for remote notifications")
        pingOneWrapper.setPushEnabled(false)
        globalPrefsHelper.setPingOnePushEnabled(false)
        // This marker replaces the stored token, so isValidToken treats the slot as empty
        // afterwards.
        RegistrationIdStore.setRegistrationId(
            "no_push",
            8
        )
    }

    suspend fun reregisterForRemoteNotifications() {
        if (!globalPrefsHelper.isPingOnePaired()) {
            return
        }

        Timber.i("Re-registering PingOne for remote notifications")

        // The ?: "" fallback is never reached, because isValidToken has already excluded null.
        val cachedToken = RegistrationIdStore.getRegistrationId(8)
        if (isValidToken(cachedToken)) {
            registerPushToken(cachedToken ?: "")
            return
        }

        registerWithCurrentFcmToken()
    }

    /**
     * Both gates apply to every caller, so even re-registering with a valid cached token does
     * nothing while push is disabled.
     */
    suspend fun registerPushToken(token: String) {
        if (!globalPrefsHelper.isPingOnePaired()) {
            return
        }

        if (!globalPrefsHelper.isPingOnePushEnabled()) {
            Timber.i("Skipping PingOne remote notification registration because push is disabled")
            return
        }

        updatePingOnePushRegistration(token)
    }

    /**
     * On failure nothing is stored and the push flags keep their previous values.
     */
    private suspend fun updatePingOnePushRegistration(token: String) {
        val result = pingOneWrapper.enrollDevice(token)
        if (result.isSuccess) {
            Timber.i("PingOne SDK device token updated successfully")
            pingOneWrapper.setPushEnabled(true)
            globalPrefsHelper.setPingOnePushEnabled(true)
            RegistrationIdStore.setRegistrationId(token, 8)
        } else {
            val error = result.exceptionOrNull()
            Timber.e(error, "Failed to update PingOne device token: ${error?.message}")
        }
    }

    private fun isValidToken(token: String?): Boolean {
        // Null, "" and "no_push" all give false; any other string gives true.
        return !token.isNullOrEmpty() && token != "no_push"
    }

    private suspend fun registerWithCurrentFcmToken() {
        // Suspends until the provider invokes the callback, and the wait can be cancelled along
        // with the coroutine.
        val result = suspendCancellableCoroutine<Result<String?>> { continuation ->
            fcmTokenProvider.fetchToken(
                PushRegisterCallback(continuation)
            )
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            Timber.e(error, "Failed to fetch FCM token for PingOne re-registration")
            return
        }

        val token = result.getOrNull()
        if (!isValidToken(token)) {
            Timber.i("No valid token found for re-registration; skipping.")
            return
        }

        registerPushToken(token.orEmpty())
    }

    @Instrumented
    private class PushRegisterCallback(
        private val continuation: CancellableContinuation<Result<String?>>,
    ) : Function1<Result<String?>, Unit> {
        /**
         * After the first resume isActive is false, so a late or repeated callback, or one
         * arriving after cancellation, is dropped instead of resuming again.
         */
        override fun invoke(result: Result<String?>) {
            if (continuation.isActive) {
                continuation.resume(result)
            }
        }
    }

}
