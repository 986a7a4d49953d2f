/*
 * Builds ManualAuthEnterCodeViewModel for Dagger from three providers: a DataFetcher, a
 * LogReporter and an EnterKeyUiModel. create() stores the providers. Each get() pulls one value
 * from every provider and passes them to newInstance(), which calls the view model's constructor.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey;

import com.alveria.logger.LogReporter;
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
public final class EnterKeyViewModelFactory implements Factory<ManualAuthEnterCodeViewModel> {
    /**
     * Providers rather than instances, so nothing is fetched until get() runs, and each call asks
     * again.
     */
    private final Provider<DataFetcher> dataFetcherProvider;
    private final Provider<LogReporter> logReporterProvider;
    private final Provider<EnterKeyUiModel> uiModelProvider;

    /**
     * Private; instances come only from create().
     */
    private EnterKeyViewModelFactory(Provider<DataFetcher> dataFetcherProvider, Provider<LogReporter> logReporterProvider, Provider<EnterKeyUiModel> uiModelProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.logReporterProvider = logReporterProvider;
        this.uiModelProvider = uiModelProvider;
    }

    public static EnterKeyViewModelFactory create(Provider<DataFetcher> dataFetcherProvider, Provider<LogReporter> logReporterProvider, Provider<EnterKeyUiModel> uiModelProvider) {
        return new EnterKeyViewModelFactory(dataFetcherProvider, logReporterProvider, uiModelProvider);
    }

    /**
     * Arguments are in the ManualAuthEnterCodeViewModel constructor's order. Callers that already hold all
     * three dependencies can skip the providers.
     */
    public static ManualAuthEnterCodeViewModel newInstance(DataFetcher dataFetcher, LogReporter logReporter, EnterKeyUiModel enterKeyUiModel) {
        return new ManualAuthEnterCodeViewModel(dataFetcher, logReporter, enterKeyUiModel);
    }

    @Override
    public ManualAuthEnterCodeViewModel get() {
        // Providers are asked in constructor order: data fetcher, logger, then UI model. A
        // provider that throws stops the build before the view model exists.
        return newInstance(this.dataFetcherProvider.get(), this.logReporterProvider.get(), this.uiModelProvider.get());
    }
}
