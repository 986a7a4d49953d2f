/*
 * Writes six dependencies into a PingIdFcmListenerService's fields. create stores one Dagger
 * provider per dependency; injectMembers then pulls a value from each provider and passes it to a
 * matching static setter, which assigns the field directly, so those fields must be visible within
 * this package. The static setters take an explicit value, so a single field can be set without
 * going through any provider.
 */
package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager;
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
public final class PingIdFcmListenerServiceMembersInjector implements MembersInjector<PingIdFcmListenerService> {
  /**
   * Each provider field is final and set once in the constructor; the providers, not this class,
   * decide whether get returns a new or a shared object.
   */
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<FcmRegisterHelper> fcmRegisterHelperProvider;

  /**
   * The PushMessageHandler value is kept under the pingOneNotificationsManager name in this
   * provider, its setter and the service field alike.
   */
  private final Provider<PushMessageHandler> pingOneNotificationsManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<FrNotificationsManager> frNotificationsManagerProvider;

  /**
   * Private, so instances come only through create, which takes the providers in the same order
   * they are stored.
   */
  private PingIdFcmListenerServiceMembersInjector(Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<FcmRegisterHelper> fcmRegisterHelperProvider,
      Provider<PushMessageHandler> pingOneNotificationsManagerProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<FrNotificationsManager> frNotificationsManagerProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.fcmRegisterHelperProvider = fcmRegisterHelperProvider;
    this.pingOneNotificationsManagerProvider = pingOneNotificationsManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.frNotificationsManagerProvider = frNotificationsManagerProvider;
  }

  @Override
  public void injectMembers(PingIdFcmListenerService instance) {
    // Fields are set in this fixed order with one get per provider; if a provider's get throws,
    // the fields after it stay unset on the instance.
    injectDataFetcher(instance, dataFetcherProvider.get());
    injectGlobalPrefsHelper(instance, globalPrefsHelperProvider.get());
    injectFcmRegisterHelper(instance, fcmRegisterHelperProvider.get());
    injectPingOneNotificationsManager(instance, pingOneNotificationsManagerProvider.get());
    // The coroutine scope comes from its provider like the other dependencies rather than being
    // created here, so its lifetime is whatever its binding gives it.
    injectCoroutineScope(instance, coroutineScopeProvider.get());
    injectFrNotificationsManager(instance, frNotificationsManagerProvider.get());
  }

  public static MembersInjector<PingIdFcmListenerService> create(Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<FcmRegisterHelper> fcmRegisterHelperProvider,
      Provider<PushMessageHandler> pingOneNotificationsManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<FrNotificationsManager> frNotificationsManagerProvider) {
    return new PingIdFcmListenerServiceMembersInjector(dataFetcherProvider, globalPrefsHelperProvider, fcmRegisterHelperProvider, pingOneNotificationsManagerProvider, coroutineScopeProvider, frNotificationsManagerProvider);
  }

  /**
   * Plain field assignment with no null check; a null value is stored as is.
   */
  @dagger.internal.InjectedFieldSignature("com.alveria.gcm.PingIdFcmListenerService.coroutineScope")
  public static void injectCoroutineScope(PingIdFcmListenerService instance,
      CoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }

  @dagger.internal.InjectedFieldSignature("com.alveria.gcm.PingIdFcmListenerService.dataFetcher")
  public static void injectDataFetcher(PingIdFcmListenerService instance,
      DataFetcher dataFetcher) {
    instance.dataFetcher = dataFetcher;
  }

  @dagger.internal.InjectedFieldSignature("com.alveria.gcm.PingIdFcmListenerService.fcmRegisterHelper")
  public static void injectFcmRegisterHelper(PingIdFcmListenerService instance,
      FcmRegisterHelper fcmRegisterHelper) {
    instance.fcmRegisterHelper = fcmRegisterHelper;
  }

  @dagger.internal.InjectedFieldSignature("com.alveria.gcm.PingIdFcmListenerService.frNotificationsManager")
  public static void injectFrNotificationsManager(PingIdFcmListenerService instance,
      FrNotificationsManager frNotificationsManager) {
    instance.frNotificationsManager = frNotificationsManager;
  }

  @dagger.internal.InjectedFieldSignature("com.alveria.gcm.PingIdFcmListenerService.globalPrefsHelper")
  public static void injectGlobalPrefsHelper(PingIdFcmListenerService instance,
      GlobalPrefsHelper globalPrefsHelper) {
    instance.globalPrefsHelper = globalPrefsHelper;
  }

  @dagger.internal.InjectedFieldSignature("com.alveria.gcm.PingIdFcmListenerService.pingOneNotificationsManager")
  public static void injectPingOneNotificationsManager(PingIdFcmListenerService instance,
      PushMessageHandler pingOneNotificationsManager) {
    instance.pingOneNotificationsManager = pingOneNotificationsManager;
  }
}
