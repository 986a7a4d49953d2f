/*
 * Dagger members injector for AuthenticationHomeFragment. It keeps one GlobalPrefsHelper provider,
 * and for each injectMembers call it fetches a helper and stores it in the fragment's
 * globalPrefsHelper field via the static injectGlobalPrefsHelper.
 */
package com.teltatec.v2.authenticationtab.ui.main;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
@QualifierMetadata
@Instrumented
public final class AuthenticationHomeInjectorFactory implements MembersInjector<AuthenticationHomeFragment> {
    private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

    private AuthenticationHomeInjectorFactory(Provider<GlobalPrefsHelper> globalPrefsHelperProvider) {
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    }

    public static MembersInjector<AuthenticationHomeFragment> create(Provider<GlobalPrefsHelper> globalPrefsHelperProvider) {
        return new AuthenticationHomeInjectorFactory(globalPrefsHelperProvider);
    }

    @InjectedFieldSignature("com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeFragment.globalPrefsHelper")
    public static void injectGlobalPrefsHelper(AuthenticationHomeFragment authenticationHomeFragment, GlobalPrefsHelper globalPrefsHelper) {
        // Writes the given value straight into the field with no null check; it is static, so it
        // works without an injector instance.
        authenticationHomeFragment.globalPrefsHelper = globalPrefsHelper;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(AuthenticationHomeFragment authenticationHomeFragment) {
        // One provider lookup per call; calling injectMembers twice on the same fragment replaces
        // the field with a second get() result, which may or may not be the same object depending
        // on the binding.
        injectGlobalPrefsHelper(authenticationHomeFragment, this.globalPrefsHelperProvider.get());
    }
}
