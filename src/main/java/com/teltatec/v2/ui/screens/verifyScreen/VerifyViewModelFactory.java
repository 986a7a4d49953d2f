package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.e;
import dagger.internal.t;
import dagger.internal.w_2;
import dagger.internal.x_2;

@Instrumented
@e
@w_2
@x_2
public final class VerifyViewModelFactory implements dagger.internal.h<VerifyViewModel> {
    /**
     * Read on every get(), so each call builds a new VerifyViewModel with the DataFetcher current
     * at that time.
     */
    private final t<DataFetcher> dataFetcherProvider;

    public static VerifyViewModelFactory create(t<DataFetcher> dataFetcherProvider) {
        return new VerifyViewModelFactory(dataFetcherProvider);
    }

    /**
     * Builds directly without the provider, for callers already holding a DataFetcher.
     */
    public static VerifyViewModel newInstance(DataFetcher dataFetcher) {
        return new VerifyViewModel(dataFetcher);
    }

    @Override
    public VerifyViewModel get() {
        return newInstance(this.dataFetcherProvider.get());
    }

    private VerifyViewModelFactory(t<DataFetcher> dataFetcherProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
    }
}
