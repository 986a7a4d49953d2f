/*
 * Copies a DataFetcher from its provider into WelcomeFragment.dataFetcher. create wraps a provider
 * in an injector. injectMembers asks that provider for a value and passes it to the static
 * injectDataFetcher. That method only assigns the field and can also be called directly with any
 * DataFetcher.
 */
package com.teltatec.v2.ui.screens.welcomeScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class WelcomeFragment_MembersInjector implements MembersInjector<WelcomeFragment> {
  private final Provider<DataFetcher> dataFetcherProvider;

  private WelcomeFragment_MembersInjector(Provider<DataFetcher> dataFetcherProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
  }

  @Override
  public void injectMembers(WelcomeFragment instance) {
    // Calls get() on every injection, so whether fragments share one DataFetcher depends on how
    // the provider is scoped.
    injectDataFetcher(instance, dataFetcherProvider.get());
  }

  public static MembersInjector<WelcomeFragment> create(Provider<DataFetcher> dataFetcherProvider) {
    return new WelcomeFragment_MembersInjector(dataFetcherProvider);
  }

  @InjectedFieldSignature("com.teltatec.v2.ui.screens.welcomeScreen.WelcomeFragment.dataFetcher")
  public static void injectDataFetcher(WelcomeFragment instance, DataFetcher dataFetcher) {
    instance.dataFetcher = dataFetcher;
  }
}
