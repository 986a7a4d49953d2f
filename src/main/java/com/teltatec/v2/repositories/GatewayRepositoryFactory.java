/*
 * Builds UserInfoRepository instances from a RequestSender and a RequestFactory. get() pulls one
 * of each from the two stored providers and hands them to newInstance, which calls the
 * constructor. The constructor is private, so create() is the only way to build the factory.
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
 * The Singleton scope is only recorded as metadata here. get() itself constructs a new repository
 * on every call, so sharing one instance has to be arranged by whatever wraps this factory.
 */
@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class GatewayRepositoryFactory implements Factory<UserInfoRepository> {
  private final Provider<RequestSender> communicationGatewayProvider;

  private final Provider<RequestFactory> commRequestFactoryProvider;

  private GatewayRepositoryFactory(Provider<RequestSender> communicationGatewayProvider,
      Provider<RequestFactory> commRequestFactoryProvider) {
    this.communicationGatewayProvider = communicationGatewayProvider;
    this.commRequestFactoryProvider = commRequestFactoryProvider;
  }

  @Override
  public UserInfoRepository get() {
    return newInstance(communicationGatewayProvider.get(), commRequestFactoryProvider.get());
  }

  public static GatewayRepositoryFactory create(Provider<RequestSender> communicationGatewayProvider,
      Provider<RequestFactory> commRequestFactoryProvider) {
    return new GatewayRepositoryFactory(communicationGatewayProvider, commRequestFactoryProvider);
  }

  public static UserInfoRepository newInstance(RequestSender communicationGateway,
      RequestFactory commRequestFactory) {
    return new UserInfoRepository(communicationGateway, commRequestFactory);
  }
}
