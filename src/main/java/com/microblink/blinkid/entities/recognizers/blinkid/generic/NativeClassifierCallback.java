/*
 * Wraps a ClassifierCallback and forwards each document support status to it, doing nothing when
 * the wrapped callback is null.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;

import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallback;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
final class NativeClassifierCallback {

    ClassifierCallback callback;

    public NativeClassifierCallback(ClassifierCallback callback) {
        this.callback = callback;
    }

    @Keep
    public void onDocumentSupportStatus(boolean supported) {
        if (callback != null) {
            callback.onDocumentSupportStatus(supported);
        }
    }

}
