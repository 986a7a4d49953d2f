/*
 * Holds an evaluation's status, reason and data hash, each nullable and defaulting to null.
 */
package com.teltatec.pingidsdkv2.communication.models

data class DeviceRequirementsEvaluation(
    val status: String? = null,
    val reason: String? = null,
    val deviceRequirementsDataHash: String? = null
)
