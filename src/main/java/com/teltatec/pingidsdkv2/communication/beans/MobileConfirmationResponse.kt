/*
 * Parsed reply to a confirmation request: key rotation status, confirmation status, an error code,
 * a set of authenticator names and an optional device requirements evaluation.
 */
package com.teltatec.pingidsdkv2.communication.beans

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.models.DeviceRequirementsEvaluation

import core.ConfirmationStatus

@Instrumented
class MobileConfirmationResponse(
    val keyRotationStatus: String?,
    val status: ConfirmationStatus?,
    val errorCode: String?,
    val authenticators: Set<String>,
    val deviceRequirementsEvaluation: DeviceRequirementsEvaluation?
) : Response()
