/*
 * Builds a SettingsScreenViewModel from eight dependencies by calling
 * SettingsModule.provideSettingsModel. create only stores eight providers. get reads each provider
 * once, in a fixed order, and hands the values to newInstance, which passes them on in the same
 * order. newInstance rejects a null result from the module with a NullPointerException through
 * checkNotNullFromProvides. The scope metadata is empty, so the binding is unscoped: nothing
 * caches the view model, and each get builds a new one.
 */
package com.teltatec.v2.di;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.helpers.deviceinfo.PingOneUserInfoModel;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.repositories.UserInfoRepository;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel;
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.update.VersionUpdateManager;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsModelFactory implements Factory<SettingsScreenViewModel> {
  /**
   * The eight provider fields are read only in get, so constructing the factory creates no
   * dependency.
   */
  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<PingOneUserInfoModel> pingOneUserInfoModelProvider;

  private final Provider<UserDataModel> userDataModelProvider;

  private final Provider<UserInfoRepository> getUserInfoRepositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<VersionUpdateManager> versionUpdateManagerProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  /**
   * Each parameter is a Provider of a different type, so swapping two of them fails to compile
   * instead of silently mixing up values.
   */
  private SettingsModelFactory(Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<PingOneUserInfoModel> pingOneUserInfoModelProvider, Provider<UserDataModel> userDataModelProvider,
      Provider<UserInfoRepository> getUserInfoRepositoryProvider, Provider<PreferenceManager> preferenceManagerProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider, Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.pingOneUserInfoModelProvider = pingOneUserInfoModelProvider;
    this.userDataModelProvider = userDataModelProvider;
    this.getUserInfoRepositoryProvider = getUserInfoRepositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public SettingsScreenViewModel get() {
    // Java evaluates these provider reads left to right: globalPrefsHelper, dataFetcher,
    // pingOneUserInfoModel, userDataModel, the user info repository, preferenceManager,
    // versionUpdateManager and pinCodeConfigHandler. If creating any of these dependencies has
    // side effects, this order decides when they happen.
    return newInstance(globalPrefsHelperProvider.get(), dataFetcherProvider.get(), pingOneUserInfoModelProvider.get(), userDataModelProvider.get(), getUserInfoRepositoryProvider.get(), preferenceManagerProvider.get(), versionUpdateManagerProvider.get(), pinCodeConfigHandlerProvider.get());
  }

  /**
   * create is the only way to get a factory from outside, because the constructor is private.
   */
  public static SettingsModelFactory create(Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<PingOneUserInfoModel> pingOneUserInfoModelProvider,
      Provider<UserDataModel> userDataModelProvider, Provider<UserInfoRepository> getUserInfoRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider, Provider<VersionUpdateManager> versionUpdateManagerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new SettingsModelFactory(globalPrefsHelperProvider, dataFetcherProvider, pingOneUserInfoModelProvider, userDataModelProvider, getUserInfoRepositoryProvider, preferenceManagerProvider, versionUpdateManagerProvider, pinCodeConfigHandlerProvider);
  }

  /**
   * Can be called without a factory instance when all eight values are already at hand; the null
   * check on the module's result still applies.
   */
  public static SettingsScreenViewModel newInstance(GlobalPrefsHelper globalPrefsHelper, DataFetcher dataFetcher,
      PingOneUserInfoModel pingOneUserInfoModel, UserDataModel userDataModel, UserInfoRepository getUserInfoRepository, PreferenceManager preferenceManager,
      VersionUpdateManager versionUpdateManager, PinCodeConfigHandler pinCodeConfigHandler) {
    return Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.provideSettingsModel(globalPrefsHelper, dataFetcher, pingOneUserInfoModel, userDataModel, getUserInfoRepository, preferenceManager, versionUpdateManager, pinCodeConfigHandler));
  }
}
