/*
 * Builds ManualAuthViewModel instances for Dagger, fetching a DataFetcher from the held provider
 * on each get().
 */
package com.teltatec.v2.ui.screens.manualAuth;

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
public final class ManualAuthViewModelFactory implements Factory<ManualAuthViewModel> {
    /**
     * Queried once per get(), so each view model receives whatever instance the provider hands out
     * at that moment.
     */
    private final Provider<DataFetcher> dataFetcherProvider;

    private ManualAuthViewModelFactory(Provider<DataFetcher> dataFetcherProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
    }

    public static ManualAuthViewModelFactory create(Provider<DataFetcher> dataFetcherProvider) {
        return new ManualAuthViewModelFactory(dataFetcherProvider);
    }

    /**
     * Direct constructor call for callers that already hold a DataFetcher.
     */
    public static ManualAuthViewModel newInstance(DataFetcher dataFetcher) {
        return new ManualAuthViewModel(dataFetcher);
    }

    @Override
    public ManualAuthViewModel get() {
        return newInstance(this.dataFetcherProvider.get());
    }
}
