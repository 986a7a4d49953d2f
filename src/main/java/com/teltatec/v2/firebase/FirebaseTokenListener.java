/*
 * Callback that receives a token string; implementations must handle a null token.
 */
package com.teltatec.v2.firebase;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@Instrumented
public interface FirebaseTokenListener {
    void onTokenReceived(@Nullable String token);
}
