/*
 * Builds PingOneNotificationMapper objects for Dagger from four providers. create() stores the
 * providers; each get() pulls one value from each, in field order, and passes them to
 * newInstance(), which calls the mapper constructor directly.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import app.update.VersionUpdateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * This class does not enforce the Singleton scope named here, because get() returns a new mapper
 * each time. A single shared mapper depends on the component wrapping this factory in a caching
 * provider.
 */
@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NotificationProcessorFactory implements Factory<PingOneNotificationMapper> {
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<VersionUpdateManager> versionUpdateManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private NotificationProcessorFactory(Provider<DataFetcher> dataFetcherProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider, Provider<Gson> gsonProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    this.gsonProvider = gsonProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public PingOneNotificationMapper get() {
    // Providers are resolved here, at each call, not at construction. A provider that fails, or
    // returns a different object per call, affects only that get().
    return newInstance(dataFetcherProvider.get(), versionUpdateManagerProvider.get(), gsonProvider.get(), pinCodeConfigHandlerProvider.get());
  }

  public static NotificationProcessorFactory create(Provider<DataFetcher> dataFetcherProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider, Provider<Gson> gsonProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new NotificationProcessorFactory(dataFetcherProvider, versionUpdateManagerProvider, gsonProvider, pinCodeConfigHandlerProvider);
  }

  public static PingOneNotificationMapper newInstance(DataFetcher dataFetcher,
      VersionUpdateManager versionUpdateManager, Gson gson, PinCodeConfigHandler pinCodeConfigHandler) {
    return new PingOneNotificationMapper(dataFetcher, versionUpdateManager, gson, pinCodeConfigHandler);
  }
}
