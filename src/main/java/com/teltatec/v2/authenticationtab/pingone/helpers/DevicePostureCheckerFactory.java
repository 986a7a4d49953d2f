/*
 * Dagger factory that builds a DeviceRequirementsPolicyManager from PingOneEncryptedPrefs and a
 * DevicePosture. create stores the two providers; get() resolves both at call time and forwards
 * them to newInstance, which invokes the constructor.
 */
package com.teltatec.v2.authenticationtab.pingone.helpers;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs;
import com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture.DevicePosture;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DevicePostureCheckerFactory implements Factory<DeviceRequirementsPolicyManager> {
  private final Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider;

  private final Provider<DevicePosture> devicePostureProvider;

  private DevicePostureCheckerFactory(Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider,
      Provider<DevicePosture> devicePostureProvider) {
    this.pingOneEncryptedPrefsProvider = pingOneEncryptedPrefsProvider;
    this.devicePostureProvider = devicePostureProvider;
  }

  @Override
  public DeviceRequirementsPolicyManager get() {
    // The prefs provider is resolved before the posture provider, matching the constructor's
    // parameter order.
    return newInstance(pingOneEncryptedPrefsProvider.get(), devicePostureProvider.get());
  }

  public static DevicePostureCheckerFactory create(
      Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider,
      Provider<DevicePosture> devicePostureProvider) {
    return new DevicePostureCheckerFactory(pingOneEncryptedPrefsProvider, devicePostureProvider);
  }

  public static DeviceRequirementsPolicyManager newInstance(
      PingOneEncryptedPrefs pingOneEncryptedPrefs, DevicePosture devicePosture) {
    return new DeviceRequirementsPolicyManager(pingOneEncryptedPrefs, devicePosture);
  }
}
