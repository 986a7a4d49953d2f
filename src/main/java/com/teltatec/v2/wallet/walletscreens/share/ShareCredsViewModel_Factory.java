/*
 * Builds ShareCredsViewModel objects for Dagger from a provider of WalletSDKWrapper. create()
 * wraps the provider in a factory. Each get() asks the provider for a wrapper and passes it to
 * newInstance(), which calls the constructor, so every get() returns a new view model.
 */
package com.teltatec.v2.wallet.walletscreens.share;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ShareCredsViewModel_Factory implements Factory<ShareCredsViewModel> {
    private final Provider<WalletSDKWrapper> walletSDKWrapperProvider;

    private ShareCredsViewModel_Factory(Provider<WalletSDKWrapper> walletSDKWrapperProvider) {
        this.walletSDKWrapperProvider = walletSDKWrapperProvider;
    }

    public static ShareCredsViewModel_Factory create(Provider<WalletSDKWrapper> walletSDKWrapperProvider) {
        return new ShareCredsViewModel_Factory(walletSDKWrapperProvider);
    }

    public static ShareCredsViewModel newInstance(WalletSDKWrapper walletSDKWrapper) {
        return new ShareCredsViewModel(walletSDKWrapper);
    }

    @Override
    public ShareCredsViewModel get() {
        // The provider is queried on each call; whether successive view models share one wrapper
        // depends on how WalletSDKWrapper is bound.
        return newInstance(walletSDKWrapperProvider.get());
    }
}
