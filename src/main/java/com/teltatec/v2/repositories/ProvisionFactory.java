/*
 * Supplies ProvisionHandler instances by calling ProvisionHandlerModule.provideProvisionHandler
 * instead of a constructor. get() resolves the five stored providers (coroutine scope,
 * RequestSender, DataFetcher, RequestFactory, PairingFirebaseRegistration) and passes them to
 * newInstance. newInstance calls the module method and rejects a null result.
 */
package com.teltatec.v2.repositories;

import app.pingid.request.RequestFactory;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.firebase.PairingFirebaseRegistration;
import com.teltatec.v2.network.core.RequestSender;
import com.teltatec.v2.repositories.provision.ProvisionHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

/**
 * This metadata ties the handler to the Hilt ViewModel scope. The factory itself does no caching,
 * so each get() asks the module for a handler again.
 */
@Instrumented
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ProvisionFactory implements Factory<ProvisionHandler> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<RequestSender> communicationGatewayProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<RequestFactory> commRequestFactoryProvider;

  private final Provider<PairingFirebaseRegistration> pairingFirebaseRegistrationProvider;

  /**
   * Private; built only through create(), which keeps the five providers unresolved until get() is
   * called.
   */
  private ProvisionFactory(Provider<CoroutineScope> scopeProvider,
      Provider<RequestSender> communicationGatewayProvider, Provider<DataFetcher> dataFetcherProvider,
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
    return newInstance(scopeProvider.get(), communicationGatewayProvider.get(), dataFetcherProvider.get(), commRequestFactoryProvider.get(), pairingFirebaseRegistrationProvider.get());
  }

  public static ProvisionFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<RequestSender> communicationGatewayProvider, Provider<DataFetcher> dataFetcherProvider,
      Provider<RequestFactory> commRequestFactoryProvider,
      Provider<PairingFirebaseRegistration> pairingFirebaseRegistrationProvider) {
    return new ProvisionFactory(scopeProvider, communicationGatewayProvider, dataFetcherProvider, commRequestFactoryProvider, pairingFirebaseRegistrationProvider);
  }

  public static ProvisionHandler newInstance(CoroutineScope scope,
      RequestSender communicationGateway, DataFetcher dataFetcher, RequestFactory commRequestFactory,
      PairingFirebaseRegistration pairingFirebaseRegistration) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null handler fails here instead of reaching a consumer.
    return Preconditions.checkNotNullFromProvides(ProvisionHandlerModule.INSTANCE.provideProvisionHandler(scope, communicationGateway, dataFetcher, commRequestFactory, pairingFirebaseRegistration));
  }
}
