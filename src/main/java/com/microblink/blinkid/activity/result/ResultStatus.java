/*
 * Outcome of a scan: finished, cancelled, or ended by an exception.
 */
package com.microblink.blinkid.activity.result;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum  ResultStatus {
    FINISHED,
    CANCELLED,
    EXCEPTION
}
