/*
 * Dagger factory that supplies a MechanismDao taken from the FRAuthDatabase. Each get call
 * resolves the database provider and passes the result to provideSessionDao. The empty metadata
 * leaves this binding unqualified and unscoped.
 */
package app.braledex.di;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.dao.MechanismDao;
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
public final class SessionDaoFactory implements Factory<MechanismDao> {

  private final Provider<FRAuthDatabase> dbProvider;

  private SessionDaoFactory(Provider<FRAuthDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MechanismDao get() {
    return provideSessionDao(dbProvider.get());
  }

  public static SessionDaoFactory create(Provider<FRAuthDatabase> dbProvider) {
    return new SessionDaoFactory(dbProvider);
  }

  /**
   * The value comes from the module's provideAuthTokenDao, whatever this method is called. A null
   * result raises an exception here instead of being injected.
   */
  public static MechanismDao provideSessionDao(FRAuthDatabase db) {
    return Preconditions.checkNotNullFromProvides(BraledexDatabaseModule.INSTANCE.provideAuthTokenDao(db));
  }
}
