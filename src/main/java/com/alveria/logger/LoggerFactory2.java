/*
 * Dagger factory for LogReporter with four dependencies: a CoroutineScope, a DataFetcher, a
 * GlobalPrefsHelper and a PreferenceManager. create only stores the four providers. Each get reads
 * every provider and hands the values to newInstance, which constructs a new LogReporter. The
 * factory itself keeps no instance, despite the Singleton scope metadata.
 */
package com.alveria.logger;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.alveria.access.PreferenceManager;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class LoggerFactory2 implements Factory<LogReporter> {
  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Private; instances come only from create.
   */
  private LoggerFactory2(Provider<CoroutineScope> appScopeProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.appScopeProvider = appScopeProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public LogReporter get() {
    // Argument order must match the LogReporter constructor: scope, fetcher, prefs helper, then
    // preference manager; all four providers are read on each call.
    return newInstance(appScopeProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), preferenceManagerProvider.get());
  }

  public static LoggerFactory2 create(Provider<CoroutineScope> appScopeProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new LoggerFactory2(appScopeProvider, dataFetcherProvider, globalPrefsHelperProvider, preferenceManagerProvider);
  }

  public static LogReporter newInstance(CoroutineScope appScope, DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper, PreferenceManager preferenceManager) {
    // Builds a reporter directly from values the caller already holds, with no providers involved.
    return new LogReporter(appScope, dataFetcher, globalPrefsHelper, preferenceManager);
  }
}
