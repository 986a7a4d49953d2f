/*
 * Dagger factory that produces the FRDatabaseCleanupHelper from the application Context and the
 * FRAuthDatabase. Each get call resolves both providers and then calls provideAuthRepository. That
 * method forwards the two values to BraledexDatabaseModule.INSTANCE.provideAuthStorage and throws
 * if the result is null. The metadata marks the context as application-qualified and the binding
 * as singleton-scoped. This factory holds no instance itself, so any reuse has to come from
 * whatever wraps it.
 */
package app.braledex.di;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.db.FRAuthDatabase;
import com.teltatec.v2.authenticationtab.braledex.db.FRDatabaseCleanupHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class AuthRepositoryFactory implements Factory<FRDatabaseCleanupHelper> {

  /**
   * This must be the application-level Context, as the qualifier metadata on the class requires.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FRAuthDatabase> dbProvider;

  private AuthRepositoryFactory(Provider<Context> contextProvider, Provider<FRAuthDatabase> dbProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public FRDatabaseCleanupHelper get() {
    return provideAuthRepository(contextProvider.get(), dbProvider.get());
  }

  public static AuthRepositoryFactory create(Provider<Context> contextProvider, Provider<FRAuthDatabase> dbProvider) {
    return new AuthRepositoryFactory(contextProvider, dbProvider);
  }

  public static FRDatabaseCleanupHelper provideAuthRepository(Context context, FRAuthDatabase db) {
    return Preconditions.checkNotNullFromProvides(BraledexDatabaseModule.INSTANCE.provideAuthStorage(context, db));
  }
}
