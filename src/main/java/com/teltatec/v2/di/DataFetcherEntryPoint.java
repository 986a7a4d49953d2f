/*
 * Hilt entry point on the application-wide component that lets code outside injection fetch the
 * DataFetcher binding.
 */
package com.teltatec.v2.di;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

@Instrumented
@EntryPoint
@InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface DataFetcherEntryPoint {
    @NotNull
    DataFetcher getDataFetcher();
}
