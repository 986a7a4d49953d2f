/*
 * Builds PingOnePushRegister objects for Dagger from a PingOneWrapper, a GlobalPrefsHelper and an
 * FcmTokenProvider, following the same pattern as the other factories here. create() keeps the
 * providers, and get() resolves each once per call and hands them to newInstance().
 */
package com.teltatec.v2.authenticationtab.pingone.notifications;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.FcmTokenProvider;
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PushAuthHelperFactory implements Factory<PingOnePushRegister> {
  private final Provider<PingOneWrapper> pingOneWrapperProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  /**
   * Despite its name, this field is a Provider wrapping an FcmTokenProvider. get() unwraps it
   * once, so the register receives the FcmTokenProvider instance itself.
   */
  private final Provider<FcmTokenProvider> fcmTokenProvider;

  private PushAuthHelperFactory(Provider<PingOneWrapper> pingOneWrapperProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<FcmTokenProvider> fcmTokenProvider) {
    this.pingOneWrapperProvider = pingOneWrapperProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.fcmTokenProvider = fcmTokenProvider;
  }

  @Override
  public PingOnePushRegister get() {
    // A new register is built on every call, so keeping one per component relies on the Singleton
    // scope being applied outside this class.
    return newInstance(pingOneWrapperProvider.get(), globalPrefsHelperProvider.get(), fcmTokenProvider.get());
  }

  public static PushAuthHelperFactory create(Provider<PingOneWrapper> pingOneWrapperProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<FcmTokenProvider> fcmTokenProvider) {
    return new PushAuthHelperFactory(pingOneWrapperProvider, globalPrefsHelperProvider, fcmTokenProvider);
  }

  public static PingOnePushRegister newInstance(PingOneWrapper pingOneWrapper,
      GlobalPrefsHelper globalPrefsHelper, FcmTokenProvider fcmTokenProvider) {
    return new PingOnePushRegister(pingOneWrapper, globalPrefsHelper, fcmTokenProvider);
  }
}
