/*
 * Dagger factory that builds a PingOneUserInfoModel from six dependencies: the PingOne wrapper,
 * the device requirements policy manager, the PingOne encrypted prefs, the global prefs helper,
 * the version update manager and the PIN code config handler. create captures the six providers,
 * get() resolves each one and hands them to newInstance, and newInstance calls the constructor in
 * the same order. Because the scope metadata here is empty, the binding is unscoped and each get()
 * returns a new model. The policy manager's own binding is marked Singleton by
 * DevicePostureCheckerFactory, so the component can share that input across models.
 */
package com.teltatec.v2.authenticationtab.pingone.helpers.deviceinfo;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs;
import com.teltatec.v2.authenticationtab.pingone.helpers.DeviceRequirementsPolicyManager;
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import app.update.VersionUpdateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeviceInfoCheckerFactory implements Factory<PingOneUserInfoModel> {
  /**
   * Each provider field is final and set once in the constructor; the fields are read only in
   * get().
   */
  private final Provider<PingOneWrapper> pingOneWrapperProvider;

  private final Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider;

  private final Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<VersionUpdateManager> versionUpdateManagerProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  /**
   * Private, so instances come only through create.
   */
  private DeviceInfoCheckerFactory(Provider<PingOneWrapper> pingOneWrapperProvider,
      Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider,
      Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.pingOneWrapperProvider = pingOneWrapperProvider;
    this.deviceRequirementsPolicyManagerProvider = deviceRequirementsPolicyManagerProvider;
    this.pingOneEncryptedPrefsProvider = pingOneEncryptedPrefsProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public PingOneUserInfoModel get() {
    // Providers are resolved left to right in constructor order; if any provider throws, the
    // exception propagates and no model is built.
    return newInstance(pingOneWrapperProvider.get(), deviceRequirementsPolicyManagerProvider.get(), pingOneEncryptedPrefsProvider.get(), globalPrefsHelperProvider.get(), versionUpdateManagerProvider.get(), pinCodeConfigHandlerProvider.get());
  }

  public static DeviceInfoCheckerFactory create(Provider<PingOneWrapper> pingOneWrapperProvider,
      Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider,
      Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<VersionUpdateManager> versionUpdateManagerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new DeviceInfoCheckerFactory(pingOneWrapperProvider, deviceRequirementsPolicyManagerProvider, pingOneEncryptedPrefsProvider, globalPrefsHelperProvider, versionUpdateManagerProvider, pinCodeConfigHandlerProvider);
  }

  /**
   * Direct constructor call for generated code that already holds all six dependencies. Since the
   * six parameter types all differ, a mismatch in argument order fails to compile rather than
   * mixing values up.
   */
  public static PingOneUserInfoModel newInstance(PingOneWrapper pingOneWrapper,
      DeviceRequirementsPolicyManager deviceRequirementsPolicyManager,
      PingOneEncryptedPrefs pingOneEncryptedPrefs, GlobalPrefsHelper globalPrefsHelper,
      VersionUpdateManager versionUpdateManager, PinCodeConfigHandler pinCodeConfigHandler) {
    return new PingOneUserInfoModel(pingOneWrapper, deviceRequirementsPolicyManager, pingOneEncryptedPrefs, globalPrefsHelper, versionUpdateManager, pinCodeConfigHandler);
  }
}
