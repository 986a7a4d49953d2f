/*
 * Dagger factory that wraps a CommRequester in a RequestSender. create keeps the CommRequester
 * provider. Each get() asks that provider for an instance and passes it to newInstance, which
 * calls the RequestSender constructor. Callers that already hold a CommRequester can call
 * newInstance directly and skip the provider.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommHandlerFactory implements Factory<RequestSender> {
  private final Provider<CommRequester> pingIdCommManagerProvider;

  private CommHandlerFactory(Provider<CommRequester> pingIdCommManagerProvider) {
    this.pingIdCommManagerProvider = pingIdCommManagerProvider;
  }

  @Override
  public RequestSender get() {
    return newInstance(pingIdCommManagerProvider.get());
  }

  public static CommHandlerFactory create(Provider<CommRequester> pingIdCommManagerProvider) {
    return new CommHandlerFactory(pingIdCommManagerProvider);
  }

  public static RequestSender newInstance(CommRequester pingIdCommManager) {
    return new RequestSender(pingIdCommManager);
  }
}
