/*
 * Fetches the Firebase Cloud Messaging token asynchronously and passes it to the caller as a
 * Result through a callback. fetchToken starts the request, and deliverTokenResult turns the
 * completed task into success or failure.
 */
package com.teltatec.v2.authenticationtab.data

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.Instrumented
import javax.inject.Inject
import timber.log.Timber

@Instrumented
class FcmTokenSource @Inject constructor() : FcmTokenProvider {

    override fun fetchToken(onComplete: (Result<String>) -> Unit) {
        try {
            Timber.i("Provide firebase FCM token")
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task -> deliverTokenResult(onComplete, task) }
        } catch (e: Throwable) {
            // Any throwable raised while starting the request is reported here, so the callback
            // may run on the calling thread before fetchToken returns.
            Timber.e(e, "FirebaseMessaging class not found. FCM token cannot be provided.")
            onComplete(Result.failure(e))
        }
    }

    private fun deliverTokenResult(
        onComplete: (Result<String>) -> Unit,
        task: Task<String>,
    ) {
        if (task.isSuccessful) {
            onComplete(Result.success(task.result))
        } else {
            // A failed task with no exception still yields a failure carrying an error.
            onComplete(Result.failure(task.exception ?: IllegalStateException("FCM token fetch failed")))
        }
    }
}
