/*
 * Builds a DataFetcher from a PreferenceManager and a DataFetcherLogic, each taken from a
 * provider. create only stores the two providers. get reads them, preference manager first, and
 * passes both to newInstance, which calls the DataFetcher constructor.
 */
package com.teltatec.v2.data;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DataFetcherFactory implements Factory<DataFetcher> {
  /**
   * The providers are read only inside get and never in the constructor, so building this factory
   * resolves no dependency.
   */
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<DataFetcherLogic> dataFetcherLogicProvider;

  private DataFetcherFactory(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<DataFetcherLogic> dataFetcherLogicProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.dataFetcherLogicProvider = dataFetcherLogicProvider;
  }

  /**
   * Builds a new DataFetcher on every call; whatever the Singleton scope metadata says, nothing in
   * this class caches the result.
   */
  @Override
  public DataFetcher get() {
    return newInstance(preferenceManagerProvider.get(), dataFetcherLogicProvider.get());
  }

  public static DataFetcherFactory create(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<DataFetcherLogic> dataFetcherLogicProvider) {
    return new DataFetcherFactory(preferenceManagerProvider, dataFetcherLogicProvider);
  }

  public static DataFetcher newInstance(PreferenceManager preferenceManager,
      DataFetcherLogic dataFetcherLogic) {
    return new DataFetcher(preferenceManager, dataFetcherLogic);
  }
}
