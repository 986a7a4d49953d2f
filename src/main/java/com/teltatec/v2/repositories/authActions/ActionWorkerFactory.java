/*
 * Assisted factory type for ActionWorker; it inherits create(Context, WorkerParameters) from
 * WorkerAssistedFactory, narrowed to return ActionWorker.
 */
package com.teltatec.v2.repositories.authActions;

import dagger.assisted.AssistedFactory;

import androidx.hilt.work.WorkerAssistedFactory;

import com.newrelic.agent.android.instrumentation.Instrumented;

@AssistedFactory
@Instrumented
public interface ActionWorkerFactory extends WorkerAssistedFactory<ActionWorker> {
}
