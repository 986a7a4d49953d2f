/*
 * Dagger factory for WalletSDKWrapper. The create method hands out one shared factory, while get
 * and newInstance build a new wrapper on each call. The Singleton scope is only recorded in
 * metadata here.
 */
package com.teltatec.v2.wallet.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class WalletCoreFactory implements Factory<WalletSDKWrapper> {
    public static WalletCoreFactory create() {
        return WalletCoreFactory.InstanceHolder.INSTANCE;
    }

    public static WalletSDKWrapper newInstance() {
        return new WalletSDKWrapper();
    }

    @Override
    public WalletSDKWrapper get() {
        return newInstance();
    }

    @Instrumented
    private static final class InstanceHolder {
        static final WalletCoreFactory INSTANCE = new WalletCoreFactory();
    }
}
