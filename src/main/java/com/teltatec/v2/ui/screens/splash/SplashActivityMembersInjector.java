/*
 * Fills four dependency fields on a PingIdSplashActivity after the platform has constructed it.
 * The four providers are stored by create(). Each injectMembers call resolves all four and assigns
 * them through the static inject methods, which are also public, so one field can be set alone,
 * for example in a test. The activity fields must be non-private because they are written
 * directly, and each method's field-signature annotation names the field it writes.
 */
package com.teltatec.v2.ui.screens.splash;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SplashActivityMembersInjector implements MembersInjector<PingIdSplashActivity> {
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private final Provider<BraleDexSDKWrapper> braleDexSdkWrapperProvider;

  // The constructor stores providers without calling them, so nothing is resolved until an
  // activity is injected.
  private SplashActivityMembersInjector(Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<BraleDexSDKWrapper> braleDexSDKWrapperProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
    this.braleDexSdkWrapperProvider = braleDexSDKWrapperProvider;
  }

  // The return type is the MembersInjector interface rather than this class, so callers depend
  // only on injectMembers.
  public static MembersInjector<PingIdSplashActivity> create(
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<BraleDexSDKWrapper> braleDexSDKWrapperProvider) {
    return new SplashActivityMembersInjector(dataFetcherProvider, globalPrefsHelperProvider, pinCodeConfigHandlerProvider, braleDexSDKWrapperProvider);
  }

  // Fresh values are requested from the providers on every call. Injecting two activities
  // therefore shares objects only where the bindings are scoped. Fields are set in a fixed order,
  // and a provider that throws leaves the later fields unset.
  @Override
  public void injectMembers(PingIdSplashActivity instance) {
    // The activity must not read these fields before injection has run, because until then they
    // hold null.
    injectDataFetcher(instance, dataFetcherProvider.get());
    injectGlobalPrefsHelper(instance, globalPrefsHelperProvider.get());
    injectPinCodeConfigHandler(instance, pinCodeConfigHandlerProvider.get());
    injectBraleDexSdkWrapper(instance, braleDexSdkWrapperProvider.get());
  }

  @InjectedFieldSignature("com.teltatec.v2.ui.screens.splash.PingIdSplashActivity.dataFetcher")
  public static void injectDataFetcher(PingIdSplashActivity instance, DataFetcher dataFetcher) {
    instance.dataFetcher = dataFetcher;
  }

  @InjectedFieldSignature("com.teltatec.v2.ui.screens.splash.PingIdSplashActivity.globalPrefsHelper")
  public static void injectGlobalPrefsHelper(PingIdSplashActivity instance,
      GlobalPrefsHelper globalPrefsHelper) {
    instance.globalPrefsHelper = globalPrefsHelper;
  }

  @InjectedFieldSignature("com.teltatec.v2.ui.screens.splash.PingIdSplashActivity.pinCodeConfigHandler")
  public static void injectPinCodeConfigHandler(PingIdSplashActivity instance,
      PinCodeConfigHandler pinCodeConfigHandler) {
    instance.pinCodeConfigHandler = pinCodeConfigHandler;
  }

  // The annotation's field name matches the exact casing of the activity field, which differs from
  // the method and provider names.
  @InjectedFieldSignature("com.teltatec.v2.ui.screens.splash.PingIdSplashActivity.braleDexSDKWrapper")
  public static void injectBraleDexSdkWrapper(PingIdSplashActivity instance,
      BraleDexSDKWrapper braleDexSDKWrapper) {
    instance.braleDexSDKWrapper = braleDexSDKWrapper;
  }
}
