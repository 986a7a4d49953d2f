package app.di2;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.r0_2;

/**
 * Hilt entry point giving code outside injection the r0_2 bound as the app scope.
 */
@Instrumented
@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(m4.a_2.class)
public interface AppScopeEntryPoint {
    @NotNull
    r0_2 appScope();
}
