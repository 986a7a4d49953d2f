package com.teltatec.v2.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.e;
import dagger.internal.h;
import dagger.internal.t;
import dagger.internal.w_2;
import dagger.internal.x_2;

@Instrumented
@e
@w_2
@x_2
public final class DataFetcherFactory implements h<GlobalPrefsHelper> {
    private final t<DataFetcher> dataFetcherProvider;

    private DataFetcherFactory(t<DataFetcher> dataFetcherProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
    }

    /**
     * Each call asks the provider for a DataFetcher and wraps it in a new GlobalPrefsHelper.
     * Nothing is cached, so results are never shared between calls.
     */
    @Override
    public GlobalPrefsHelper get() {
        return newInstance(dataFetcherProvider.get());
    }

    public static DataFetcherFactory create(t<DataFetcher> dataFetcherProvider) {
        return new DataFetcherFactory(dataFetcherProvider);
    }

    public static GlobalPrefsHelper newInstance(DataFetcher dataFetcher) {
        return new GlobalPrefsHelper(dataFetcher);
    }
}
