/*
 * Dagger factory that builds BraleDexSDKWrapper from seven dependencies. get() resolves each
 * provider and passes the results to RepositoryModule's provideAccountRepository, which does the
 * actual construction. The static provideDataRepository lets generated code call the module
 * without a factory instance. The constructor, create and provideDataRepository all take the same
 * seven values in the same position, so a change to one list must be made in all three.
 */
package app.di2;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper;
import com.teltatec.v2.authenticationtab.data.FcmTokenSource;
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

import org.braledex.android.auth.y1_2;

/**
 * Named for a data repository, but it produces BraleDexSDKWrapper through
 * provideAccountRepository. The Context is the ApplicationContext-qualified one. Despite the
 * Singleton metadata, get() caches nothing.
 */
@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class DataRepositoryFactory implements Factory<BraleDexSDKWrapper> {
  /**
   * Supplies the Context qualified as the application context, per the qualifier metadata on this
   * class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LocalAccountDataSource> localAccountDataSourceProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  /**
   * Storage client typed by the SDK class y1_2, passed straight to the module.
   */
  private final Provider<y1_2> storageClientProvider;

  private final Provider<FcmTokenSource> fcmTokenProvider;

  private DataRepositoryFactory(Provider<Context> contextProvider,
      Provider<LocalAccountDataSource> localAccountDataSourceProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<y1_2> storageClientProvider, Provider<FcmTokenSource> fcmTokenProvider) {
    this.contextProvider = contextProvider;
    this.localAccountDataSourceProvider = localAccountDataSourceProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.appScopeProvider = appScopeProvider;
    this.storageClientProvider = storageClientProvider;
    this.fcmTokenProvider = fcmTokenProvider;
  }

  /**
   * Calls every provider on each invocation, so unscoped dependencies are built again each time;
   * Java evaluates the arguments left to right, which fixes the order in which the seven are
   * resolved.
   */
  @Override
  public BraleDexSDKWrapper get() {
    return provideDataRepository(contextProvider.get(), localAccountDataSourceProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), appScopeProvider.get(), storageClientProvider.get(), fcmTokenProvider.get());
  }

  /**
   * The only way to build this factory, since the constructor is private; the arguments go to the
   * fields unchanged.
   */
  public static DataRepositoryFactory create(Provider<Context> contextProvider,
      Provider<LocalAccountDataSource> localAccountDataSourceProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<y1_2> storageClientProvider, Provider<FcmTokenSource> fcmTokenProvider) {
    return new DataRepositoryFactory(contextProvider, localAccountDataSourceProvider, dataFetcherProvider, globalPrefsHelperProvider, appScopeProvider, storageClientProvider, fcmTokenProvider);
  }

  /**
   * The parameter order must match provideAccountRepository's, because the values are forwarded by
   * position.
   */
  public static BraleDexSDKWrapper provideDataRepository(Context context,
      LocalAccountDataSource localAccountDataSource, DataFetcher dataFetcher, GlobalPrefsHelper globalPrefsHelper, CoroutineScope appScope,
      y1_2 storageClient, FcmTokenSource fcmTokenProvider) {
    // checkNotNullFromProvides throws if the module returns null, so a missing wrapper fails here
    // rather than at the injection site.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAccountRepository(context, localAccountDataSource, dataFetcher, globalPrefsHelper, appScope, storageClient, fcmTokenProvider));
  }
}
