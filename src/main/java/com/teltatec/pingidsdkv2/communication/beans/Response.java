/*
 * Common abstract base for response beans; it declares no members.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class Response {
}
