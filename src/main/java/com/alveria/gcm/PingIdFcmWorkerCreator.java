/*
 * Builds PingIdFcmWorker instances by combining the two values WorkManager supplies per worker,
 * the context and WorkerParameters, with six dependencies drawn from stored Dagger providers.
 * create captures the providers; createWorker asks each for a value and passes everything to
 * newPingIdFcmWorker, which calls the worker's constructor. PingIdFcmWorkerFactoryImpl forwards
 * each of its create calls here.
 */
package com.alveria.gcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alveria.access.PreferenceManager;
import com.alveria.gcm.notifications.NotificationHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager;
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import dagger.internal.Provider;
import app.update.VersionUpdateManager;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class PingIdFcmWorkerCreator {
  /**
   * One provider per constructor dependency; they are kept as providers rather than values so each
   * worker receives dependencies fetched when it is created.
   */
  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<FrNotificationsManager> frNotificationsManagerProvider;

  private final Provider<PushMessageHandler> pingOneNotificationsManagerProvider;

  /**
   * Like the other dependencies, the VersionUpdateManager is only stored and forwarded here, never
   * called.
   */
  private final Provider<VersionUpdateManager> versionUpdateManagerProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Private; instances come from create, which takes the six providers in the order the fields are
   * stored.
   */
  private PingIdFcmWorkerCreator(Provider<NotificationHelper> notificationHelperProvider,
      Provider<FrNotificationsManager> frNotificationsManagerProvider,
      Provider<PushMessageHandler> pingOneNotificationsManagerProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.notificationHelperProvider = notificationHelperProvider;
    this.frNotificationsManagerProvider = frNotificationsManagerProvider;
    this.pingOneNotificationsManagerProvider = pingOneNotificationsManagerProvider;
    this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  /**
   * Calls get on each provider on every call, in argument order, so two workers share a dependency
   * only if its binding is scoped.
   */
  public PingIdFcmWorker createWorker(Context appContext, WorkerParameters params) {
    return newPingIdFcmWorker(appContext, params, notificationHelperProvider.get(), frNotificationsManagerProvider.get(), pingOneNotificationsManagerProvider.get(), versionUpdateManagerProvider.get(), pinCodeConfigHandlerProvider.get(), preferenceManagerProvider.get());
  }

  public static PingIdFcmWorkerCreator create(
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<FrNotificationsManager> frNotificationsManagerProvider,
      Provider<PushMessageHandler> pingOneNotificationsManagerProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new PingIdFcmWorkerCreator(notificationHelperProvider, frNotificationsManagerProvider, pingOneNotificationsManagerProvider, versionUpdateManagerProvider, pinCodeConfigHandlerProvider, preferenceManagerProvider);
  }

  /**
   * Static, so a worker can be built from ready values without any providers; it passes its eight
   * arguments unchanged and in the same order to the worker's constructor.
   */
  public static PingIdFcmWorker newPingIdFcmWorker(Context appContext, WorkerParameters params,
      NotificationHelper notificationHelper, FrNotificationsManager frNotificationsManager,
      PushMessageHandler pingOneNotificationsManager, VersionUpdateManager versionUpdateManager,
      PinCodeConfigHandler pinCodeConfigHandler, PreferenceManager preferenceManager) {
    return new PingIdFcmWorker(appContext, params, notificationHelper, frNotificationsManager, pingOneNotificationsManager, versionUpdateManager, pinCodeConfigHandler, preferenceManager);
  }
}
