/*
 * Dagger factory for ChangeDeviceViewModel holding four providers: the Context, a DataFetcher, a
 * GlobalPrefsHelper and a PreferenceManager. create stores them, get() resolves them, and
 * newInstance runs the constructor. newInstance also serves callers that already hold all four
 * objects.
 */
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
 * Factory for ChangeDeviceViewModel. The Context dependency carries the application-context qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@Instrumented
public final class ChangeDeviceViewModelFactory implements Factory<ChangeDeviceViewModel> {
  /**
   * Bound under the application-context qualifier. A Context without that qualifier does not
   * satisfy this provider.
   */
  private final Provider<Context> appContextProvider;

  /**
   * This and the other providers are each called exactly once per get(), in field order.
   */
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private ChangeDeviceViewModelFactory(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public ChangeDeviceViewModel get() {
    // Each call resolves all four providers and constructs a new ChangeDeviceViewModel. Nothing is cached.
    return newInstance(appContextProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), preferenceManagerProvider.get());
  }

  /**
   * Resolves none of the providers, so a failing binding shows up only when get() first runs.
   */
  public static ChangeDeviceViewModelFactory create(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new ChangeDeviceViewModelFactory(appContextProvider, dataFetcherProvider, globalPrefsHelperProvider, preferenceManagerProvider);
  }

  /**
   * get() builds through this method. The argument order must match ChangeDeviceViewModel's constructor.
   */
  public static ChangeDeviceViewModel newInstance(Context appContext, DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper, PreferenceManager preferenceManager) {
    return new ChangeDeviceViewModel(appContext, dataFetcher, globalPrefsHelper, preferenceManager);
  }
}
