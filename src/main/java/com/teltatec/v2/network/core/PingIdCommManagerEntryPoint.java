/*
 * Hilt entry point on the singleton component. Code that Hilt does not inject can use it to fetch
 * the CommRequester binding.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import org.jetbrains.annotations.NotNull;

@Instrumented
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface PingIdCommManagerEntryPoint {
    @NotNull
    CommRequester getPingIdCommManager();
}
