/*
 * Implements ActionWorkerFactory by forwarding each create() call to an ActionWorkerCreator, which
 * supplies the injected dependencies.
 */
package com.teltatec.v2.repositories.authActions;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@Instrumented
@DaggerGenerated
public final class DelegatingActionWorkerFactory implements ActionWorkerFactory {
  private final ActionWorkerCreator delegate;

  DelegatingActionWorkerFactory(final ActionWorkerCreator delegate) {
    this.delegate = delegate;
  }

  @Override
  public ActionWorker create(final Context p0, final WorkerParameters p1) {
    return delegate.createWorker(p0, p1);
  }

  /**
   * Both converters wrap one new factory in InstanceFactory, whose get() returns that same
   * instance every time. They differ only in the provider type returned: javax.inject or Dagger's
   * internal one.
   */
  public static javax.inject.Provider<ActionWorkerFactory> toProvider(
      final ActionWorkerCreator delegate) {
    return InstanceFactory.create(new DelegatingActionWorkerFactory(
            delegate));
  }

  public static Provider<ActionWorkerFactory> toDaggerProvider(
      final ActionWorkerCreator delegate) {
    return InstanceFactory.create(new DelegatingActionWorkerFactory(
            delegate));
  }
}
