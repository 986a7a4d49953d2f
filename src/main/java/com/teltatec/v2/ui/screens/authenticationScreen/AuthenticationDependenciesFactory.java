/*
 * Dagger factory that builds an AuthenticationNotificationCustomView from five dependencies, with
 * the Context bound under the application-context qualifier. create only stores five providers.
 * Each get() then resolves every provider and passes the results to newInstance, which runs the
 * constructor, so this factory keeps no instance between calls. newInstance can also be called
 * directly by code that already holds the five objects.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import android.content.Context;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@Instrumented
public final class AuthenticationDependenciesFactory implements Factory<AuthenticationNotificationCustomView> {
  /**
   * Must be bound under the application-context qualifier named in the class annotations, or
   * Dagger finds no matching Context.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private AuthenticationDependenciesFactory(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public AuthenticationNotificationCustomView get() {
    // Calls each provider once, in the constructor's parameter order. If any provider throws, no
    // view is built.
    return newInstance(appContextProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), preferenceManagerProvider.get(), pinCodeConfigHandlerProvider.get());
  }

  /**
   * Resolves nothing, so no dependency is created until get() runs.
   */
  public static AuthenticationDependenciesFactory create(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new AuthenticationDependenciesFactory(appContextProvider, dataFetcherProvider, globalPrefsHelperProvider, preferenceManagerProvider, pinCodeConfigHandlerProvider);
  }

  /**
   * get() builds through this method. The argument order must stay in step with
   * AuthenticationNotificationCustomView's constructor.
   */
  public static AuthenticationNotificationCustomView newInstance(Context appContext,
      DataFetcher dataFetcher, GlobalPrefsHelper globalPrefsHelper,
      PreferenceManager preferenceManager, PinCodeConfigHandler pinCodeConfigHandler) {
    return new AuthenticationNotificationCustomView(appContext, dataFetcher, globalPrefsHelper, preferenceManager, pinCodeConfigHandler);
  }
}
