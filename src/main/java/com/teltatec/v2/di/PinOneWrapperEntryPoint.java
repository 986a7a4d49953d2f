package com.teltatec.v2.di;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapperImpl;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

/**
 * Exposes the PingOneWrapperImpl class itself to code outside Hilt injection.
 */
@Instrumented
@EntryPoint
@InstallIn(m4.a_2.class)
public interface PinOneWrapperEntryPoint {
    @NotNull
    PingOneWrapperImpl getPingOneWrapper();
}
