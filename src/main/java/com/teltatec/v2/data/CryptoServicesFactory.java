/*
 * Supplies CryptoServices to injection without any inputs. create always returns the one shared
 * factory from a nested holder class, which the JVM initializes on first access. get and
 * provideCryptoServices build a new CryptoServices on every call.
 */
package com.teltatec.v2.data;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CryptoServicesFactory implements Factory<CryptoServices> {
  @Override
  public CryptoServices get() {
    return provideCryptoServices();
  }

  public static CryptoServicesFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CryptoServices provideCryptoServices() {
    return new CryptoServices();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final CryptoServicesFactory INSTANCE = new CryptoServicesFactory();
  }
}
