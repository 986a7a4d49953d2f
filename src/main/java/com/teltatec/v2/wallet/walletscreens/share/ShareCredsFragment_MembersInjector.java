/*
 * Fills the walletSDKWrapper field of a ShareCredsFragment for Dagger. create() keeps a provider
 * of WalletSDKWrapper. Each injectMembers() call fetches one wrapper from the provider and passes
 * it to injectWalletSDKWrapper(), which assigns the field directly, so the field must be visible
 * from this package. The static method can also be used on its own to set the field without a
 * provider.
 */
package com.teltatec.v2.wallet.walletscreens.share;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class ShareCredsFragment_MembersInjector implements MembersInjector<ShareCredsFragment> {

    private final Provider<WalletSDKWrapper> walletSDKWrapperProvider;

    private ShareCredsFragment_MembersInjector(Provider<WalletSDKWrapper> walletSDKWrapperProvider) {
        this.walletSDKWrapperProvider = walletSDKWrapperProvider;
    }

    public static MembersInjector<ShareCredsFragment> create(Provider<WalletSDKWrapper> walletSDKWrapperProvider) {
        return new ShareCredsFragment_MembersInjector(walletSDKWrapperProvider);
    }

    /**
     * The annotation records the full name of the field that this method writes.
     */
    @InjectedFieldSignature("com.teltatec.v2.wallet.walletscreens.share.ShareCredsFragment.walletSDKWrapper")
    public static void injectWalletSDKWrapper(ShareCredsFragment instance,
                                              WalletSDKWrapper walletSDKWrapper) {
        // Plain assignment with no check, so whatever value is passed, null included, replaces the
        // current field value.
        instance.walletSDKWrapper = walletSDKWrapper;
    }

    @Override
    public void injectMembers(ShareCredsFragment instance) {
        injectWalletSDKWrapper(instance, walletSDKWrapperProvider.get());
    }
}
