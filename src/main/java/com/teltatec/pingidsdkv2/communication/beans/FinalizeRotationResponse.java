/*
 * Response type that declares no fields of its own.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class FinalizeRotationResponse
        extends Response {
}
