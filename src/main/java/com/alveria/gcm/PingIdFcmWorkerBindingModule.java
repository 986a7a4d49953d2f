package com.alveria.gcm;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.h
@Instrumented
@dagger.hilt.e(m4.a_2.class)
@l4.a_2(topLevelClass = PingIdFcmWorker.class)
public interface PingIdFcmWorkerBindingModule {
  /**
   * Keyed by the worker's fully qualified class name. Moving or renaming PingIdFcmWorker means
   * this string must change too.
   */
  @dagger.a_2
  @z4.d
  @z4.i("com.alveria.gcm.PingIdFcmWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bindPingIdFcmWorkerFactory(
      PingIdFcmWorkerFactory workerFactory);
}
