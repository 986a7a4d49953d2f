/*
 * Supplies the key-set flag for ExpiredListViewModel as a Dagger Factory of Boolean. get() and
 * isEnabled() both delegate to ExpiredListFlagModule.provideEnabled(), so both return true. One
 * shared instance is created lazily by the nested holder class, which is loaded on the first
 * getInstance() call.
 */
package com.teltatec.v2.wallet.walletscreens.expiredList;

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
public final class ExpiredListKeySetProvider implements Factory<Boolean> {

    public static ExpiredListKeySetProvider getInstance() {
        return ExpiredListKeySetProvider.InstanceHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return ExpiredListHiltModule.ExpiredListFlagModule.provideEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    @Instrumented
    private static final class InstanceHolder {
        static final ExpiredListKeySetProvider INSTANCE = new ExpiredListKeySetProvider();
    }
}
