/*
 * Supplies DevicePostureCollector objects through a Dagger Factory: create() returns one shared
 * factory kept in a lazily loaded holder class, while get() and newInstance() build a fresh
 * collector on every call and need no inputs.
 */
package com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DevicePostureFactory implements Factory<DevicePostureCollector> {
  @Override
  public DevicePostureCollector get() {
    return newInstance();
  }

  public static DevicePostureFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DevicePostureCollector newInstance() {
    return new DevicePostureCollector();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final DevicePostureFactory INSTANCE = new DevicePostureFactory();
  }
}
