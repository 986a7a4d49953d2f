package app.di2;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper;

/**
 * Hilt entry point handing the PingOne SDK wrapper to code that is not injected.
 */
@Instrumented
@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface SdkWrapperEntryPoint {
    @NotNull
    PingOneWrapper sdkWrapper();
}
