/*
 * Dagger factory that builds an FRDatabaseCleanupHelper from the application Context and the
 * FRAuthDatabase, each taken from its own provider.
 */
package com.teltatec.v2.authenticationtab.braledex.db;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope metadata records Singleton scope for the component, which is what keeps one shared
 * helper; get() itself builds a new helper on every call.
 */
@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FRAuthRepositoryFactory implements Factory<FRDatabaseCleanupHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<FRAuthDatabase> databaseProvider;

  private FRAuthRepositoryFactory(Provider<Context> contextProvider,
      Provider<FRAuthDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FRDatabaseCleanupHelper get() {
    return newInstance(contextProvider.get(), databaseProvider.get());
  }

  public static FRAuthRepositoryFactory create(Provider<Context> contextProvider,
      Provider<FRAuthDatabase> databaseProvider) {
    return new FRAuthRepositoryFactory(contextProvider, databaseProvider);
  }

  /**
   * Static constructor used by get(), also callable by generated code that already holds the
   * Context and database instances.
   */
  public static FRDatabaseCleanupHelper newInstance(Context context, FRAuthDatabase database) {
    return new FRDatabaseCleanupHelper(context, database);
  }
}
