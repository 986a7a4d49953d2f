/*
 * Copies a DataFetcher, a GlobalPrefsHelper and a PinCodeConfigHandler into a PingIdBaseActivity
 * by writing its fields directly. create stores the three providers. injectMembers asks each
 * provider for a value and hands it to the matching static setter, and each setter can also be
 * called alone to set one field. The fields are written in a fixed order: data fetcher, then prefs
 * helper, then pin code handler.
 */
package com.teltatec.v2.ui.base;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

// Injects the fields of PingIdBaseActivity from their providers.
@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class PingIdBaseActivityMembersInjector implements MembersInjector<PingIdBaseActivity> {
  /**
   * Supplies the value for dataFetcher. It is queried afresh on every injectMembers call, so
   * whether the same object comes back depends on the provider.
   */
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private PingIdBaseActivityMembersInjector(Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  public static MembersInjector<PingIdBaseActivity> create(
      Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new PingIdBaseActivityMembersInjector(dataFetcherProvider, globalPrefsHelperProvider, pinCodeConfigHandlerProvider);
  }

  @Override
  public void injectMembers(PingIdBaseActivity instance) {
    // Each get() runs right before its own assignment. If a provider throws, the fields set before
    // it stay set and the later ones stay unset.
    injectDataFetcher(instance, dataFetcherProvider.get());
    injectGlobalPrefsHelper(instance, globalPrefsHelperProvider.get());
    injectPinCodeConfigHandler(instance, pinCodeConfigHandlerProvider.get());
  }

  /**
   * This writes the field directly, so PingIdBaseActivity.dataFetcher must not be private and must
   * stay reachable from this package.
   */
  @InjectedFieldSignature("com.teltatec.v2.ui.base.PingIdBaseActivity.dataFetcher")
  public static void injectDataFetcher(PingIdBaseActivity instance, DataFetcher dataFetcher) {
    instance.dataFetcher = dataFetcher;
  }

  @InjectedFieldSignature("com.teltatec.v2.ui.base.PingIdBaseActivity.globalPrefsHelper")
  public static void injectGlobalPrefsHelper(PingIdBaseActivity instance,
      GlobalPrefsHelper globalPrefsHelper) {
    instance.globalPrefsHelper = globalPrefsHelper;
  }

  @InjectedFieldSignature("com.teltatec.v2.ui.base.PingIdBaseActivity.pinCodeConfigHandler")
  public static void injectPinCodeConfigHandler(PingIdBaseActivity instance,
      PinCodeConfigHandler pinCodeConfigHandler) {
    instance.pinCodeConfigHandler = pinCodeConfigHandler;
  }
}
