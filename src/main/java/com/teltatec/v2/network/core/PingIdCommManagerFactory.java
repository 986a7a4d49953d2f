/*
 * Dagger factory that builds a CommRequester from an ApiClientFactory, a DataFetcher and a
 * HeaderBuilder. create captures the three providers. get() resolves them in that order and
 * forwards them to newInstance, which calls the CommRequester constructor with the same argument
 * order.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PingIdCommManagerFactory implements Factory<CommRequester> {
  private final Provider<ApiClientFactory> serviceFactoryProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  /**
   * HeaderBuilder is itself produced by PreferenceManagerFactory in this package, from an
   * application context and a PreferenceManager.
   */
  private final Provider<HeaderBuilder> coreFactoryProvider;

  private PingIdCommManagerFactory(Provider<ApiClientFactory> serviceFactoryProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<HeaderBuilder> coreFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.coreFactoryProvider = coreFactoryProvider;
  }

  @Override
  public CommRequester get() {
    // All three providers are resolved on every call, so each CommRequester gets whatever
    // instances those bindings return at that moment.
    return newInstance(serviceFactoryProvider.get(), dataFetcherProvider.get(), coreFactoryProvider.get());
  }

  public static PingIdCommManagerFactory create(Provider<ApiClientFactory> serviceFactoryProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<HeaderBuilder> coreFactoryProvider) {
    return new PingIdCommManagerFactory(serviceFactoryProvider, dataFetcherProvider, coreFactoryProvider);
  }

  public static CommRequester newInstance(ApiClientFactory serviceFactory, DataFetcher dataFetcher,
      HeaderBuilder coreFactory) {
    return new CommRequester(serviceFactory, dataFetcher, coreFactory);
  }
}
