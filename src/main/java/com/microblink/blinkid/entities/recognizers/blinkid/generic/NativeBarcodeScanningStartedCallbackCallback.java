/*
 * Forwards a barcode-scanning-started notification to a wrapped BarcodeScanningStartedCallback,
 * and does nothing when the wrapped callback is null.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NativeBarcodeScanningStartedCallbackCallback {
    BarcodeScanningStartedCallback callback;

    public NativeBarcodeScanningStartedCallbackCallback(BarcodeScanningStartedCallback callback) {
        this.callback = callback;
    }

    /**
     * Keep stops code shrinkers from removing or renaming this entry point.
     */
    @Keep
    public void onBarcodeScanningStarted() {
        // The field is read once so the null check and the call use the same reference.
        BarcodeScanningStartedCallback callback = this.callback;
        if (callback != null) {
            callback.onBarcodeScanningStarted();
        }
    }
}
