/*
 * Lets code that Hilt does not inject fetch the singleton component's CoroutineScope through this
 * accessor.
 */
package app.di2;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface AppScopeEntryPoint {
    @NotNull
    CoroutineScope appScope();
}
