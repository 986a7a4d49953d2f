/*
 * Hilt entry point on the application-wide component that exposes the concrete PingOneWrapperImpl
 * class, not an interface, to code outside constructor injection.
 */
package com.teltatec.v2.di;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapperImpl;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

@Instrumented
@EntryPoint
@InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface PingOneWrapperEntryPoint {
    @NotNull
    PingOneWrapperImpl getPingOneWrapper();
}
