/*
 * Builds ManualAuthOtpViewModel for Dagger from two providers, one for DataFetcher and one for the
 * clipboard helper. create only stores the providers. Each get() then pulls a value from both and
 * passes them to the view-model constructor, so whoever bound each provider decides whether a
 * value is shared or fresh.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata
public final class ManualAuthOtpViewModelFactory implements Factory<ManualAuthOtpViewModel> {
    private final Provider<com.alveria.util.ClipboardHelper> clipboardUtilsProvider;
    private final Provider<DataFetcher> dataFetcherProvider;

    private ManualAuthOtpViewModelFactory(Provider<DataFetcher> dataFetcherProvider, Provider<com.alveria.util.ClipboardHelper> clipboardUtilsProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.clipboardUtilsProvider = clipboardUtilsProvider;
    }

    @Override
    public ManualAuthOtpViewModel get() {
        // Reads the providers in constructor order, data fetcher first and clipboard helper
        // second. get is called on both every time, and nothing is cached in this factory.
        return newInstance(this.dataFetcherProvider.get(), this.clipboardUtilsProvider.get());
    }

    public static ManualAuthOtpViewModelFactory create(Provider<DataFetcher> dataFetcherProvider, Provider<com.alveria.util.ClipboardHelper> clipboardUtilsProvider) {
        return new ManualAuthOtpViewModelFactory(dataFetcherProvider, clipboardUtilsProvider);
    }

    /**
     * Static, so the view model can be built from dependencies already at hand without a factory
     * instance.
     */
    public static ManualAuthOtpViewModel newInstance(DataFetcher dataFetcher, com.alveria.util.ClipboardHelper clipboardUtils) {
        return new ManualAuthOtpViewModel(dataFetcher, clipboardUtils);
    }
}
