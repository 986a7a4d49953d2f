/*
 * Dagger factory that builds a CrashHandler from three providers: the uncaught exception handler,
 * the log reporter and the preference manager. create stores the providers without calling them.
 * get asks each provider for a value at call time and passes the values to newInstance.
 * newInstance calls the constructor directly, so it can also build a handler from values already
 * in hand.
 */
package com.alveria;

import com.alveria.access.PreferenceManager;
import com.alveria.logger.LogReporter;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ContextFactory implements Factory<CrashHandler> {
  private final Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider;

  private final Provider<LogReporter> logReporterProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private ContextFactory(Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider,
      Provider<LogReporter> logReporterProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    this.uncaughtExceptionHandlerProvider = uncaughtExceptionHandlerProvider;
    this.logReporterProvider = logReporterProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static ContextFactory create(Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider,
      Provider<LogReporter> logReporterProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    return new ContextFactory(uncaughtExceptionHandlerProvider, logReporterProvider, preferenceManagerProvider);
  }

  public static CrashHandler newInstance(Thread.UncaughtExceptionHandler uncaughtExceptionHandler,
      LogReporter logReporter, PreferenceManager preferenceManager) {
    return new CrashHandler(uncaughtExceptionHandler, logReporter, preferenceManager);
  }

  @Override
  public CrashHandler get() {
    // The providers are read in constructor argument order on each call, so every get builds a new
    // CrashHandler; any sharing across calls depends on how the providers themselves are scoped.
    return newInstance(uncaughtExceptionHandlerProvider.get(), logReporterProvider.get(), preferenceManagerProvider.get());
  }
}
