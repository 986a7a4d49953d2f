/*
 * Fills the dependency fields of a PingIdApplication from eight Dagger providers. create builds an
 * injector that holds the providers. injectMembers then calls one static inject method per field,
 * and each method gets a value from the matching provider and writes it straight into the
 * application, so those fields must be visible from this package. Seven fields receive the
 * provider's value at injection time, while the encrypted PingOne preferences field receives a
 * Lazy that defers its provider until first use. The static methods can also be called alone to
 * set a single field.
 */
package com.alveria.app;

import androidx.hilt.work.HiltWorkerFactory;

import com.alveria.CrashHandler;
import com.alveria.access.PreferenceManager;
import com.alveria.logger.LogReporter;
import com.alveria.logger.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class PingIdApplicationMembersInjector implements MembersInjector<PingIdApplication> {
  /**
   * Wrapped in DoubleCheck.lazy during injection, so injectMembers never calls this provider
   * itself.
   */
  private final Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<LogReporter> logReporterProvider;

  private final Provider<CrashHandler> alveriaUncaughtExceptionHandlerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  /**
   * Stores the providers without calling any of them, so constructing the injector builds no
   * dependency. It is private, so create is the way to obtain one.
   */
  private PingIdApplicationMembersInjector(Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider, Provider<Logger> loggerProvider, Provider<CoroutineScope> appScopeProvider, Provider<HiltWorkerFactory> workerFactoryProvider, Provider<LogReporter> logReporterProvider, Provider<CrashHandler> alveriaUncaughtExceptionHandlerProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.pingOneEncryptedPrefsProvider = pingOneEncryptedPrefsProvider;
    this.loggerProvider = loggerProvider;
    this.appScopeProvider = appScopeProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.logReporterProvider = logReporterProvider;
    this.alveriaUncaughtExceptionHandlerProvider = alveriaUncaughtExceptionHandlerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  /**
   * All eight parameter types differ, so passing providers in the wrong order fails to compile
   * instead of crossing fields.
   */
  public static MembersInjector<PingIdApplication> create(
      Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider, Provider<Logger> loggerProvider, Provider<CoroutineScope> appScopeProvider, Provider<HiltWorkerFactory> workerFactoryProvider, Provider<LogReporter> logReporterProvider, Provider<CrashHandler> alveriaUncaughtExceptionHandlerProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new PingIdApplicationMembersInjector(pingOneEncryptedPrefsProvider, loggerProvider, appScopeProvider, workerFactoryProvider, logReporterProvider, alveriaUncaughtExceptionHandlerProvider, preferenceManagerProvider, pinCodeConfigHandlerProvider);
  }

  /**
   * Calls the providers in a fixed order, with one get() per field on every call. If a get()
   * throws, the fields after it keep their earlier values. Injecting the same application twice
   * fetches values again, and whether they are new objects depends on how each binding is scoped.
   */
  @Override
  public void injectMembers(PingIdApplication instance) {
    // DoubleCheck.lazy returns a Lazy that calls the provider at most once, on its first get(),
    // and returns that same value afterwards, even across threads.
    PingIdApplicationMembersInjector.injectPingOneEncryptedPrefs(instance, DoubleCheck.lazy(pingOneEncryptedPrefsProvider));
    PingIdApplicationMembersInjector.injectLogger(instance, loggerProvider.get());
    PingIdApplicationMembersInjector.injectAppScope(instance, appScopeProvider.get());
    PingIdApplicationMembersInjector.injectWorkerFactory(instance, workerFactoryProvider.get());
    PingIdApplicationMembersInjector.injectLogReporter(instance, logReporterProvider.get());
    PingIdApplicationMembersInjector.injectAlveriaUncaughtExceptionHandler(instance, alveriaUncaughtExceptionHandlerProvider.get());
    PingIdApplicationMembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
    PingIdApplicationMembersInjector.injectPinCodeConfigHandler(instance, pinCodeConfigHandlerProvider.get());
  }

  @InjectedFieldSignature("com.alveria.app.PingIdApplication.pingOneEncryptedPrefs")
  public static void injectPingOneEncryptedPrefs(PingIdApplication instance,
      Lazy<PingOneEncryptedPrefs> pingOneEncryptedPrefs) {
    // The Lazy is stored as is, so code reading the preferences must call get() on
    // pingOneProvider.
    instance.pingOneProvider = pingOneEncryptedPrefs;
  }

  @InjectedFieldSignature("com.alveria.app.PingIdApplication.logger")
  public static void injectLogger(PingIdApplication instance, Logger logger) {
    instance.fileLogger = logger;
  }

  @InjectedFieldSignature("com.alveria.app.PingIdApplication.appScope")
  public static void injectAppScope(PingIdApplication instance, CoroutineScope appScope) {
    instance.applicationScope = appScope;
  }

  @InjectedFieldSignature("com.alveria.app.PingIdApplication.workerFactory")
  public static void injectWorkerFactory(PingIdApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  @InjectedFieldSignature("com.alveria.app.PingIdApplication.logReporter")
  public static void injectLogReporter(PingIdApplication instance, LogReporter logReporter) {
    instance.logReporter = logReporter;
  }

  @InjectedFieldSignature("com.alveria.app.PingIdApplication.alveriaUncaughtExceptionHandler")
  public static void injectAlveriaUncaughtExceptionHandler(PingIdApplication instance,
      CrashHandler alveriaUncaughtExceptionHandler) {
    instance.crashHandler = alveriaUncaughtExceptionHandler;
  }

  @InjectedFieldSignature("com.alveria.app.PingIdApplication.preferenceManager")
  public static void injectPreferenceManager(PingIdApplication instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  @InjectedFieldSignature("com.alveria.app.PingIdApplication.pinCodeConfigHandler")
  public static void injectPinCodeConfigHandler(PingIdApplication instance,
      PinCodeConfigHandler pinCodeConfigHandler) {
    instance.pinCodeManager = pinCodeConfigHandler;
  }
}
