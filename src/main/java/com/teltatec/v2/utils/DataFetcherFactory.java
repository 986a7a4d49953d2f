/*
 * Supplies GlobalPrefsHelper objects to Dagger. The create method wraps a DataFetcher provider.
 * Each get call asks that provider for a DataFetcher and builds a fresh GlobalPrefsHelper through
 * newInstance, so no instance is cached here.
 */
package com.teltatec.v2.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DataFetcherFactory implements Factory<GlobalPrefsHelper> {
    private final Provider<DataFetcher> dataFetcherProvider;

    private DataFetcherFactory(Provider<DataFetcher> dataFetcherProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
    }

    @Override
    public GlobalPrefsHelper get() {
        return newInstance(dataFetcherProvider.get());
    }

    public static DataFetcherFactory create(Provider<DataFetcher> dataFetcherProvider) {
        return new DataFetcherFactory(dataFetcherProvider);
    }

    /**
     * Static path for building a GlobalPrefsHelper directly from a DataFetcher already in hand,
     * without going through the provider.
     */
    public static GlobalPrefsHelper newInstance(DataFetcher dataFetcher) {
        return new GlobalPrefsHelper(dataFetcher);
    }
}
