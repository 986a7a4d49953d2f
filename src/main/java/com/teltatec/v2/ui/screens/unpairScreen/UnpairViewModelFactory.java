/*
 * Builds an UnpairViewModel from three providers captured by create(). Each get() resolves an
 * account repository, a data fetcher and a preferences helper at that moment and passes them to
 * newInstance, which calls the constructor. Because the ViewModel is bound into a map keyed by
 * class, the ViewModel infrastructure calls this factory whenever it needs a new instance, and
 * scoped bindings decide whether the dependencies are shared.
 */
package com.teltatec.v2.ui.screens.unpairScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.repository.AccountRepository2;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnpairViewModelFactory implements Factory<UnpairViewModel> {
  private final Provider<AccountRepository2> accountRepositoryProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  // The constructor is private, so create() is the only entry point. Storing providers instead of
  // values keeps resolution lazy until get() is called.
  private UnpairViewModelFactory(Provider<AccountRepository2> accountRepositoryProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
  }

  @Override
  public UnpairViewModel get() {
    // Arguments are resolved in constructor order. If one provider throws, the view model is not
    // created and the providers after it are not asked.
    return newInstance(accountRepositoryProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get());
  }

  public static UnpairViewModelFactory create(
      Provider<AccountRepository2> accountRepositoryProvider, Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider) {
    return new UnpairViewModelFactory(accountRepositoryProvider, dataFetcherProvider, globalPrefsHelperProvider);
  }

  // A direct construction path that bypasses the providers. Passing null is not checked here and
  // reaches the constructor as is.
  public static UnpairViewModel newInstance(AccountRepository2 accountRepository,
      DataFetcher dataFetcher, GlobalPrefsHelper globalPrefsHelper) {
    return new UnpairViewModel(accountRepository, dataFetcher, globalPrefsHelper);
  }
}
