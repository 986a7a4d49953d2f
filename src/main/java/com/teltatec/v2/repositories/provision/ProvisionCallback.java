/*
 * Callback with a single no-argument success signal; failures arrive through the inherited
 * ErrorCallback methods.
 */
package com.teltatec.v2.repositories.provision;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.repositories.ErrorCallback;

@Instrumented
public interface ProvisionCallback extends ErrorCallback {
    void onSuccess();
}
