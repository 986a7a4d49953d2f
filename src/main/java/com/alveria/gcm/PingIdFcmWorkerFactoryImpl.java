/*
 * Implements PingIdFcmWorkerFactory by forwarding each create call, with its context and
 * parameters, to one PingIdFcmWorkerCreator that supplies the remaining dependencies.
 */
package com.alveria.gcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@Instrumented
@dagger.internal.DaggerGenerated
public final class PingIdFcmWorkerFactoryImpl implements PingIdFcmWorkerFactory {
  private final PingIdFcmWorkerCreator delegateFactory;

  PingIdFcmWorkerFactoryImpl(PingIdFcmWorkerCreator delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PingIdFcmWorker create(Context context, WorkerParameters workerParameters) {
    return delegateFactory.createWorker(context, workerParameters);
  }

  /**
   * Wraps a single new factory in an InstanceFactory, so every get on the returned provider yields
   * that same factory object.
   */
  public static Provider<PingIdFcmWorkerFactory> createFactoryProvider(
      PingIdFcmWorkerCreator delegateFactory) {
    return dagger.internal.InstanceFactory.create(new PingIdFcmWorkerFactoryImpl(delegateFactory));
  }

  /**
   * Builds the same kind of provider as createFactoryProvider, each call wrapping its own new
   * factory around the given creator.
   */
  public static Provider<PingIdFcmWorkerFactory> createFactoryProvider2(
      PingIdFcmWorkerCreator delegateFactory) {
    return dagger.internal.InstanceFactory.create(new PingIdFcmWorkerFactoryImpl(delegateFactory));
  }
}
