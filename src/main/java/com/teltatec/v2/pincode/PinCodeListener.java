/*
 * Callback for a PIN operation's outcome: onSuccess or onError, neither carrying data.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PinCodeListener {
    void onSuccess();
    void onError();
}
