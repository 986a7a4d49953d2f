/*
 * Converts between Kotlin and Java instants in both directions by copying the epoch seconds and
 * the nanosecond-of-second part unchanged.
 */
package app.time

import kotlin.SinceKotlin
import kotlin.time.ExperimentalTime

@ExperimentalTime
@SinceKotlin("2.1")
fun kotlin.time.Instant.toJavaInstant(): java.time.Instant =
    java.time.Instant.ofEpochSecond(epochSeconds, nanosecondsOfSecond.toLong())

@ExperimentalTime
@SinceKotlin("2.1")
fun java.time.Instant.toKotlinInstant(): kotlin.time.Instant =
    kotlin.time.Instant.fromEpochSeconds(epochSecond, nano)
