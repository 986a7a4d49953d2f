/*
 * Builds DetailsViewModel for Dagger from a SavedStateHandle provider and a WalletSDKWrapper
 * provider. create stores both providers, and each get reads both again and passes the values to
 * newInstance, which calls the constructor.
 */
package com.teltatec.v2.wallet.walletscreens.details;

import androidx.lifecycle.SavedStateHandle;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DetailsViewModelDaggerFactory implements Factory<DetailsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WalletSDKWrapper> walletHelperProvider;

  private DetailsViewModelDaggerFactory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WalletSDKWrapper> walletHelperProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.walletHelperProvider = walletHelperProvider;
  }

  @Override
  public DetailsViewModel get() {
    // The SavedStateHandle comes first to match the constructor's parameter order.
    return newInstance(savedStateHandleProvider.get(), walletHelperProvider.get());
  }

  public static DetailsViewModelDaggerFactory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WalletSDKWrapper> walletHelperProvider) {
    return new DetailsViewModelDaggerFactory(savedStateHandleProvider, walletHelperProvider);
  }

  /**
   * Static, so callers that already hold both dependencies can skip the providers.
   */
  public static DetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      WalletSDKWrapper walletHelper) {
    return new DetailsViewModel(savedStateHandle, walletHelper);
  }
}
