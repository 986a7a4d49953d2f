package com.teltatec.v2.ui.screens.scanScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.barcode.BarcodeScannerFactory;
import com.teltatec.v2.data.DataFetcher;

import dagger.g;
import dagger.internal.e;
import dagger.internal.k;
import dagger.internal.t;
import dagger.internal.w_2;

@Instrumented
@e
@w_2
public final class ScanFragment_MembersInjector implements g<ScanFragment> {
    private final t<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider;
    private final t<DataFetcher> dataFetcherProvider;

    private ScanFragment_MembersInjector(t<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider, t<DataFetcher> dataFetcherProvider) {
        this.qrCodeAnalyzerFactoryProvider = qrCodeAnalyzerFactoryProvider;
        this.dataFetcherProvider = dataFetcherProvider;
    }

    @Override
    public void a(ScanFragment instance) {
        // Reads a new value from each provider on every call, the analyzer factory first and then
        // the data fetcher.
        injectQrCodeAnalyzerFactory(instance, this.qrCodeAnalyzerFactoryProvider.get());
        injectDataFetcher(instance, this.dataFetcherProvider.get());
    }

    /**
     * Returns a new injector on every call and caches nothing.
     */
    public static g<ScanFragment> create(t<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider, t<DataFetcher> dataFetcherProvider) {
        return new ScanFragment_MembersInjector(qrCodeAnalyzerFactoryProvider, dataFetcherProvider);
    }

    @k("com.teltatec.v2.ui.screens.scanScreen.ScanFragment.dataFetcher")
    public static void injectDataFetcher(ScanFragment instance, DataFetcher dataFetcher) {
        instance.dataFetcher = dataFetcher;
    }

    @k("com.teltatec.v2.ui.screens.scanScreen.ScanFragment.qrCodeAnalyzerFactory")
    public static void injectQrCodeAnalyzerFactory(ScanFragment instance, BarcodeScannerFactory qrCodeAnalyzerFactory) {
        instance.qrCodeAnalyzerFactory = qrCodeAnalyzerFactory;
    }
}
