/*
 * Builds HomeViewModel for Dagger from eight providers. create stores the providers without
 * calling any of them. Each get call asks every provider for a value, in constructor order, and
 * passes the eight results to newInstance, which calls the view model's constructor. Every get
 * produces a new HomeViewModel, and the Context comes from the provider bound to the
 * ApplicationContext qualifier that is listed on the class.
 */
package com.teltatec.v2.ui.screens.homeOtp;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.repositories.DigitalWalletRepository;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsPushNotificationsModel;
import com.teltatec.v2.utils.GlobalPrefsHelper;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for creating {@link HomeViewModel} instances.
 */
@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  /**
   * Bound to the ApplicationContext qualifier, so it yields the application-wide Context and not a
   * screen's context.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  /**
   * Its value becomes the encryptPrefsHelper argument of newInstance.
   */
  private final Provider<GlobalPrefsHelper> encryptPrefsHelperProvider;

  private final Provider<WalletSDKWrapper> walletSDKWrapperProvider;

  private final Provider<SettingsPushNotificationsModel> pushNotificationsModelProvider;

  private final Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider;

  /**
   * Its value becomes the unifiedQrCodeRepository argument of newInstance.
   */
  private final Provider<DigitalWalletRepository> unifiedQrCodeRepositoryProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  /**
   * Private, so instances come only from create; storing the providers builds none of the
   * dependencies yet.
   */
  private HomeViewModelFactory(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> encryptPrefsHelperProvider,
      Provider<WalletSDKWrapper> walletSDKWrapperProvider,
      Provider<SettingsPushNotificationsModel> pushNotificationsModelProvider,
      Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider,
      Provider<DigitalWalletRepository> unifiedQrCodeRepositoryProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.encryptPrefsHelperProvider = encryptPrefsHelperProvider;
    this.walletSDKWrapperProvider = walletSDKWrapperProvider;
    this.pushNotificationsModelProvider = pushNotificationsModelProvider;
    this.pingOneEncryptedPrefsProvider = pingOneEncryptedPrefsProvider;
    this.unifiedQrCodeRepositoryProvider = unifiedQrCodeRepositoryProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  /**
   * Each provider parameter has its own generic type, so a misordered call fails to compile rather
   * than mixing up dependencies.
   */
  public static HomeViewModelFactory create(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> encryptPrefsHelperProvider,
      Provider<WalletSDKWrapper> walletSDKWrapperProvider,
      Provider<SettingsPushNotificationsModel> pushNotificationsModelProvider,
      Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider,
      Provider<DigitalWalletRepository> unifiedQrCodeRepositoryProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new HomeViewModelFactory(appContextProvider, dataFetcherProvider, encryptPrefsHelperProvider, walletSDKWrapperProvider, pushNotificationsModelProvider, pingOneEncryptedPrefsProvider, unifiedQrCodeRepositoryProvider, pinCodeConfigHandlerProvider);
  }

  /**
   * Arguments are passed positionally to the HomeViewModel constructor, so their order must match it. Two
   * names differ from their types: encryptPrefsHelper is a GlobalPrefsHelper and
   * unifiedQrCodeRepository is a DigitalWalletRepository. Reorder with care.
   */
  public static HomeViewModel newInstance(Context appContext, DataFetcher dataFetcher,
      GlobalPrefsHelper encryptPrefsHelper, WalletSDKWrapper walletSDKWrapper,
      SettingsPushNotificationsModel pushNotificationsModel,
      PingOneEncryptedPrefs pingOneEncryptedPrefs,
      DigitalWalletRepository unifiedQrCodeRepository, PinCodeConfigHandler pinCodeConfigHandler) {
    // Arguments pass straight through with no checks, so whatever a provider returned, null
    // included, reaches the view model's constructor unchanged.
    return new HomeViewModel(appContext, dataFetcher, encryptPrefsHelper, walletSDKWrapper, pushNotificationsModel, pingOneEncryptedPrefs, unifiedQrCodeRepository, pinCodeConfigHandler);
  }

  @Override
  public HomeViewModel get() {
    // Values are fetched on every call and never cached here. If one provider throws, the
    // providers after it are not asked and no view model is created.
    return newInstance(appContextProvider.get(), dataFetcherProvider.get(), encryptPrefsHelperProvider.get(), walletSDKWrapperProvider.get(), pushNotificationsModelProvider.get(), pingOneEncryptedPrefsProvider.get(), unifiedQrCodeRepositoryProvider.get(), pinCodeConfigHandlerProvider.get());
  }
}
