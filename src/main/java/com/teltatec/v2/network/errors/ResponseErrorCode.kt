/*
 * Enumerates response failures; each constant pairs a numeric code with a human-readable message,
 * both mutable within the module.
 */
package com.teltatec.v2.network.errors

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ResponseErrorCode(internal var code: Int = 0, internal var message: String? = null) {
    SIGNATURE_ERROR(20000, "Message not verified"),
    PARSING_ERROR(20001, "unable to parse response - not a JWT");

}
