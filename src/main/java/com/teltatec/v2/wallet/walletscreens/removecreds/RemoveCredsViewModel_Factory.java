/*
 * Builds RemoveCredsViewModel objects for Dagger from two providers, one for GlobalPrefsHelper and
 * one for WalletSDKWrapper. create() stores both providers. Each get() fetches one value from each
 * provider and passes them to newInstance(), which calls the two-argument constructor, so every
 * get() returns a new view model. newInstance() can also be called directly with both dependencies
 * already in hand.
 */
package com.teltatec.v2.wallet.walletscreens.removecreds;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.GlobalPrefsHelper;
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
public final class RemoveCredsViewModel_Factory implements Factory<RemoveCredsViewModel> {
    private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

    private final Provider<WalletSDKWrapper> walletSDKWrapperProvider;

    private RemoveCredsViewModel_Factory(Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
                                         Provider<WalletSDKWrapper> walletSDKWrapperProvider) {
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
        this.walletSDKWrapperProvider = walletSDKWrapperProvider;
    }

    public static RemoveCredsViewModel_Factory create(
            Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
            Provider<WalletSDKWrapper> walletSDKWrapperProvider) {
        return new RemoveCredsViewModel_Factory(globalPrefsHelperProvider, walletSDKWrapperProvider);
    }

    public static RemoveCredsViewModel newInstance(GlobalPrefsHelper globalPrefsHelper,
                                                   WalletSDKWrapper walletSDKWrapper) {
        // The constructor takes its arguments in a fixed order, prefs helper first and then wallet
        // wrapper; swapping the providers in create() would not compile, because their types
        // differ.
        return new RemoveCredsViewModel(globalPrefsHelper, walletSDKWrapper);
    }

    @Override
    public RemoveCredsViewModel get() {
        // Both providers are queried on every call, prefs helper first; repeated calls share
        // dependencies only if their bindings return the same objects.
        return newInstance(globalPrefsHelperProvider.get(), walletSDKWrapperProvider.get());
    }
}
