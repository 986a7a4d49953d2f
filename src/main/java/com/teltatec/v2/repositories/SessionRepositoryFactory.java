/*
 * Builds DigitalWalletRepository instances from a RequestSender and a RequestFactory. get()
 * resolves both stored providers and passes them to newInstance, which constructs a new repository
 * on each call. The constructor is private, so create() is the only way to obtain this factory.
 */
package com.teltatec.v2.repositories;

import app.pingid.request.RequestFactory;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.network.core.RequestSender;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unlike GatewayRepositoryFactory, no scope is named in the metadata, although the same two
 * dependency types are taken in the same order.
 */
@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SessionRepositoryFactory implements Factory<DigitalWalletRepository> {
  private final Provider<RequestSender> communicationGatewayProvider;

  private final Provider<RequestFactory> commRequestFactoryProvider;

  private SessionRepositoryFactory(Provider<RequestSender> communicationGatewayProvider,
      Provider<RequestFactory> commRequestFactoryProvider) {
    this.communicationGatewayProvider = communicationGatewayProvider;
    this.commRequestFactoryProvider = commRequestFactoryProvider;
  }

  @Override
  public DigitalWalletRepository get() {
    return newInstance(communicationGatewayProvider.get(), commRequestFactoryProvider.get());
  }

  public static SessionRepositoryFactory create(Provider<RequestSender> communicationGatewayProvider,
      Provider<RequestFactory> commRequestFactoryProvider) {
    return new SessionRepositoryFactory(communicationGatewayProvider, commRequestFactoryProvider);
  }

  /**
   * Usable without providers when both dependencies are already resolved; the arguments pass
   * straight to the constructor.
   */
  public static DigitalWalletRepository newInstance(RequestSender communicationGateway,
      RequestFactory commRequestFactory) {
    return new DigitalWalletRepository(communicationGateway, commRequestFactory);
  }
}
