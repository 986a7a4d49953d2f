/*
 * Builds PingOneWrapperImpl objects for Dagger from an application Context, a DataFetcher, a
 * GlobalPrefsHelper, a LocalAccountDataSource, a CoroutineScope and an FcmRegisterHelper provider.
 * create() keeps all six providers; get() resolves five of them per call and passes the sixth
 * through unresolved.
 */
package com.teltatec.v2.authenticationtab.pingone.wrapper;

import android.content.Context;

import com.alveria.gcm.FcmRegisterHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PingOneWrapperFactory implements Factory<PingOneWrapperImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<LocalAccountDataSource> localAccountDataSourceProvider;

  /**
   * The CoroutineScope is resolved once per wrapper and handed over as an instance, so coroutines
   * the wrapper launches on it are bound to that scope's lifetime, not to the wrapper's.
   */
  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<FcmRegisterHelper> fcmRegisterHelperProvider;

  private PingOneWrapperFactory(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<LocalAccountDataSource> localAccountDataSourceProvider,
      Provider<CoroutineScope> appScopeProvider, Provider<FcmRegisterHelper> fcmRegisterHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.localAccountDataSourceProvider = localAccountDataSourceProvider;
    this.appScopeProvider = appScopeProvider;
    this.fcmRegisterHelperProvider = fcmRegisterHelperProvider;
  }

  /**
   * The helper is not resolved here, so building a wrapper does not create an FcmRegisterHelper;
   * the wrapper decides when, and how often, to call get() on it.
   */
  @Override
  public PingOneWrapperImpl get() {
    // The register helper is handed over as its provider, not as an instance
    return newInstance(appContextProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), localAccountDataSourceProvider.get(), appScopeProvider.get(), fcmRegisterHelperProvider);
  }

  public static PingOneWrapperFactory create(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<LocalAccountDataSource> localAccountDataSourceProvider,
      Provider<CoroutineScope> appScopeProvider, Provider<FcmRegisterHelper> fcmRegisterHelperProvider) {
    return new PingOneWrapperFactory(appContextProvider, dataFetcherProvider, globalPrefsHelperProvider, localAccountDataSourceProvider, appScopeProvider, fcmRegisterHelperProvider);
  }

  /**
   * newInstance() declares a javax.inject.Provider, and get() can pass the
   * dagger.internal.Provider field straight in because that type is a subtype of
   * javax.inject.Provider.
   */
  public static PingOneWrapperImpl newInstance(Context appContext, DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper, LocalAccountDataSource localAccountDataSource,
      CoroutineScope appScope, javax.inject.Provider<FcmRegisterHelper> fcmRegisterHelper) {
    return new PingOneWrapperImpl(appContext, dataFetcher, globalPrefsHelper, localAccountDataSource, appScope, fcmRegisterHelper);
  }
}
