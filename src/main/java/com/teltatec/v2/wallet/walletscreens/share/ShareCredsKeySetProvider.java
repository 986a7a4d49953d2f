/*
 * Supplies the key-set flag for ShareCredsViewModel as a Dagger Factory of Boolean. get() and
 * isEnabled() both delegate to ShareCredsFlagModule.provideEnabled(), so both return true. One
 * shared instance is created lazily by the nested holder class when getInstance() is first called.
 */
package com.teltatec.v2.wallet.walletscreens.share;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata(
        value = "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
)
@ScopeMetadata
public final class ShareCredsKeySetProvider implements Factory<Boolean> {

    public static ShareCredsKeySetProvider getInstance() {
        return ShareCredsKeySetProvider.InstanceHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return ShareCredsModule.ShareCredsFlagModule.provideEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    @Instrumented
    private static final class InstanceHolder {
        static final ShareCredsKeySetProvider INSTANCE = new ShareCredsKeySetProvider();
    }
}
