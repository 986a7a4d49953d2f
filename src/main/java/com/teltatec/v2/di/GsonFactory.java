/*
 * Supplies a Gson to injection, taken from BindingModule.CommonProviders.provideGson. create
 * returns the one shared factory from a lazily loaded holder class. get calls the module every
 * time, and checkNotNullFromProvides throws a NullPointerException instead of returning null.
 */
package com.teltatec.v2.di;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class GsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static GsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(BindingModule.CommonProviders.provideGson());
  }

  @Instrumented
  private static final class InstanceHolder {
    static final GsonFactory INSTANCE = new GsonFactory();
  }
}
