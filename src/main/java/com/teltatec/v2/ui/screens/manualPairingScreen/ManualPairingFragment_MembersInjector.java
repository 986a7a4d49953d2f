/*
 * Fills the manual-pairing fragment's injected field from a DataFetcher provider. create() stores
 * the provider. Each injectMembers() call takes a value from the provider and writes it into the
 * fragment's dataFetcher field through the static helper, which callers that already hold a
 * DataFetcher can also use.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class ManualPairingFragment_MembersInjector implements MembersInjector<ManualPairingFragment> {
  private final Provider<DataFetcher> dataFetcherProvider;

  private ManualPairingFragment_MembersInjector(Provider<DataFetcher> dataFetcherProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
  }

  @Override
  public void injectMembers(ManualPairingFragment instance) {
    injectDataFetcher(instance, dataFetcherProvider.get());
  }

  public static MembersInjector<ManualPairingFragment> create(Provider<DataFetcher> dataFetcherProvider) {
    return new ManualPairingFragment_MembersInjector(dataFetcherProvider);
  }

  @dagger.internal.InjectedFieldSignature("com.teltatec.v2.ui.screens.manualPairingScreen.ManualPairingFragment.dataFetcher")
  public static void injectDataFetcher(ManualPairingFragment instance, DataFetcher dataFetcher) {
    // This is a direct field write, so the fragment's dataFetcher field must not be private.
    instance.dataFetcher = dataFetcher;
  }
}
