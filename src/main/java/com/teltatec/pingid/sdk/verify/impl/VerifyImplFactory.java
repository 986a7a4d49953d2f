package com.teltatec.pingid.sdk.verify.impl;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.h;
import dagger.internal.w_2;
import dagger.internal.x_2;

@e
@w_2
@x_2
@Instrumented
public final class VerifyImplFactory implements h<PingOneVerifyLauncher> {
    public static VerifyImplFactory create() {
        return Holder.INSTANCE;
    }

    public static PingOneVerifyLauncher newInstance() {
        return new PingOneVerifyLauncher();
    }

    @Override
    public PingOneVerifyLauncher get() {
        // Every call builds a new launcher; only the factory is shared.
        return newInstance();
    }

    @Instrumented
    private static final class Holder {
        /**
         * Built once, on the first use of Holder, so the factory starts lazily.
         */
        static final VerifyImplFactory INSTANCE = new VerifyImplFactory();
    }
}
