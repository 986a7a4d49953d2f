/*
 * Sends every error that RxJava reports through RxJavaPlugins to Timber as an error log.
 * installErrorHandler must be called for this to take effect, and it replaces any handler set
 * before.
 */
package com.teltatec.v2.utils

import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import timber.log.Timber

@Instrumented
object RxErrorHandler {

    /**
     * Set up global RxJava error handler.
     */
    fun installErrorHandler() {
        RxJavaPlugins.setErrorHandler(UndeliverableErrorHandler)
    }

    @Instrumented
    private object UndeliverableErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            var error: Throwable? = throwable
            if (error is UndeliverableException) {
                // The cause may be null. In that case the message falls back to Unknown, and
                // Timber receives a null throwable.
                error = error.cause
                Timber.e(error, "Undeliverable exception: " + (error?.message ?: "Unknown"))
            } else {
                Timber.e(throwable, "Unhandled RxJava exception: " + throwable.message)
            }
        }
    }
}
