/*
 * Dagger factory that supplies an AccountDao from the shared FRAuthDatabase. Each get call asks
 * the database provider for a value and passes it to provideAuthDao. That method delegates to
 * BraledexDatabaseModule.INSTANCE. The empty qualifier and scope metadata make this binding
 * unqualified and unscoped.
 */
package app.braledex.di;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.dao.AccountDao;
import com.teltatec.v2.authenticationtab.braledex.db.FRAuthDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AuthDaoFactory implements Factory<AccountDao> {

  private final Provider<FRAuthDatabase> dbProvider;

  private AuthDaoFactory(Provider<FRAuthDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AccountDao get() {
    return provideAuthDao(dbProvider.get());
  }

  public static AuthDaoFactory create(Provider<FRAuthDatabase> dbProvider) {
    return new AuthDaoFactory(dbProvider);
  }

  public static AccountDao provideAuthDao(FRAuthDatabase db) {
    // checkNotNullFromProvides throws if the module returns null, so no null DAO reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(BraledexDatabaseModule.INSTANCE.provideAuthDao(db));
  }
}
