/*
 * Dagger factory that supplies a PushDeviceTokenDao taken from the FRAuthDatabase. Each get call
 * resolves the database provider and passes the result to provideSecondaryDao. The empty qualifier
 * and scope metadata leave this binding unqualified and unscoped.
 */
package app.braledex.di;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.dao.PushDeviceTokenDao;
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
public final class SecondaryDaoFactory implements Factory<PushDeviceTokenDao> {

  private final Provider<FRAuthDatabase> dbProvider;

  private SecondaryDaoFactory(Provider<FRAuthDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PushDeviceTokenDao get() {
    return provideSecondaryDao(dbProvider.get());
  }

  public static SecondaryDaoFactory create(Provider<FRAuthDatabase> dbProvider) {
    return new SecondaryDaoFactory(dbProvider);
  }

  /**
   * The DAO comes from the module's provideAuthSessionDao, even though the method names differ.
   * checkNotNullFromProvides turns a null return into an exception instead of an injected null.
   */
  public static PushDeviceTokenDao provideSecondaryDao(FRAuthDatabase db) {
    return Preconditions.checkNotNullFromProvides(BraledexDatabaseModule.INSTANCE.provideAuthSessionDao(db));
  }
}
