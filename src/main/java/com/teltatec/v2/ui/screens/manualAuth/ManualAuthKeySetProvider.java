/*
 * Supplies the key-set flag that marks ManualAuthViewModel as a Hilt view model, delegating to
 * ManualAuthKeySetModule.provideEnabled(), which returns true.
 */
package com.teltatec.v2.ui.screens.manualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@Instrumented
public final class ManualAuthKeySetProvider implements Factory<Boolean> {
    /**
     * The single instance is created when Holder is first loaded, which the JVM does
     * thread-safely.
     */
    public static ManualAuthKeySetProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean isKeySetEnabled() {
        return ManualAuthViewModelModule.ManualAuthKeySetModule.provideEnabled();
    }

    @Override
    public Boolean get() {
        // Boxes the flag on each call; Boolean.valueOf(true) returns the shared Boolean.TRUE.
        return Boolean.valueOf(isKeySetEnabled());
    }

    @Instrumented
    private static final class Holder {
        static final ManualAuthKeySetProvider INSTANCE = new ManualAuthKeySetProvider();
    }
}
