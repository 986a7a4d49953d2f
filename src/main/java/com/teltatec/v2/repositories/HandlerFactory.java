/*
 * Builds OnBoardingRepository instances from eight dependencies: an application CoroutineScope,
 * DataFetcher, GlobalPrefsHelper, LogReporter, RequestSender, RequestFactory, ProvisionHandler and
 * PinCodeConfigHandler. create() stores one provider per dependency. get() resolves all eight at
 * call time and passes them to newInstance, which forwards them positionally to the repository
 * constructor. Nothing is cached, so each get() yields a fresh repository.
 */
package com.teltatec.v2.repositories;

import app.pingid.request.RequestFactory;

import com.alveria.logger.LogReporter;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.network.core.RequestSender;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.repositories.provision.ProvisionHandler;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

/**
 * No scope is named in this metadata, unlike GatewayRepositoryFactory, so nothing here implies
 * that a single repository is shared.
 */
@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HandlerFactory implements Factory<OnBoardingRepository> {
  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<LogReporter> logReporterProvider;

  private final Provider<RequestSender> communicationGatewayProvider;

  private final Provider<RequestFactory> commRequestFactoryProvider;

  private final Provider<ProvisionHandler> provisionHandlerProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  /**
   * Private, so instances come only from create(). Each provider is stored unchanged and must be
   * usable when get() runs, because get() calls every one of them.
   */
  private HandlerFactory(Provider<CoroutineScope> appScopeProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<LogReporter> logReporterProvider, Provider<RequestSender> communicationGatewayProvider,
      Provider<RequestFactory> commRequestFactoryProvider, Provider<ProvisionHandler> provisionHandlerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.appScopeProvider = appScopeProvider;
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.logReporterProvider = logReporterProvider;
    this.communicationGatewayProvider = communicationGatewayProvider;
    this.commRequestFactoryProvider = commRequestFactoryProvider;
    this.provisionHandlerProvider = provisionHandlerProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public OnBoardingRepository get() {
    // Providers are resolved left to right in constructor-argument order each time get() runs. A
    // provider that builds fresh objects therefore gives every repository its own instance of that
    // dependency.
    return newInstance(appScopeProvider.get(), dataFetcherProvider.get(), globalPrefsHelperProvider.get(), logReporterProvider.get(), communicationGatewayProvider.get(), commRequestFactoryProvider.get(), provisionHandlerProvider.get(), pinCodeConfigHandlerProvider.get());
  }

  public static HandlerFactory create(Provider<CoroutineScope> appScopeProvider,
      Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<LogReporter> logReporterProvider, Provider<RequestSender> communicationGatewayProvider,
      Provider<RequestFactory> commRequestFactoryProvider, Provider<ProvisionHandler> provisionHandlerProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new HandlerFactory(appScopeProvider, dataFetcherProvider, globalPrefsHelperProvider, logReporterProvider, communicationGatewayProvider, commRequestFactoryProvider, provisionHandlerProvider, pinCodeConfigHandlerProvider);
  }

  /**
   * Lets callers build the repository directly from already-resolved dependencies, bypassing the
   * providers. Arguments pass through unchanged and in the same order, so adding a dependency
   * means extending this signature, create(), the constructor and get() together.
   */
  public static OnBoardingRepository newInstance(CoroutineScope appScope, DataFetcher dataFetcher,
      GlobalPrefsHelper globalPrefsHelper, LogReporter logReporter,
      RequestSender communicationGateway, RequestFactory commRequestFactory,
      ProvisionHandler provisionHandler, PinCodeConfigHandler pinCodeConfigHandler) {
    return new OnBoardingRepository(appScope, dataFetcher, globalPrefsHelper, logReporter, communicationGateway, commRequestFactory, provisionHandler, pinCodeConfigHandler);
  }
}
