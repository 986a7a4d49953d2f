/*
 * Scan result whose payload is a plain Intent; all state lives in BaseScanResult.
 */
package com.microblink.blinkid.activity.result;

import android.content.Intent;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ScanResult extends BaseScanResult<Intent> {
    public ScanResult(ResultStatus status, Intent result, Throwable exception) {
        super(status, result, exception);
    }
}
