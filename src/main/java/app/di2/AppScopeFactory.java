/*
 * Dagger factory for the application CoroutineScope. get() takes the Application from its provider
 * and passes it to AppScopeModule's provideAppScope. The static method lets generated code build
 * the scope without a factory instance. The Singleton scope metadata is only recorded here, and
 * each get() calls the module method again.
 */
package app.di2;

import android.app.Application;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class AppScopeFactory implements Factory<CoroutineScope> {
  private final Provider<Application> applicationProvider;

  private AppScopeFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideAppScope(applicationProvider.get());
  }

  public static AppScopeFactory create(Provider<Application> applicationProvider) {
    return new AppScopeFactory(applicationProvider);
  }

  public static CoroutineScope provideAppScope(Application application) {
    // checkNotNullFromProvides throws if the module method returns null, so no null scope reaches
    // injection sites.
    return Preconditions.checkNotNullFromProvides(AppScopeModule.INSTANCE.provideAppScope(application));
  }
}
