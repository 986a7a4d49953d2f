/*
 * Dagger factory whose two dependencies, a DataFetcher and a DeviceRequirementsPolicyManager, come
 * from providers captured by create. get() hands both resolved values to newInstance. newInstance
 * can also be called directly when both objects are already built.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.helpers.DeviceRequirementsPolicyManager;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for AuthenticationViewModel. Both providers are resolved on every get(), so each call yields a fresh
 * instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Instrumented
public final class DeviceRequirementsViewModelFactory implements Factory<AuthenticationViewModel> {
  /**
   * Read first in get(), matching the first constructor parameter of AuthenticationViewModel.
   */
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider;

  /**
   * Private, so create is the only entry point. It stores the providers without resolving either
   * one.
   */
  private DeviceRequirementsViewModelFactory(Provider<DataFetcher> dataFetcherProvider,
      Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.deviceRequirementsPolicyManagerProvider = deviceRequirementsPolicyManagerProvider;
  }

  @Override
  public AuthenticationViewModel get() {
    // Resolves the DataFetcher before the policy manager. If either provider throws, no view model
    // is created.
    return newInstance(dataFetcherProvider.get(), deviceRequirementsPolicyManagerProvider.get());
  }

  /**
   * Stores the providers without resolving them, so a failing binding only surfaces on the first
   * get().
   */
  public static DeviceRequirementsViewModelFactory create(Provider<DataFetcher> dataFetcherProvider,
      Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider) {
    return new DeviceRequirementsViewModelFactory(dataFetcherProvider, deviceRequirementsPolicyManagerProvider);
  }

  /**
   * get() builds through this method. Keep the parameter order in step with AuthenticationViewModel's constructor.
   */
  public static AuthenticationViewModel newInstance(DataFetcher dataFetcher,
      DeviceRequirementsPolicyManager deviceRequirementsPolicyManager) {
    return new AuthenticationViewModel(dataFetcher, deviceRequirementsPolicyManager);
  }
}
