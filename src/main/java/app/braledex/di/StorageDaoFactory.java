/*
 * Dagger factory that supplies a PushNotificationDao taken from the FRAuthDatabase. Each get call
 * resolves the database provider and passes the result to provideStorageDao. The empty qualifier
 * and scope metadata leave this binding unqualified and unscoped.
 */
package app.braledex.di;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.dao.PushNotificationDao;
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
public final class StorageDaoFactory implements Factory<PushNotificationDao> {
  private final Provider<FRAuthDatabase> dbProvider;

  private StorageDaoFactory(Provider<FRAuthDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PushNotificationDao get() {
    return provideStorageDao(dbProvider.get());
  }

  public static StorageDaoFactory create(Provider<FRAuthDatabase> dbProvider) {
    return new StorageDaoFactory(dbProvider);
  }

  /**
   * The DAO comes from the module's provideAuthCredentialDao, even though the method names differ.
   * checkNotNullFromProvides throws rather than letting a null DAO be injected.
   */
  public static PushNotificationDao provideStorageDao(FRAuthDatabase db) {
    return Preconditions.checkNotNullFromProvides(BraledexDatabaseModule.INSTANCE.provideAuthCredentialDao(db));
  }
}
