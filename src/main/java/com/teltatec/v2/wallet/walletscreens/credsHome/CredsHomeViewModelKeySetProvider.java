/*
 * Supplies the Boolean key-set entry for CredsHomeViewModel by reading
 * CredsHomeViewModelModule.KeySetFlagModule, which returns true. getInstance returns a single
 * shared instance.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class CredsHomeViewModelKeySetProvider implements Factory<Boolean> {
    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * makes that thread-safe without a lock.
     */
    @Instrumented
    private static final class InstanceHolder {
        static final CredsHomeViewModelKeySetProvider INSTANCE = new CredsHomeViewModelKeySetProvider();
    }

    @Override
    public Boolean get() {
        return isKeySetEnabled();
    }

    public static CredsHomeViewModelKeySetProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isKeySetEnabled() {
        return CredsHomeViewModelModule.KeySetFlagModule.provideKeySetEnabled();
    }
}
