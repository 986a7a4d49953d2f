package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@dagger.hilt.e(m4.a_2.class)
@dagger.hilt.b
@Instrumented
public interface PinCodeEntryPoint {

    /**
     * Lets code that is not injected fetch the PinCodeConfigHandler through a Hilt entry point
     * lookup.
     */
    @NotNull
    PinCodeConfigHandler getPinCodeConfigHandler();
}
