/*
 * Dagger factory producing a PairingFirebaseRegistration from a DataFetcher and a
 * GlobalPrefsHelper. create stores the two providers. On every get() call, one value is pulled
 * from each provider and passed through newInstance, which constructs the registration object
 * directly.
 */
package com.teltatec.v2.firebase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TokenManagerFactory implements Factory<PairingFirebaseRegistration> {
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private TokenManagerFactory(Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
  }

  @Override
  public PairingFirebaseRegistration get() {
    // Arguments reach newInstance as data fetcher then prefs helper, the same order the
    // PairingFirebaseRegistration constructor takes.
    return newInstance(dataFetcherProvider.get(), globalPrefsHelperProvider.get());
  }

  public static TokenManagerFactory create(Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider) {
    return new TokenManagerFactory(dataFetcherProvider, globalPrefsHelperProvider);
  }

  public static PairingFirebaseRegistration newInstance(DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper) {
    return new PairingFirebaseRegistration(dataFetcher, globalPrefsHelper);
  }
}
