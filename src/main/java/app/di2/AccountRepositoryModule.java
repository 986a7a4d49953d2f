/*
 * Registers a Hilt binding in the singleton component so that any request for
 * LocalAccountDataSource is met by the injected LocalAccountDataSourceImpl.
 */
package app.di2;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource;
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSourceImpl;

@Instrumented
@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@StabilityInferred(parameters = 1)
public abstract class AccountRepositoryModule {


    /**
     * Dagger reads only this abstract signature and has no body to run, so
     * LocalAccountDataSourceImpl must itself be injectable.
     */
    @dagger.Binds
    @NotNull
    public abstract LocalAccountDataSource bindLocalAccountRepository(@NotNull LocalAccountDataSourceImpl impl);

    public static final int STABILITY = 0;
}
