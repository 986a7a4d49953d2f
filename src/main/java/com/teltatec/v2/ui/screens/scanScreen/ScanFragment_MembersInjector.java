/*
 * Sets ScanFragment's two injected fields, the barcode scanner factory and the data fetcher, from
 * providers supplied to create. injectMembers pulls one value from each provider per call and
 * assigns it through the static setters, which other code can also call directly.
 */
package com.teltatec.v2.ui.screens.scanScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.barcode.BarcodeScannerFactory;
import com.teltatec.v2.data.DataFetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class ScanFragment_MembersInjector implements MembersInjector<ScanFragment> {
    private final Provider<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider;
    private final Provider<DataFetcher> dataFetcherProvider;

    private ScanFragment_MembersInjector(Provider<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider, Provider<DataFetcher> dataFetcherProvider) {
        this.qrCodeAnalyzerFactoryProvider = qrCodeAnalyzerFactoryProvider;
        this.dataFetcherProvider = dataFetcherProvider;
    }

    @Override
    public void injectMembers(ScanFragment instance) {
        // The scanner factory is assigned before the data fetcher. Every call asks the providers
        // again, so an unscoped binding yields a new object for each injection.
        injectQrCodeAnalyzerFactory(instance, this.qrCodeAnalyzerFactoryProvider.get());
        injectDataFetcher(instance, this.dataFetcherProvider.get());
    }

    public static MembersInjector<ScanFragment> create(Provider<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider, Provider<DataFetcher> dataFetcherProvider) {
        return new ScanFragment_MembersInjector(qrCodeAnalyzerFactoryProvider, dataFetcherProvider);
    }

    /**
     * Writes the field directly, so ScanFragment must keep dataFetcher non-private and in this
     * package for this to compile.
     */
    @InjectedFieldSignature("com.teltatec.v2.ui.screens.scanScreen.ScanFragment.dataFetcher")
    public static void injectDataFetcher(ScanFragment instance, DataFetcher dataFetcher) {
        instance.dataFetcher = dataFetcher;
    }

    @InjectedFieldSignature("com.teltatec.v2.ui.screens.scanScreen.ScanFragment.qrCodeAnalyzerFactory")
    public static void injectQrCodeAnalyzerFactory(ScanFragment instance, BarcodeScannerFactory qrCodeAnalyzerFactory) {
        // Same direct field write as the data fetcher setter, with the same visibility requirement
        // on qrCodeAnalyzerFactory.
        instance.qrCodeAnalyzerFactory = qrCodeAnalyzerFactory;
    }
}
