/*
 * Under the a_2.c() lock, passes analytics to a_2.e, runs block, then passes back the earlier
 * a_2.a() value even if block throws.
 */
package analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.a_2

fun runWithAnalytics(analytics: FirebaseAnalytics, block: () -> Unit) {
    synchronized(a_2.c()) {
        val currentAnalytics = a_2.a()
        a_2.e(analytics)
        try {
            block()
        } finally {
            a_2.e(currentAnalytics)
        }
    }
}
