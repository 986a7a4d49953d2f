/*
 * Scan result whose payload is a BlinkIdSingleSideRecognizer.Result; it only fixes the generic
 * type of BaseScanResult.
 */
package com.microblink.blinkid.activity.result;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class OneSideScanResult extends BaseScanResult<BlinkIdSingleSideRecognizer.Result> {
    /**
     * Arguments are passed unchanged to BaseScanResult.
     */
    public OneSideScanResult(ResultStatus status, BlinkIdSingleSideRecognizer.Result result, Throwable exception) {
        super(status, result, exception);
    }
}
