/*
 * Tells Hilt's singleton component to supply AccountRepository wherever AccountRepository2 is
 * requested, so consumers depend only on the AccountRepository2 type.
 */
package app.di2;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.repository.AccountRepository;
import com.teltatec.v2.authenticationtab.data.repository.AccountRepository2;

@Instrumented
@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@StabilityInferred(parameters = 1)
public abstract class RepositoryModule2 {

    /**
     * Dagger reads only this signature, so AccountRepository must itself be injectable.
     */
    @dagger.Binds
    @NotNull
    public abstract AccountRepository2 bindRepository(@NotNull AccountRepository accountRepository);

    public static final int STABILITY = 0;
}
