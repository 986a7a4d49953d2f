/*
 * Dagger factory for RemoteKeyRotationRepository that needs no dependencies. create returns one
 * shared factory held in a nested holder class, which is initialised on first use. get and
 * newInstance build a new repository on every call.
 */
package com.alveria.keyrotation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class KeyRotationManagerFactory implements Factory<RemoteKeyRotationRepository> {
  @Override
  public RemoteKeyRotationRepository get() {
    return newInstance();
  }

  public static KeyRotationManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoteKeyRotationRepository newInstance() {
    return new RemoteKeyRotationRepository();
  }

  @Instrumented
  private static final class InstanceHolder {
    private static final KeyRotationManagerFactory INSTANCE = new KeyRotationManagerFactory();
  }
}
