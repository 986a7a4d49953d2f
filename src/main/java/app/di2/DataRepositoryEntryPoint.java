package app.di2;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper;

/**
 * Hilt entry point handing BraleDexSDKWrapper to code that is not injected.
 */
@Instrumented
@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface DataRepositoryEntryPoint {
    @NotNull
    BraleDexSDKWrapper dataRepository();
}
