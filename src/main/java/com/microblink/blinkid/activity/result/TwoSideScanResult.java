/*
 * Scan result whose payload is a BlinkIdMultiSideRecognizer.Result; it only fixes the generic type
 * of BaseScanResult.
 */
package com.microblink.blinkid.activity.result;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class TwoSideScanResult extends BaseScanResult<BlinkIdMultiSideRecognizer.Result> {
    /**
     * Arguments are passed unchanged to BaseScanResult.
     */
    public TwoSideScanResult(ResultStatus status, BlinkIdMultiSideRecognizer.Result result, Throwable exception) {
        super(status, result, exception);
    }
}
