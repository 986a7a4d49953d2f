/*
 * Dagger factory for the Boolean entry qualified by HiltViewModelMap.KeySet. get delegates to
 * FeatureFlagModule.isFeatureEnabled, which returns true, and getInstance returns one shared
 * instance.
 */
package com.teltatec.v2.authenticationtab.ui.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@Instrumented
public final class ViewModelKeySetProvider implements Factory<Boolean> {
    public static ViewModelKeySetProvider getInstance() {
        return ViewModelKeySetHolder.INSTANCE;
    }

    @Instrumented
    private static final class ViewModelKeySetHolder {
        static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
    }

    public static boolean isViewModelKeyEnabled() {
        return AuthenticationHomeModule.FeatureFlagModule.isFeatureEnabled();
    }

    @Override
    public Boolean get() {
        return isViewModelKeyEnabled();
    }
}
