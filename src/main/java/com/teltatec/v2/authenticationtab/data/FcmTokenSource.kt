package com.teltatec.v2.authenticationtab.data

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.Instrumented
import javax.inject.Inject
import timber.log.Timber

@Instrumented
class FcmTokenSource @Inject constructor() : FcmTokenProvider {

    override fun fetchToken(onComplete: (Result<String>) -> Unit) {
        // Any Throwable thrown while starting the fetch reaches onComplete as a failure instead of
        // propagating.
        try {
            Timber.k("Provide firebase FCM token")
            FirebaseMessaging.y().B()
                .e { task -> deliverTokenResult(onComplete, task) }
        } catch (e: Throwable) {
            Timber.f(e, "FirebaseMessaging class not found. FCM token cannot be provided.")
            onComplete(Result.failure(e))
        }
    }

    private fun deliverTokenResult(
        onComplete: (Result<String>) -> Unit,
        task: Task<String>,
    ) {
        if (task.v()) {
            onComplete(Result.success(task.r()))
        } else {
            // With no exception from the task, an IllegalStateException is used, so onComplete
            // still receives a failure.
            onComplete(Result.failure(task.q() ?: IllegalStateException("FCM token fetch failed")))
        }
    }
}
