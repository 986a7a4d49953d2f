/*
 * Registers PingIdFcmWorkerFactory in the multibound map of worker factories under the worker's
 * fully qualified class name, so a worker factory can look up and build PingIdFcmWorker by that
 * name.
 */
package com.alveria.gcm;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.Module
@Instrumented
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PingIdFcmWorker.class)
public interface PingIdFcmWorkerBindingModule {
  @dagger.Binds
  @dagger.multibindings.IntoMap
  @dagger.multibindings.StringKey("com.alveria.gcm.PingIdFcmWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bindPingIdFcmWorkerFactory(
      PingIdFcmWorkerFactory workerFactory);
}
