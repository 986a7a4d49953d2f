/*
 * Supplies PushRegistrationRepository instances, which take no dependencies; every get() or
 * newInstance() call constructs a new repository.
 */
package com.teltatec.v2.repositories;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PushRegistrationRepositoryFactory implements Factory<PushRegistrationRepository> {
  @Override
  public PushRegistrationRepository get() {
    return newInstance();
  }

  public static PushRegistrationRepositoryFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static PushRegistrationRepository newInstance() {
    return new PushRegistrationRepository();
  }

  /**
   * Holder delays creating the single factory until getInstance() first runs. JVM class
   * initialization makes that creation happen once, even with concurrent callers.
   */
  @Instrumented
  private static final class Holder {
    static final PushRegistrationRepositoryFactory INSTANCE = new PushRegistrationRepositoryFactory();
  }
}
