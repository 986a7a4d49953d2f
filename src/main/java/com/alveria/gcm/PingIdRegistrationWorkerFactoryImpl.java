/*
 * Implements PingIdRegistrationWorkerFactory by forwarding each create call, with its context and
 * parameters, to one PingIdRegistrationWorkerCreator that adds the remaining dependencies.
 */
package com.alveria.gcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@Instrumented
@dagger.internal.DaggerGenerated
public final class PingIdRegistrationWorkerFactoryImpl implements PingIdRegistrationWorkerFactory {
  private final PingIdRegistrationWorkerCreator delegateFactory;

  PingIdRegistrationWorkerFactoryImpl(PingIdRegistrationWorkerCreator delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PingIdRegistrationWorker create(Context context, WorkerParameters workerParameters) {
    return delegateFactory.createWorker(context, workerParameters);
  }

  /**
   * Wraps a single new factory in an InstanceFactory, so every get on the returned provider yields
   * that same factory object.
   */
  public static Provider<PingIdRegistrationWorkerFactory> createFactoryProvider(
      PingIdRegistrationWorkerCreator delegateFactory) {
    return dagger.internal.InstanceFactory.create(new PingIdRegistrationWorkerFactoryImpl(delegateFactory));
  }

  /**
   * Builds the same kind of provider as createFactoryProvider, each call wrapping its own new
   * factory around the given creator.
   */
  public static Provider<PingIdRegistrationWorkerFactory> createFactoryProvider2(
      PingIdRegistrationWorkerCreator delegateFactory) {
    return dagger.internal.InstanceFactory.create(new PingIdRegistrationWorkerFactoryImpl(delegateFactory));
  }
}
