/*
 * Implements the assisted factory by forwarding each create call, with its context and worker
 * parameters, to RootDetectionWorker_Factory, which supplies the injected dependencies.
 */
package com.alveria.access;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@Instrumented
@DaggerGenerated
public final class RootDetectionWorkerFactory_Impl implements RootDetectionWorkerFactory {
  private final RootDetectionWorker_Factory delegateFactory;

  RootDetectionWorkerFactory_Impl(RootDetectionWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RootDetectionWorker create(Context appContext, WorkerParameters workerParams) {
    return delegateFactory.createWorker(appContext, workerParams);
  }

  /**
   * Both static methods wrap one new implementation in an InstanceFactory, so every get on the
   * returned provider yields that same instance; they differ only in the Provider type returned.
   */
  public static Provider<RootDetectionWorkerFactory> createFactory(
      RootDetectionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RootDetectionWorkerFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RootDetectionWorkerFactory> createProvider(
      RootDetectionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RootDetectionWorkerFactory_Impl(delegateFactory));
  }
}
