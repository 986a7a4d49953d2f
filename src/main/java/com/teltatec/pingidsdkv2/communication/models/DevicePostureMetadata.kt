/*
 * Groups posture timing values; clock defaults to wall-clock milliseconds at construction.
 */
package com.teltatec.pingidsdkv2.communication.models

data class DevicePostureMetadata(
    val playTimer: Float,
    val detectionDelta: Int,
    val clock: Long = System.currentTimeMillis()
)
