/*
 * Dagger factory for LocalAccountDao: get() asks its provider for the AppDatabase and passes it to
 * DatabaseModule's provideAccountDao. The empty scope metadata marks it unscoped, so every get()
 * resolves the database and asks for the DAO again.
 */
package app.di2;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.local.db.AppDatabase;
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DaoFactory implements Factory<LocalAccountDao> {
  private final Provider<AppDatabase> dbProvider;

  private DaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalAccountDao get() {
    return provideDao(dbProvider.get());
  }

  public static DaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DaoFactory(dbProvider);
  }

  public static LocalAccountDao provideDao(AppDatabase db) {
    // A null DAO from the module throws here instead of being handed to injection sites.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAccountDao(db));
  }
}
