/*
 * Hilt module in the singleton component that serves every request for y1_2 with the single scoped
 * SqlCipherStorageClient instance.
 */
package app.braledex.di;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import dagger.hilt.components.SingletonComponent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;

import javax.inject.Singleton;

import org.braledex.android.auth.y1_2;

import storage.SqlCipherStorageClient;

@Module
@InstallIn({SingletonComponent.class})
@StabilityInferred(parameters = 1)
@Instrumented
public abstract class AuthModule {
    public static final int stabilityVersion = 0;

    // @Binds needs no body, because Dagger uses the parameter type as the implementation of the
    // return type.
    @Binds
    @Singleton
    @NotNull
    public abstract y1_2 bindAuthenticator(@NotNull SqlCipherStorageClient secureDb) ;
}
