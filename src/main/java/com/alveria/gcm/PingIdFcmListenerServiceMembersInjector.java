package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager;
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.g;
import dagger.internal.t;
import kotlinx.coroutines.r0_2;

@Instrumented
@dagger.internal.e
@dagger.internal.w_2
public final class PingIdFcmListenerServiceMembersInjector implements g<PingIdFcmListenerService> {
  private final t<DataFetcher> dataFetcherProvider;

  private final t<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final t<FcmRegisterHelper> fcmRegisterHelperProvider;

  /**
   * Typed as PushMessageHandler but named after the service field pingOneNotificationsManager,
   * which it fills.
   */
  private final t<PushMessageHandler> pingOneNotificationsManagerProvider;

  private final t<r0_2> coroutineScopeProvider;

  private final t<FrNotificationsManager> frNotificationsManagerProvider;

  private PingIdFcmListenerServiceMembersInjector(t<DataFetcher> dataFetcherProvider,
      t<GlobalPrefsHelper> globalPrefsHelperProvider,
      t<FcmRegisterHelper> fcmRegisterHelperProvider,
      t<PushMessageHandler> pingOneNotificationsManagerProvider, t<r0_2> coroutineScopeProvider,
      t<FrNotificationsManager> frNotificationsManagerProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.fcmRegisterHelperProvider = fcmRegisterHelperProvider;
    this.pingOneNotificationsManagerProvider = pingOneNotificationsManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.frNotificationsManagerProvider = frNotificationsManagerProvider;
  }

  @Override
  public void a(PingIdFcmListenerService instance) {
    // Fields are set in this fixed order with one provider lookup each. If a lookup throws, the
    // fields after it stay unset on the service.
    injectDataFetcher(instance, dataFetcherProvider.get());
    injectGlobalPrefsHelper(instance, globalPrefsHelperProvider.get());
    injectFcmRegisterHelper(instance, fcmRegisterHelperProvider.get());
    injectPingOneNotificationsManager(instance, pingOneNotificationsManagerProvider.get());
    injectCoroutineScope(instance, coroutineScopeProvider.get());
    injectFrNotificationsManager(instance, frNotificationsManagerProvider.get());
  }

  /**
   * The constructor is private, so every instance is built through this method. The argument order
   * matches the fields.
   */
  public static g<PingIdFcmListenerService> create(t<DataFetcher> dataFetcherProvider,
      t<GlobalPrefsHelper> globalPrefsHelperProvider,
      t<FcmRegisterHelper> fcmRegisterHelperProvider,
      t<PushMessageHandler> pingOneNotificationsManagerProvider,
      t<r0_2> coroutineScopeProvider,
      t<FrNotificationsManager> frNotificationsManagerProvider) {
    return new PingIdFcmListenerServiceMembersInjector(dataFetcherProvider, globalPrefsHelperProvider, fcmRegisterHelperProvider, pingOneNotificationsManagerProvider, coroutineScopeProvider, frNotificationsManagerProvider);
  }

  /**
   * Each static setter writes a service field directly, so those fields cannot be private. The
   * annotation names the exact field that is filled.
   */
  @dagger.internal.k("com.alveria.gcm.PingIdFcmListenerService.coroutineScope")
  public static void injectCoroutineScope(PingIdFcmListenerService instance,
      r0_2 coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }

  @dagger.internal.k("com.alveria.gcm.PingIdFcmListenerService.dataFetcher")
  public static void injectDataFetcher(PingIdFcmListenerService instance,
      DataFetcher dataFetcher) {
    instance.dataFetcher = dataFetcher;
  }

  @dagger.internal.k("com.alveria.gcm.PingIdFcmListenerService.fcmRegisterHelper")
  public static void injectFcmRegisterHelper(PingIdFcmListenerService instance,
      FcmRegisterHelper fcmRegisterHelper) {
    instance.fcmRegisterHelper = fcmRegisterHelper;
  }

  @dagger.internal.k("com.alveria.gcm.PingIdFcmListenerService.frNotificationsManager")
  public static void injectFrNotificationsManager(PingIdFcmListenerService instance,
      FrNotificationsManager frNotificationsManager) {
    instance.frNotificationsManager = frNotificationsManager;
  }

  @dagger.internal.k("com.alveria.gcm.PingIdFcmListenerService.globalPrefsHelper")
  public static void injectGlobalPrefsHelper(PingIdFcmListenerService instance,
      GlobalPrefsHelper globalPrefsHelper) {
    instance.globalPrefsHelper = globalPrefsHelper;
  }

  @dagger.internal.k("com.alveria.gcm.PingIdFcmListenerService.pingOneNotificationsManager")
  public static void injectPingOneNotificationsManager(PingIdFcmListenerService instance,
      PushMessageHandler pingOneNotificationsManager) {
    instance.pingOneNotificationsManager = pingOneNotificationsManager;
  }
}
