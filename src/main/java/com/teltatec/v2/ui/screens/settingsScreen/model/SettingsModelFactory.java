/*
 * Builds a SettingsPushNotificationsModel from eight providers that are captured when the factory
 * is created. Nothing is resolved at creation time. Each get() asks every provider for its current
 * value, so scoped dependencies are reused and unscoped ones are rebuilt. It then passes the
 * values in constructor order to newInstance. Code outside the graph can call newInstance directly
 * with its own instances.
 */
package com.teltatec.v2.ui.screens.settingsScreen.model;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager;
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.repositories.PushRegistrationRepository;
import com.teltatec.v2.utils.GlobalPrefsHelper;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SettingsModelFactory implements Factory<SettingsPushNotificationsModel> {
  // The qualifier metadata marks this Context as the application context, so the model is not
  // handed a short-lived activity context.
  private final Provider<Context> contextProvider;

  private final Provider<PushRegistrationRepository> repositoryProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<WalletSDKWrapper> walletSdkWrapperProvider;

  private final Provider<FrNotificationsManager> frNotificationsManagerProvider;

  // This holds the PushMessageHandler provider, which fills the seventh constructor slot.
  private final Provider<PushMessageHandler> pingOneNotificationsManagerProvider;

  // The scope comes from the graph, so the model's coroutines live as long as the scope that
  // binding supplies.
  private final Provider<CoroutineScope> coroutineScopeProvider;

  // The constructor is private, so instances come only from create(). It only stores references
  // and calls no provider, which keeps wiring cheap and defers any failure until get().
  private SettingsModelFactory(Provider<Context> appContextProvider,
      Provider<PushRegistrationRepository> repositoryProvider, Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<WalletSDKWrapper> walletSDKWrapperProvider,
      Provider<FrNotificationsManager> frNotificationsManagerProvider,
      Provider<PushMessageHandler> pingOneNotificationsManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.contextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.walletSdkWrapperProvider = walletSDKWrapperProvider;
    this.frNotificationsManagerProvider = frNotificationsManagerProvider;
    this.pingOneNotificationsManagerProvider = pingOneNotificationsManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public SettingsPushNotificationsModel get() {
    // Providers are called left to right in the same order as the constructor parameters. If a
    // provider throws, no model is built and the providers after it are not called. Adding a
    // dependency means changing this line, create() and newInstance() together.
    return newInstance(contextProvider.get(), repositoryProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), walletSdkWrapperProvider.get(), frNotificationsManagerProvider.get(), pingOneNotificationsManagerProvider.get(), coroutineScopeProvider.get());
  }

  public static SettingsModelFactory create(Provider<Context> appContextProvider,
      Provider<PushRegistrationRepository> repositoryProvider, Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<WalletSDKWrapper> walletSDKWrapperProvider,
      Provider<FrNotificationsManager> frNotificationsManagerProvider,
      Provider<PushMessageHandler> pingOneNotificationsManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new SettingsModelFactory(appContextProvider, repositoryProvider, dataFetcherProvider, globalPrefsHelperProvider, walletSDKWrapperProvider, frNotificationsManagerProvider, pingOneNotificationsManagerProvider, coroutineScopeProvider);
  }

  // This static path skips the providers entirely, so the caller must pass arguments in exactly
  // this order. Swapping two arguments of the same type would compile but wire the wrong objects.
  public static SettingsPushNotificationsModel newInstance(Context appContext,
      PushRegistrationRepository repository, DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper, WalletSDKWrapper walletSDKWrapper,
      FrNotificationsManager frNotificationsManager,
      PushMessageHandler pingOneNotificationsManager, CoroutineScope coroutineScope) {
    return new SettingsPushNotificationsModel(appContext, repository, dataFetcher, globalPrefsHelper, walletSDKWrapper, frNotificationsManager, pingOneNotificationsManager, coroutineScope);
  }
}
