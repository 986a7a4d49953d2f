/*
 * Builds AboutViewModel for Dagger from six providers: create stores them, get asks each for a
 * value at call time and passes them to newInstance, which calls the AboutViewModel constructor
 * with a fixed argument order. The Context comes from the binding qualified as ApplicationContext,
 * per the QualifierMetadata annotation, so the view model receives the application context rather
 * than an activity. Each get call makes a new view model; any sharing or reuse is up to whoever
 * calls get.
 */
package com.teltatec.v2.ui.screens.aboutScreen;

import android.content.Context;

import com.alveria.logger.LogReporter;
import com.alveria.util.ClipboardHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AboutViewModelFactory implements Factory<AboutViewModel> {
  /**
   * The providers are read only inside get, so their values are resolved lazily, once per view
   * model built.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<LogReporter> logReporterProvider;

  private final Provider<ClipboardHelper> clipboardUtilsProvider;

  private final Provider<AboutUiModel> aboutUiModelProvider;

  private AboutViewModelFactory(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<LogReporter> logReporterProvider, Provider<ClipboardHelper> clipboardUtilsProvider,
      Provider<AboutUiModel> aboutUiModelProvider) {
    this.appContextProvider = appContextProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.logReporterProvider = logReporterProvider;
    this.clipboardUtilsProvider = clipboardUtilsProvider;
    this.aboutUiModelProvider = aboutUiModelProvider;
  }

  @Override
  public AboutViewModel get() {
    // All six argument types differ, so placing them in the wrong order fails to compile instead
    // of silently passing the wrong object.
    return newInstance(appContextProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), logReporterProvider.get(), clipboardUtilsProvider.get(), aboutUiModelProvider.get());
  }

  public static AboutViewModelFactory create(Provider<Context> appContextProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<LogReporter> logReporterProvider, Provider<ClipboardHelper> clipboardUtilsProvider,
      Provider<AboutUiModel> aboutUiModelProvider) {
    return new AboutViewModelFactory(appContextProvider, dataFetcherProvider, globalPrefsHelperProvider, logReporterProvider, clipboardUtilsProvider, aboutUiModelProvider);
  }

  /**
   * Public and static, so the view model can be built from concrete values without any providers.
   */
  public static AboutViewModel newInstance(Context appContext, DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper, LogReporter logReporter, ClipboardHelper clipboardUtils,
      AboutUiModel aboutUiModel) {
    return new AboutViewModel(appContext, dataFetcher, globalPrefsHelper, logReporter, clipboardUtils, aboutUiModel);
  }
}
