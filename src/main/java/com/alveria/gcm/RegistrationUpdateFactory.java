/*
 * Dagger factory that builds RegistrationIdUpdater from a RegistrationUpdateGateway, a
 * PreferenceManager and a DataFetcher. create stores the three providers. Each get pulls one value
 * from each provider and hands them to newInstance, which calls the constructor. Nothing is
 * cached, so every get returns a new updater.
 */
package com.alveria.gcm;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class RegistrationUpdateFactory implements dagger.internal.Factory<RegistrationIdUpdater> {
    private final dagger.internal.Provider<RegistrationUpdateGateway> gatewayProvider;
    private final dagger.internal.Provider<PreferenceManager> preferenceManagerProvider;
    private final dagger.internal.Provider<DataFetcher> dataFetcherProvider;

    /**
     * Private, so instances come only through create, which stores the providers without calling
     * them.
     */
    private RegistrationUpdateFactory(dagger.internal.Provider<RegistrationUpdateGateway> registrationUpdateGatewayProvider, dagger.internal.Provider<PreferenceManager> preferenceManagerProvider, dagger.internal.Provider<DataFetcher> dataFetcherProvider) {
        this.gatewayProvider = registrationUpdateGatewayProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.dataFetcherProvider = dataFetcherProvider;
    }

    public static RegistrationUpdateFactory create(dagger.internal.Provider<RegistrationUpdateGateway> registrationUpdateGatewayProvider, dagger.internal.Provider<PreferenceManager> preferenceManagerProvider, dagger.internal.Provider<DataFetcher> dataFetcherProvider) {
        return new RegistrationUpdateFactory(registrationUpdateGatewayProvider, preferenceManagerProvider, dataFetcherProvider);
    }

    /**
     * Usable without providers when the three dependencies are already at hand; the argument order
     * matches the RegistrationIdUpdater constructor.
     */
    public static RegistrationIdUpdater newInstance(RegistrationUpdateGateway registrationUpdateGateway, PreferenceManager preferenceManager, DataFetcher dataFetcher) {
        return new RegistrationIdUpdater(registrationUpdateGateway, preferenceManager, dataFetcher);
    }

    @Override
    public RegistrationIdUpdater get() {
        // The providers are queried only here, once each per call, in field order.
        return newInstance(this.gatewayProvider.get(), this.preferenceManagerProvider.get(), this.dataFetcherProvider.get());
    }
}
