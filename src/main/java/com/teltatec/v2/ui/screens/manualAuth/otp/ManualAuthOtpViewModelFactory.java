package com.teltatec.v2.ui.screens.manualAuth.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.e;
import dagger.internal.h;
import dagger.internal.t;
import dagger.internal.x_2;

@Instrumented
@e
@dagger.internal.w_2
@x_2
public final class ManualAuthOtpViewModelFactory implements h<ManualAuthOtpViewModel> {
    private final t<com.alveria.util.ClipboardHelper> clipboardUtilsProvider;
    private final t<DataFetcher> dataFetcherProvider;

    /**
     * Private; instances come only from create().
     */
    private ManualAuthOtpViewModelFactory(t<DataFetcher> dataFetcherProvider, t<com.alveria.util.ClipboardHelper> clipboardUtilsProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.clipboardUtilsProvider = clipboardUtilsProvider;
    }

    @Override
    public ManualAuthOtpViewModel get() {
        // Both dependencies are fetched on every call and a new view model is built each time.
        // Nothing is cached here.
        return newInstance(this.dataFetcherProvider.get(), this.clipboardUtilsProvider.get());
    }

    public static ManualAuthOtpViewModelFactory create(t<DataFetcher> dataFetcherProvider, t<com.alveria.util.ClipboardHelper> clipboardUtilsProvider) {
        return new ManualAuthOtpViewModelFactory(dataFetcherProvider, clipboardUtilsProvider);
    }

    public static ManualAuthOtpViewModel newInstance(DataFetcher dataFetcher, com.alveria.util.ClipboardHelper clipboardUtils) {
        return new ManualAuthOtpViewModel(dataFetcher, clipboardUtils);
    }
}
