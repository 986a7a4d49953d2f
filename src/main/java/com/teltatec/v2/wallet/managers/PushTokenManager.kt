/*
 * Turns the wallet client's push notifications on or off. Enabling sends the registration id
 * stored under key 6 to the client, but only when the wallet is marked as paired. Disabling first
 * blanks that stored id and then asks the client to disable push. Each client call is subscribed
 * with a success lambda and a singleton error consumer, so results are only logged and nothing is
 * reported back to the caller.
 */
package com.teltatec.v2.wallet.managers

import android.annotation.SuppressLint
import com.alveria.util.RegistrationIdStore
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.sdk.pingonewallet.client.PingOneWalletClient
import com.teltatec.v2.utils.GlobalPrefsHelper
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

@Instrumented
class PushTokenManager(
    private val globalPreferences: GlobalPrefsHelper,
) {
    var client: PingOneWalletClient? = null

    /**
     * A null client makes both paths skip the SDK call, but disabling still clears the stored id.
     */
    fun updatePushState(enable: Boolean, client: PingOneWalletClient?) {
        Timber.i("Update push state for PingOne Wallet: enable=$enable")
        if (enable) {
            updatePushToken(client)
        } else {
            unregisterPushToken(client)
        }
    }

    @SuppressLint("CheckResult")
    private fun unregisterPushToken(client: PingOneWalletClient?) {
        Timber.i("Unregistering push token for PingOne Wallet")
        // The try only catches exceptions thrown while making and subscribing the call; errors
        // emitted later go to UnregisterErrorHandler.
        try {
            // Cleared before the SDK call, so the stored id stays empty even if disablePush fails
            // or the client is null.
            RegistrationIdStore.setRegistrationId("", 6)
            client?.disablePush()?.subscribe(
                { onUnregisterSuccess() },
                UnregisterErrorHandler
            )
        } catch (e: Exception) {
            Timber.e(e, "Error unregistering push token: ${e.message}")
        }
    }

    private object UnregisterErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable, "Error unregistering push token: ${throwable.message}")
        }
    }

    private fun onUnregisterSuccess() {
        Timber.d("Push token unregistered successfully")
    }

    @SuppressLint("CheckResult")
    private fun updatePushToken(client: PingOneWalletClient?) {
        Timber.i("Update new push token for PingOne Wallet")
        // If the wallet is not paired, no update is sent and nothing is retried later.
        if (globalPreferences.isWalletPaired()) {
            try {
                val registrationId = RegistrationIdStore.getRegistrationId(6)
                Timber.i("RegistrationId: $registrationId")
                client?.updatePushNotificationToken(registrationId)?.subscribe(
                    { onUpdateSuccess() },
                    UpdateErrorHandler
                )
            } catch (e: Exception) {
                Timber.e(e, "Error updating push token: ${e.message}")
            }
        }
    }

    private object UpdateErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable, "Error updating push token: ${throwable.message}")
        }
    }

    private fun onUpdateSuccess() {
        Timber.d("Push token updated successfully")
    }
}
