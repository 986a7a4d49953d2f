/*
 * Supplies the Boolean that places ManualAuthFirstViewModel in Hilt's view-model key set. It
 * delegates to the module's isViewModelEnabled, which returns true. A single provider instance is
 * created lazily through a holder class.
 */
package com.teltatec.v2.ui.screens.manualAuth.first;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@dagger.internal.QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@dagger.internal.ScopeMetadata
@Instrumented
public final class ManualAuthFirstViewModelKeySetProvider implements Factory<Boolean> {
    @Instrumented
    private static final class InstanceHolder {
        static final ManualAuthFirstViewModelKeySetProvider instance = new ManualAuthFirstViewModelKeySetProvider();
    }

    @Override
    public Boolean get() {
        // Boxes the static primitive result so it fits the Factory<Boolean> contract.
        return provideEnabled();
    }

    public static ManualAuthFirstViewModelKeySetProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Has no logic of its own. The true value comes from the module method, so changing it there
     * changes what this provider reports.
     */
    public static boolean provideEnabled() {
        return ManualAuthFirstViewModelModule.ManualAuthFirstViewModelKeys.isViewModelEnabled();
    }
}
