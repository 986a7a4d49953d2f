/*
 * Supplies the Boolean that puts ManualAuthOtpViewModel into Hilt's view-model key set. It
 * forwards to the module's isViewModelEnabled, which returns true. The provider itself is a lazily
 * created single instance held in a nested holder class.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@Instrumented
public final class ManualAuthOtpViewModelKeySetProvider implements Factory<Boolean> {
    @Instrumented
    private static final class InstanceHolder {
        static final ManualAuthOtpViewModelKeySetProvider instance = new ManualAuthOtpViewModelKeySetProvider();
    }

    @Override
    public Boolean get() {
        return provideEnabled();
    }

    public static ManualAuthOtpViewModelKeySetProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holds no logic of its own, so whatever the module method returns is what Hilt records for
     * this key.
     */
    public static boolean provideEnabled() {
        return ManualAuthOtpViewModelModule.ManualAuthOtpViewModelKeys.isViewModelEnabled();
    }
}
