/*
 * create only wraps the context provider. Each get reads that provider and passes the context to
 * newInstance, which constructs a new Logger every time.
 */
package com.alveria.logger;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Dagger factory for Logger, built from the application context. Singleton caching is applied by
 * the component, not by this factory.
 */
@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class FileLoggerFactory implements Factory<Logger> {
  private final Provider<Context> contextProvider;

  /**
   * Private; instances come only from create.
   */
  private FileLoggerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Logger get() {
    return newInstance(contextProvider.get());
  }

  public static FileLoggerFactory create(Provider<Context> contextProvider) {
    return new FileLoggerFactory(contextProvider);
  }

  /**
   * Builds a Logger directly from a Context, without a factory instance or provider.
   */
  public static Logger newInstance(Context context) {
    return new Logger(context);
  }
}
