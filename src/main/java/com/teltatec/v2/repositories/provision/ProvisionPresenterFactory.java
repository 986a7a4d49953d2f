/*
 * Builds ProvisionHandler instances for Dagger from five providers. create wraps the providers in
 * a factory. Each call to get pulls one value from every provider and passes them to newInstance,
 * which calls the ProvisionHandler constructor. The factory keeps no state beyond the providers.
 * Whether handlers share dependencies therefore depends only on what each provider returns.
 */
package com.teltatec.v2.repositories.provision;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.firebase.PairingFirebaseRegistration;
import com.teltatec.v2.network.core.RequestSender;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

import app.pingid.request.RequestFactory;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ProvisionPresenterFactory implements Factory<ProvisionHandler> {
  /**
   * Providers are stored rather than their values, so every get call resolves each dependency
   * again.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<RequestSender> communicationGatewayProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<RequestFactory> commRequestFactoryProvider;

  private final Provider<PairingFirebaseRegistration> pairingFirebaseRegistrationProvider;

  private ProvisionPresenterFactory(Provider<CoroutineScope> scopeProvider,
      Provider<RequestSender> communicationGatewayProvider,
      Provider<DataFetcher> dataFetcherProvider,
      Provider<RequestFactory> commRequestFactoryProvider,
      Provider<PairingFirebaseRegistration> pairingFirebaseRegistrationProvider) {
    this.scopeProvider = scopeProvider;
    this.communicationGatewayProvider = communicationGatewayProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.commRequestFactoryProvider = commRequestFactoryProvider;
    this.pairingFirebaseRegistrationProvider = pairingFirebaseRegistrationProvider;
  }

  @Override
  public ProvisionHandler get() {
    // Asks each provider once, in the order listed, and always returns a newly constructed
    // handler; a provider that throws aborts the call before any handler exists.
    return newInstance(scopeProvider.get(), communicationGatewayProvider.get(), dataFetcherProvider.get(), commRequestFactoryProvider.get(), pairingFirebaseRegistrationProvider.get());
  }

  /**
   * Only way to obtain the factory, because the constructor is private. It does not check its
   * arguments, so a null provider fails only later, when get calls it.
   */
  public static ProvisionPresenterFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<RequestSender> communicationGatewayProvider,
      Provider<DataFetcher> dataFetcherProvider,
      Provider<RequestFactory> commRequestFactoryProvider,
      Provider<PairingFirebaseRegistration> pairingFirebaseRegistrationProvider) {
    return new ProvisionPresenterFactory(scopeProvider, communicationGatewayProvider, dataFetcherProvider, commRequestFactoryProvider, pairingFirebaseRegistrationProvider);
  }

  /**
   * Can also build a handler directly from dependencies that are already resolved; get uses it
   * after resolving its providers.
   */
  public static ProvisionHandler newInstance(CoroutineScope scope,
      RequestSender communicationGateway, DataFetcher dataFetcher, RequestFactory commRequestFactory,
      PairingFirebaseRegistration pairingFirebaseRegistration) {
    return new ProvisionHandler(scope, communicationGateway, dataFetcher, commRequestFactory, pairingFirebaseRegistration);
  }
}
