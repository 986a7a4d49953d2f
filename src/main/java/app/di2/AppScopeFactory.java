package app.di2;

import android.app.Application;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.r0_2;

/**
 * get() keeps no instance despite the Singleton metadata. Every call resolves the Application
 * again and calls provideAppScope again.
 */
@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class AppScopeFactory implements Factory<r0_2> {
  private final Provider<Application> applicationProvider;

  private AppScopeFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public r0_2 get() {
    return provideAppScope(applicationProvider.get());
  }

  public static AppScopeFactory create(Provider<Application> applicationProvider) {
    return new AppScopeFactory(applicationProvider);
  }

  /**
   * Static, so the module can be called directly without building a provider.
   */
  public static r0_2 provideAppScope(Application application) {
    return Preconditions.f(AppScopeModule.INSTANCE.provideAppScope(application));
  }
}
