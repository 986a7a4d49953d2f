/*
 * Builds CredsHomeViewModel instances for Dagger from five providers. create stores the providers,
 * and each get call asks every provider for a value and passes the five values to newInstance,
 * which calls the constructor directly. Because the providers are asked again on every get,
 * whether a dependency is shared between view models is decided by those providers.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel;
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel;
import com.teltatec.v2.utils.GlobalPrefsHelper;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CredsHomeViewModelDaggerFactory implements Factory<CredsHomeViewModel> {
  private final Provider<GlobalPrefsHelper> prefsProvider;

  private final Provider<WalletSDKWrapper> walletHelperProvider;

  private final Provider<SettingsScreenViewModel> userInfoModelProvider;

  private final Provider<UserDataModel> userDataModelProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  /**
   * Private, so instances come only from create.
   */
  private CredsHomeViewModelDaggerFactory(Provider<GlobalPrefsHelper> prefsProvider,
      Provider<WalletSDKWrapper> walletSDKWrapperProvider,
      Provider<SettingsScreenViewModel> userInfoModelProvider,
      Provider<UserDataModel> userDataModelProvider,
      Provider<DataFetcher> dataFetcherProvider) {
    this.prefsProvider = prefsProvider;
    this.walletHelperProvider = walletSDKWrapperProvider;
    this.userInfoModelProvider = userInfoModelProvider;
    this.userDataModelProvider = userDataModelProvider;
    this.dataFetcherProvider = dataFetcherProvider;
  }

  @Override
  public CredsHomeViewModel get() {
    // The values must follow newInstance's parameter order: prefs, wallet wrapper, settings view
    // model, user data model, data fetcher. All five types differ, so a swap fails to compile.
    return newInstance(prefsProvider.get(), walletHelperProvider.get(), userInfoModelProvider.get(), userDataModelProvider.get(), dataFetcherProvider.get());
  }

  public static CredsHomeViewModelDaggerFactory create(Provider<GlobalPrefsHelper> prefsProvider,
      Provider<WalletSDKWrapper> walletSDKWrapperProvider,
      Provider<SettingsScreenViewModel> userInfoModelProvider,
      Provider<UserDataModel> userDataModelProvider,
      Provider<DataFetcher> dataFetcherProvider) {
    return new CredsHomeViewModelDaggerFactory(prefsProvider, walletSDKWrapperProvider, userInfoModelProvider, userDataModelProvider, dataFetcherProvider);
  }

  /**
   * Static, so code that already holds all five dependencies can build the view model without any
   * providers.
   */
  public static CredsHomeViewModel newInstance(GlobalPrefsHelper prefs,
      WalletSDKWrapper walletSDKWrapper, SettingsScreenViewModel userInfoModel,
      UserDataModel userDataModel, DataFetcher dataFetcher) {
    return new CredsHomeViewModel(prefs, walletSDKWrapper, userInfoModel, userDataModel, dataFetcher);
  }
}
