/*
 * Builds PingOneNotificationsManagerImpl objects for Dagger from seven providers, including the
 * mapper and push register that NotificationProcessorFactory and PushAuthHelperFactory produce.
 * create() stores the providers, get() resolves each one in declaration order, and newInstance()
 * passes them to the manager constructor in that same order.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import app.update.VersionUpdateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PushNotificationManagerFactory implements Factory<PingOneNotificationsManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  /**
   * Because mapper and register are resolved through providers, the manager gets whatever instance
   * those bindings yield. With their Singleton scope applied, that is the same mapper and register
   * that other injectees see.
   */
  private final Provider<PingOneNotificationMapper> mapperProvider;

  private final Provider<PingOnePushRegister> registerProvider;

  private final Provider<PingOneWrapper> pingOneWrapperProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<VersionUpdateManager> versionUpdateManagerProvider;

  private PushNotificationManagerFactory(Provider<Context> contextProvider,
      Provider<DataFetcher> dataFetcherProvider,
      Provider<PingOneNotificationMapper> mapperProvider,
      Provider<PingOnePushRegister> registerProvider,
      Provider<PingOneWrapper> pingOneWrapperProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.mapperProvider = mapperProvider;
    this.registerProvider = registerProvider;
    this.pingOneWrapperProvider = pingOneWrapperProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.versionUpdateManagerProvider = versionUpdateManagerProvider;
  }

  @Override
  public PingOneNotificationsManagerImpl get() {
    // All seven provider calls run before the constructor, so a provider that throws aborts
    // construction and no partial manager is returned.
    return newInstance(contextProvider.get(), dataFetcherProvider.get(), mapperProvider.get(), registerProvider.get(), pingOneWrapperProvider.get(), globalPrefsHelperProvider.get(), versionUpdateManagerProvider.get());
  }

  public static PushNotificationManagerFactory create(Provider<Context> contextProvider,
      Provider<DataFetcher> dataFetcherProvider,
      Provider<PingOneNotificationMapper> mapperProvider,
      Provider<PingOnePushRegister> registerProvider,
      Provider<PingOneWrapper> pingOneWrapperProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider) {
    return new PushNotificationManagerFactory(contextProvider, dataFetcherProvider, mapperProvider, registerProvider, pingOneWrapperProvider, globalPrefsHelperProvider, versionUpdateManagerProvider);
  }

  /**
   * Calls the constructor with no checks of its own, so null arguments reach the manager
   * unchanged.
   */
  public static PingOneNotificationsManagerImpl newInstance(Context context, DataFetcher dataFetcher,
      PingOneNotificationMapper mapper, PingOnePushRegister register,
      PingOneWrapper pingOneWrapper, GlobalPrefsHelper globalPrefsHelper,
      VersionUpdateManager versionUpdateManager) {
    return new PingOneNotificationsManagerImpl(context, dataFetcher, mapper, register, pingOneWrapper, globalPrefsHelper, versionUpdateManager);
  }
}
