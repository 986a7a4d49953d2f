/*
 * Dagger factory for PinCodeManager, which needs no dependencies. create returns one shared
 * factory instance, held lazily by InstanceHolder, but every get still constructs a new
 * PinCodeManager.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class PinCodeManagerFactory implements Factory<PinCodeManager> {
  @Override
  public PinCodeManager get() {
    return newInstance();
  }

  public static PinCodeManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PinCodeManager newInstance() {
    return new PinCodeManager();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final PinCodeManagerFactory INSTANCE = new PinCodeManagerFactory();
  }
}
