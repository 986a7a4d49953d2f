/*
 * Dagger factory that builds the FRAuthDatabase, which the DAO and cleanup-helper factories in
 * this package take from their providers. Each get call fetches the application Context from its
 * provider and hands it to provideDatabase. That method delegates to
 * BraledexDatabaseModule.INSTANCE.provideAuthDatabase and throws on a null result.
 */
package app.braledex.di;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.braledex.db.FRAuthDatabase;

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
public final class DatabaseFactory implements Factory<FRAuthDatabase> {

  /**
   * Resolves to the application-qualified Context, as the metadata on the class declares.
   */
  private final Provider<Context> contextProvider;

  private DatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FRAuthDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseFactory(contextProvider);
  }

  public static FRAuthDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(BraledexDatabaseModule.INSTANCE.provideAuthDatabase(context));
  }
}
