package com.alveria.gcm;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.h
@Instrumented
@dagger.hilt.e(m4.a_2.class)
@l4.a_2(topLevelClass = PingIdRegistrationWorker.class)
public interface PingIdRegistrationWorkerBindingModule {
  /**
   * Keyed by the worker's fully qualified class name. Moving or renaming PingIdRegistrationWorker
   * requires updating this string.
   */
  @dagger.a_2
  @z4.d
  @z4.i("com.alveria.gcm.PingIdRegistrationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bindPingIdRegistrationWorkerFactory(
      PingIdRegistrationWorkerFactory workerFactory);
}
