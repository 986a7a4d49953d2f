/*
 * Builds a new WelcomeViewModel from an application Context and a DataFetcher on every get call,
 * reading both providers at that moment. create wraps the two providers. newInstance is the
 * constructor path used by get, and it can be called directly with ready values.
 */
package com.teltatec.v2.ui.screens.welcomeScreen;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class WelcomeRepositoryFactory implements Factory<WelcomeViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private WelcomeRepositoryFactory(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider) {
    this.appContextProvider = appContextProvider;
    this.dataFetcherProvider = dataFetcherProvider;
  }

  @Override
  public WelcomeViewModel get() {
    return newInstance(appContextProvider.get(), dataFetcherProvider.get());
  }

  public static WelcomeRepositoryFactory create(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider) {
    return new WelcomeRepositoryFactory(appContextProvider, dataFetcherProvider);
  }

  public static WelcomeViewModel newInstance(Context appContext, DataFetcher dataFetcher) {
    return new WelcomeViewModel(appContext, dataFetcher);
  }
}
