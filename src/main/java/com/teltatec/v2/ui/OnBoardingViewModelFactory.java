/*
 * Supplies OnBoardingViewModel instances for Dagger from nine providers. create only stores the
 * providers. Each get call asks every provider for one value and passes them to newInstance, which
 * calls the OnBoardingViewModel constructor, so every call yields a new view model. The qualifier
 * metadata names ApplicationContext, which marks the Context provider as supplying the application
 * context.
 */
package com.teltatec.v2.ui;

import android.content.Context;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.firebase.PairingFirebaseRegistration;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.repositories.OnBoardingRepository;
import com.teltatec.v2.utils.GlobalPrefsHelper;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class OnBoardingViewModelFactory implements Factory<OnBoardingViewModel> {
  /**
   * Bound under the ApplicationContext qualifier, so the view model holds a context that outlives
   * any single activity, as a view model can.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<WalletSDKWrapper> walletSDKWrapperProvider;

  private final Provider<BraleDexSDKWrapper> frSdkWrapperProvider;

  private final Provider<OnBoardingRepository> onBoardingRepositoryProvider;

  private final Provider<PairingFirebaseRegistration> pairingFirebaseRegistrationProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  /**
   * Private, so instances come only from create. It stores the providers and resolves nothing yet.
   */
  private OnBoardingViewModelFactory(Provider<Context> appContextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<WalletSDKWrapper> walletSDKWrapperProvider,
      Provider<BraleDexSDKWrapper> frSdkWrapperProvider,
      Provider<OnBoardingRepository> onBoardingRepositoryProvider,
      Provider<PairingFirebaseRegistration> pairingFirebaseRegistrationProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.walletSDKWrapperProvider = walletSDKWrapperProvider;
    this.frSdkWrapperProvider = frSdkWrapperProvider;
    this.onBoardingRepositoryProvider = onBoardingRepositoryProvider;
    this.pairingFirebaseRegistrationProvider = pairingFirebaseRegistrationProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public OnBoardingViewModel get() {
    // Resolves all nine dependencies on every call, in the constructor's parameter order. A
    // provider that throws aborts get before the view model is built, and providers later in the
    // list are not asked.
    return newInstance(appContextProvider.get(), preferenceManagerProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), walletSDKWrapperProvider.get(), frSdkWrapperProvider.get(), onBoardingRepositoryProvider.get(), pairingFirebaseRegistrationProvider.get(), pinCodeConfigHandlerProvider.get());
  }

  /**
   * Called by the generated component to wire the providers. It performs no checks, so a null
   * provider shows up only when get runs.
   */
  public static OnBoardingViewModelFactory create(Provider<Context> appContextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<WalletSDKWrapper> walletSDKWrapperProvider,
      Provider<BraleDexSDKWrapper> frSdkWrapperProvider,
      Provider<OnBoardingRepository> onBoardingRepositoryProvider,
      Provider<PairingFirebaseRegistration> pairingFirebaseRegistrationProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new OnBoardingViewModelFactory(appContextProvider, preferenceManagerProvider, dataFetcherProvider, globalPrefsHelperProvider, walletSDKWrapperProvider, frSdkWrapperProvider, onBoardingRepositoryProvider, pairingFirebaseRegistrationProvider, pinCodeConfigHandlerProvider);
  }

  /**
   * Calls the constructor directly with values already resolved; get relies on it too. Nothing is
   * cached, so each call builds a separate view model.
   */
  public static OnBoardingViewModel newInstance(Context appContext,
      PreferenceManager preferenceManager, DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper, WalletSDKWrapper walletSDKWrapper,
      BraleDexSDKWrapper frSdkWrapper, OnBoardingRepository onBoardingRepository,
      PairingFirebaseRegistration pairingFirebaseRegistration,
      PinCodeConfigHandler pinCodeConfigHandler) {
    return new OnBoardingViewModel(appContext, preferenceManager, dataFetcher, globalPrefsHelper, walletSDKWrapper, frSdkWrapper, onBoardingRepository, pairingFirebaseRegistration, pinCodeConfigHandler);
  }
}
