/*
 * Gets a push registration token for a data center and hands it to a listener, and can also undo
 * registration. Registration runs on the IO dispatcher. When Wallet push is enabled and a stored
 * id exists, that id is reused; otherwise the token is requested from FirebaseMessaging. Both
 * paths store the result under the data center's ordinal before notifying the listener. unregister
 * cancels the pending job, deletes the Firebase token and disables GCM mode through DataFetcher.
 */
package com.teltatec.v2.firebase

import com.alveria.util.RegistrationIdStore
import com.google.firebase.messaging.FirebaseMessaging
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.utils.GlobalPrefsHelper
import datacenter.DataCenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class PairingFirebaseRegistration @Inject constructor(
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper
) {

    /**
     * Only the latest job is kept: a second registerToFirebase call replaces the reference, so
     * unregister cancels only the most recent launch.
     */
    private var registrationJob: Job? = null

    fun registerToFirebase(
        listener: FirebaseTokenListener,
        dataCenter: DataCenter,
        handler: CoroutineExceptionHandler
    ) {
        // A fresh scope is created on each call and not kept, so this job is the only handle to
        // the work. The handler receives exceptions thrown inside the coroutine body.
        registrationJob = CoroutineScope(Dispatchers.IO).launch(
            handler
        ) {

            Timber.d("[flow=REGISTER_FOR_GCM] Start")

            if (globalPrefsHelper.isWalletPushEnabled()) {
                // Reuse a registration id that already exists from Wallet
                val existingRegistrationId = RegistrationIdStore.getRegistrationId(6)
                if (existingRegistrationId != null) {
                    Timber.d("[flow=REGISTER_FOR_GCM] RegistrationId already exists from Wallet: %s", existingRegistrationId)
                    RegistrationIdStore.setRegistrationId(existingRegistrationId, dataCenter.ordinal)
                    listener.onTokenReceived(existingRegistrationId)
                    // Returns before the Firebase request, so the listener is called exactly once,
                    // with the reused id.
                    return@launch
                }
            }


            val firebaseMessaging = FirebaseMessaging.getInstance()
            // The callbacks are attached and the coroutine body then ends at once. They run when
            // the Task completes, so cancelling registrationJob afterwards does not stop the
            // listener from being called, and exceptions inside them do not reach the handler.
            firebaseMessaging.token
                .addOnFailureListener { e ->
                    Timber.e(e, "[flow=REGISTER_FOR_GCM] [result=fail]")
                    // On failure the stored id for this data center is cleared and null is
                    // reported, so listeners must accept a null token.
                    RegistrationIdStore.setRegistrationId(null, dataCenter.ordinal)
                    listener.onTokenReceived(null)
                }.addOnSuccessListener { token ->
                    Timber.d("[flow=REGISTER_FOR_GCM] GoogleCloudMessaging instance created")
                    RegistrationIdStore.setRegistrationId(token, dataCenter.ordinal)
                    listener.onTokenReceived(token)
                }
        }
    }

    fun unregister() {
        registrationJob?.cancel()
        // Any exception is only logged. deleteToken starts an asynchronous Task that is not
        // awaited, so setGcmModeDisabled runs without waiting for the deletion to finish.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                Timber.d("[flow=UNREGISTER_FOR_GCM] Start")
                val firebaseMessaging = FirebaseMessaging.getInstance()
                firebaseMessaging.deleteToken()
                dataFetcher.setGcmModeDisabled(true)
                Timber.d("[flow=UNREGISTER_FOR_GCM] [result=success]")
            }.onFailure {
                Timber.e(it, "[flow=UNREGISTER_FOR_GCM] [result=fail]")
            }
        }
    }

}
