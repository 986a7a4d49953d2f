/*
 * Holds the lowercase push categories that count as authentication requests; callers lowercase a
 * push's category before matching it here.
 */
package com.alveria

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object AuthTypes {

    private const val ONE = 1
    private const val TWO = 2
    private const val THREE = 3
    private const val FOUR = 4
    private const val DEFAULT_SIZE_DP = 80.0

    val authTypes = setOf(
        "auth".lowercase(),
        "auth_open".lowercase()
    )
}
