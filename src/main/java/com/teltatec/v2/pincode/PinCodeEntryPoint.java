/*
 * Hilt entry point on the singleton component that lets code outside injection fetch the
 * PinCodeConfigHandler.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.EntryPoint
@Instrumented
public interface PinCodeEntryPoint {

    @NotNull
    PinCodeConfigHandler getPinCodeConfigHandler();
}
