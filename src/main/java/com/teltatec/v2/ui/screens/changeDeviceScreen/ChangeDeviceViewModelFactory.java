package com.teltatec.v2.ui.screens.changeDeviceScreen;

import android.content.Context;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for b0. The Context dependency carries the application-context qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@Instrumented
public final class ChangeDeviceViewModelFactory implements Factory<b0> {
  private final Provider<Context> appContextProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private ChangeDeviceViewModelFactory(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public b0 get() {
    // Each call resolves all four providers and constructs a new b0. Nothing is cached.
    return newInstance(appContextProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), preferenceManagerProvider.get());
  }

  /**
   * Stores the providers only. No dependency is resolved until get().
   */
  public static ChangeDeviceViewModelFactory create(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new ChangeDeviceViewModelFactory(appContextProvider, dataFetcherProvider, globalPrefsHelperProvider, preferenceManagerProvider);
  }

  /**
   * get() builds through this method. The argument order must match b0's constructor.
   */
  public static b0 newInstance(Context appContext, DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper, PreferenceManager preferenceManager) {
    return new b0(appContext, dataFetcher, globalPrefsHelper, preferenceManager);
  }
}
