package com.alveria.gcm;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

@Instrumented
@dagger.internal.e
@dagger.internal.w_2
@dagger.internal.x_2
public final class RegistrationUpdateFactory implements dagger.internal.h<RegistrationIdUpdater> {
    private final dagger.internal.t<RegistrationUpdateGateway> gatewayProvider;
    private final dagger.internal.t<PreferenceManager> preferenceManagerProvider;
    private final dagger.internal.t<DataFetcher> dataFetcherProvider;

    private RegistrationUpdateFactory(dagger.internal.t<RegistrationUpdateGateway> registrationUpdateGatewayProvider, dagger.internal.t<PreferenceManager> preferenceManagerProvider, dagger.internal.t<DataFetcher> dataFetcherProvider) {
        this.gatewayProvider = registrationUpdateGatewayProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.dataFetcherProvider = dataFetcherProvider;
    }

    public static RegistrationUpdateFactory create(dagger.internal.t<RegistrationUpdateGateway> registrationUpdateGatewayProvider, dagger.internal.t<PreferenceManager> preferenceManagerProvider, dagger.internal.t<DataFetcher> dataFetcherProvider) {
        return new RegistrationUpdateFactory(registrationUpdateGatewayProvider, preferenceManagerProvider, dataFetcherProvider);
    }

    /**
     * Takes resolved instances in the same order as the constructor's providers.
     */
    public static RegistrationIdUpdater newInstance(RegistrationUpdateGateway registrationUpdateGateway, PreferenceManager preferenceManager, DataFetcher dataFetcher) {
        return new RegistrationIdUpdater(registrationUpdateGateway, preferenceManager, dataFetcher);
    }

    @Override
    public RegistrationIdUpdater get() {
        return newInstance(this.gatewayProvider.get(), this.preferenceManagerProvider.get(), this.dataFetcherProvider.get());
    }
}
