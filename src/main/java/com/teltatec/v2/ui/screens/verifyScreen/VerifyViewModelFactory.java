/*
 * Dagger factory that builds a fresh VerifyViewModel on each get call, pulling its DataFetcher
 * from the provider at that moment. newInstance lets generated code construct the view model
 * directly when it already holds a DataFetcher.
 */
package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class VerifyViewModelFactory implements dagger.internal.Factory<VerifyViewModel> {
    private final Provider<DataFetcher> dataFetcherProvider;

    public static VerifyViewModelFactory create(Provider<DataFetcher> dataFetcherProvider) {
        return new VerifyViewModelFactory(dataFetcherProvider);
    }

    public static VerifyViewModel newInstance(DataFetcher dataFetcher) {
        return new VerifyViewModel(dataFetcher);
    }

    @Override
    public VerifyViewModel get() {
        return newInstance(this.dataFetcherProvider.get());
    }

    /**
     * Private, so instances come only from create.
     */
    private VerifyViewModelFactory(Provider<DataFetcher> dataFetcherProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
    }
}
