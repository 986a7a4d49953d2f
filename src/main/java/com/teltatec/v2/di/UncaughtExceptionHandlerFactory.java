/*
 * Supplies a Thread.UncaughtExceptionHandler from
 * BindingModule.CommonProviders.provideUncaughtExceptionHandler. create returns the one shared
 * factory, held in a lazily loaded holder class. get calls the module on every call and returns
 * its result directly.
 */
package com.teltatec.v2.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class UncaughtExceptionHandlerFactory implements Factory<Thread.UncaughtExceptionHandler> {
  @Override
  public Thread.UncaughtExceptionHandler get() {
    return provideUncaughtExceptionHandler();
  }

  public static UncaughtExceptionHandlerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Thread.UncaughtExceptionHandler provideUncaughtExceptionHandler() {
    return BindingModule.CommonProviders.provideUncaughtExceptionHandler();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final UncaughtExceptionHandlerFactory INSTANCE = new UncaughtExceptionHandlerFactory();
  }
}
