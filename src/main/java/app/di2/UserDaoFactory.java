/*
 * Dagger factory for LocalAccountListDao: get() fetches the AppDatabase from its provider and asks
 * DatabaseModule's provideLocalDao for the DAO. The empty scope metadata makes it unscoped, so
 * each get() resolves the database again before asking for the DAO.
 */
package app.di2;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.local.db.AppDatabase;
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountListDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class UserDaoFactory implements Factory<LocalAccountListDao> {
  private final Provider<AppDatabase> dbProvider;

  private UserDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalAccountListDao get() {
    return provideDao(dbProvider.get());
  }

  public static UserDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new UserDaoFactory(dbProvider);
  }

  public static LocalAccountListDao provideDao(AppDatabase db) {
    // Throws if the module returns a null DAO, so no null reaches injection sites.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideLocalDao(db));
  }
}
