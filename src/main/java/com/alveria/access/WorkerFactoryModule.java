/*
 * Registers the RootDetectionWorker assisted factory in the singleton component's map of worker
 * factories.
 */
package com.alveria.access;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.components.SingletonComponent;

import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
@Instrumented
@InstallIn(
        SingletonComponent.class
)
@OriginatingElement(
        topLevelClass = RootDetectionWorker.class
)
public interface WorkerFactoryModule {
    /**
     * The key must equal the worker's fully qualified class name, because HiltWorkerFactory looks
     * factories up by that name; moving or renaming the class without changing the key stops the
     * lookup from matching.
     */
    @Binds
    @IntoMap
    @StringKey("com.alveria.access.RootDetectionWorker")
    WorkerAssistedFactory<? extends ListenableWorker> bindFactory(RootDetectionWorkerFactory rootDetectionWorkerFactory);
}
