package com.alveria.gcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alveria.access.PreferenceManager;
import com.alveria.gcm.notifications.NotificationHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager;
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import dagger.internal.t;
import app.update.VersionUpdateManager;

@Instrumented
@dagger.internal.e
@dagger.internal.w_2
@dagger.internal.x_2
public final class PingIdFcmWorkerCreator {
  private final t<NotificationHelper> notificationHelperProvider;

  private final t<FrNotificationsManager> frNotificationsManagerProvider;

  private final t<PushMessageHandler> pingOneNotificationsManagerProvider;

  private final t<VersionUpdateManager> versionUpdateManagerProvider;

  private final t<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private final t<PreferenceManager> preferenceManagerProvider;

  private PingIdFcmWorkerCreator(t<NotificationHelper> notificationHelperProvider,
      t<FrNotificationsManager> frNotificationsManagerProvider,
      t<PushMessageHandler> pingOneNotificationsManagerProvider,
      t<VersionUpdateManager> versionUpdateManagerProvider,
      t<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      t<PreferenceManager> preferenceManagerProvider) {
    this.notificationHelperProvider = notificationHelperProvider;
    this.frNotificationsManagerProvider = frNotificationsManagerProvider;
    this.pingOneNotificationsManagerProvider = pingOneNotificationsManagerProvider;
    this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public PingIdFcmWorker createWorker(Context appContext, WorkerParameters params) {
    // The providers are looked up on every call, in argument order, before construction. If any
    // lookup throws, no worker is created.
    return newPingIdFcmWorker(appContext, params, notificationHelperProvider.get(), frNotificationsManagerProvider.get(), pingOneNotificationsManagerProvider.get(), versionUpdateManagerProvider.get(), pinCodeConfigHandlerProvider.get(), preferenceManagerProvider.get());
  }

  public static PingIdFcmWorkerCreator create(
      t<NotificationHelper> notificationHelperProvider,
      t<FrNotificationsManager> frNotificationsManagerProvider,
      t<PushMessageHandler> pingOneNotificationsManagerProvider,
      t<VersionUpdateManager> versionUpdateManagerProvider,
      t<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      t<PreferenceManager> preferenceManagerProvider) {
    return new PingIdFcmWorkerCreator(notificationHelperProvider, frNotificationsManagerProvider, pingOneNotificationsManagerProvider, versionUpdateManagerProvider, pinCodeConfigHandlerProvider, preferenceManagerProvider);
  }

  /**
   * Static, so a worker can be built from values already at hand without a creator. The argument
   * order must match the PingIdFcmWorker constructor.
   */
  public static PingIdFcmWorker newPingIdFcmWorker(Context appContext, WorkerParameters params,
      NotificationHelper notificationHelper, FrNotificationsManager frNotificationsManager,
      PushMessageHandler pingOneNotificationsManager, VersionUpdateManager versionUpdateManager,
      PinCodeConfigHandler pinCodeConfigHandler, PreferenceManager preferenceManager) {
    return new PingIdFcmWorker(appContext, params, notificationHelper, frNotificationsManager, pingOneNotificationsManager, versionUpdateManager, pinCodeConfigHandler, preferenceManager);
  }
}
