package com.alveria.util

import android.os.Bundle
import com.alveria.app.PingIdApplication
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

/** Reports app events to Firebase Analytics. */
object AnalyticsTracker {

    /** Logs the event [name] with [value] as its "value" parameter; failures are only logged. */
    @JvmStatic
    fun trackEvent(name: String, value: String) {
        try {
            FirebaseAnalytics.getInstance(PingIdApplication.getInstance())
                .logEvent(name, Bundle().apply { putString("value", value) })
        } catch (t: Throwable) {
            Timber.w(t, "Analytics event %s not sent", name)
        }
    }
}
